/*
 * Builds the share channel list from two fixed channels, copy link and the system share, followed
 * by the installed SDK channels that have a label. showShareBottomDialog shows that list as a
 * bottom dialog of text rows that pass the picked id to the listener. The LABELS map both filters
 * installed channels and gives each row its text. handleMessage builds an invite link from the
 * server address and the signed-in uid, and either hands it to a callback or shares it as invite
 * text through one channel.
 */
package com.yy.hiyo.share

import android.app.Dialog
import android.os.Message
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.core.DefaultController
import com.yy.appbase.extensions.dp
import com.yy.appbase.http.HttpUtil
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.share.base.BaseShareChannel
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.hiyo.share.base.ShareItemClickListener
import com.yy.im.R
import com.yy.stubs.share.ShareSdk

/**
 * Shares through the device's apps (the share SDK): copy link, the system share, then each installed app.
 * It also shares the find-friends invite (BaseMsgDef.MSG_SHARE_FIND_FRIEND): arg1 a channel to share it
 * through, or -1 with obj a DataCallback<String> that gets the invite link.
 */
class IntlShareService(env: Environment) : DefaultController(env), IIntlShareService {

    /**
     * Only installed ids found in LABELS are kept, and both fixed ids are LABELS keys, so every
     * channel returned has a label.
     */
    override fun getChannelsByPage(page: ISharePage): List<BaseShareChannel> =
        (listOf(COPY_LINK, SYSTEM) + ShareSdk.installed.filter { it in LABELS }).map { BaseShareChannel(it) }

    override fun showShareBottomDialog(page: ISharePage, listener: ShareItemClickListener) {
        val channels = getChannelsByPage(page)
        DialogLinkManager(environment.activity).showDialog(object : BaseDialog {
            override fun init(dialog: Dialog) {
                val content = LinearLayout(dialog.context).apply { orientation = LinearLayout.VERTICAL }
                channels.forEach { channel ->
                    content.addView(TextView(dialog.context).apply {
                        // getValue can't miss here: every channel came from getChannelsByPage,
                        // whose ids are all LABELS keys.
                        text = ResourceUtils.getString(LABELS.getValue(channel.id))
                        textSize = 16f
                        setPadding(20.dp, 14.dp, 20.dp, 14.dp)
                        setOnClickListener {
                            // The sheet closes before the listener hears of the pick.
                            dialog.dismiss()
                            listener.onShareItemClick(channel.id)
                        }
                    })
                }
                dialog.setContentView(content)
                // Pins the sheet to the bottom of the screen; with no window the call is skipped
                // and the dialog keeps its default placement.
                dialog.window?.setGravity(Gravity.BOTTOM)
            }
        })
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != BaseMsgDef.MSG_SHARE_FIND_FRIEND) {
            return
        }
        val link = HttpUtil.serverAddress() + "/invite?uid=" + AccountUtil.getUid()
        // -1 asks for the link only; an obj that isn't a DataCallback makes the cast null, and
        // then nothing is called.
        if (msg.arg1 == -1) {
            @Suppress("UNCHECKED_CAST")
            (msg.obj as? DataCallback<String>)?.onResult(link)
        } else if (!ShareSdk.share(msg.arg1, ResourceUtils.getString(R.string.tips_invite_contact_person, link))) {
            // A false from ShareSdk.share is only logged; the sender of the message isn't told.
            MLog.error(TAG, "no app to share through on channel %d", msg.arg1)
        }
    }

    companion object {
        private const val TAG = "IntlShareService"
        private const val COPY_LINK = 10
        private const val SYSTEM = 0

        /**
         * Labels of the channels that can be shown; its keys are the same ids that
         * ShareChannelIdDef gives the share views.
         */
        private val LABELS = mapOf(
            COPY_LINK to R.string.title_share_copy_link, SYSTEM to R.string.title_share_others,
            1 to R.string.share_platform_line, 2 to R.string.share_platform_whatsapp,
            3 to R.string.share_platform_instagram, 5 to R.string.share_platform_facebook,
            6 to R.string.share_platform_messenger, 7 to R.string.share_platform_snapchat,
            9 to R.string.share_platform_vk, 11 to R.string.share_platform_zalo
        )
    }
}
