/*
 * Shows one phone contact as a letter avatar with its name, and a tap on the row opens the SMS app
 * with an invite. A tap first checks the phone number, then asks MsgDispatcher for a share link
 * and passes inviteCallback. The callback builds an smsto intent whose body holds that link. The
 * attached flag is set and cleared by the attach and detach hooks, and it lets the callback drop a
 * result that arrives after the row has left the window.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.common.DataCallback
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.ContactPersonItemData

class ContactPersonViewHolder(itemView: View) :
    BaseProfileViewHolder<ContactPersonItemData>(itemView) {

    companion object Factory {
        fun createBinder(): BaseItemBinder<ContactPersonItemData, ContactPersonViewHolder> {
            return object : BaseItemBinder<ContactPersonItemData, ContactPersonViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContactPersonViewHolder {
                    val view = inflater.inflate(R.layout.item_contact_person, parent, false)
                    return ContactPersonViewHolder(view)
                }
            }
        }
    }

    private val avatarView: RecycleImageView = itemView.findViewById(R.id.iv_avatar)
    private val letterView: YYTextView = itemView.findViewById(R.id.tv_letter)
    private val nickView: YYTextView = itemView.findViewById(R.id.tv_nick)

    private var attached: Boolean = false

    init {
        itemView.clickWithDuration {
            inviteFriend()
        }
    }

    override fun setData(data: ContactPersonItemData) {
        super.setData(data)
        avatarView.setImageResource(data.avatarBackground)
        // Takes the first character of the nickname, so "Anna" gives "A". An empty name makes
        // substring throw, and the letter falls back to "?".
        val letter = try {
            data.nickName.substring(0, 1)
        } catch (e: Exception) {
            "?"
        }
        letterView.text = letter
        nickView.text = data.nickName
    }

    override fun onViewAttach() {
        super.onViewAttach()
        attached = true
    }

    override fun onViewDetach() {
        super.onViewDetach()
        attached = false
    }

    private fun inviteFriend() {
        // A blank number, either empty or only spaces, shows a toast and stops here. No link is
        // requested and no click is reported.
        if (data.phoneNumber.isBlank()) {
            ToastUtils.showToast(
                RuntimeContext.sApplicationContext,
                ResourceUtils.getString(R.string.tips_not_get_phone_number),
                0
            )
            return
        }

        // inviteCallback is declared below init, but it is only read here at tap time. By then
        // construction has finished and the field is set.
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, -1, 7, this.inviteCallback)

        FindFriendStatistics.reportInviteButtonClick()
    }

    /**
     * data is read when the result arrives, so the phone number used is that of the item bound at
     * that moment.
     */
    private val inviteCallback = object : DataCallback<String> {
        override fun onResult(link: String?) {
            if (!attached) {
                return
            }
            val uri = Uri.parse("smsto:" + data.phoneNumber)
            // A null link becomes an empty string so the invite template still formats.
            val safeLink = link ?: ""
            val body = ResourceUtils.getString(R.string.tips_invite_contact_person, safeLink)
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", body)
            try {
                itemView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on the device handles SMS (a tablet, say), so there is nothing to open.
                MLog.error("ContactPersonViewHolder", e)
            }
        }
    }

}
