/*
 * Shows the add-friend entries and their new-friend counts. Clicking an entry resets that type's
 * red point and opens the play-with-friends screen through a synchronous message. Counts arrive
 * through onNewFriend, which the page hears only between onShow and onHide, since onShow adds it
 * as a listener of the add-friend service and onHide removes it. The service is looked up anew on
 * each use, and each call on it is skipped when none is registered.
 */
package com.yy.im.addfriend

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.im.IAddFriendService
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.im.base.INewFriendListener
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R

/**
 * The add-friends page: an entry for each place friends are found (contacts, Facebook, Zalo) with the red
 * point of the new ones there, and their total. An entry marks its new friends seen and opens the
 * play-with-friends screen that lists them.
 */
@SuppressLint("ViewConstructor")
class AddFriendPage(
    activity: Activity,
    mvpContext: IMvpContext,
    dialogLinkManager: DialogLinkManager,
    private val callback: AddFriendCallback,
    source: Int
) : YYLinearLayout(activity), INewFriendListener {
    private val newFriendsTv: YYTextView
    private val contactsTv: YYTextView
    private val facebookTv: YYTextView
    private val zaloTv: YYTextView

    /**
     * A getter, not a stored field, so each use reads the current registry; null when no
     * add-friend service is set.
     */
    private val service: IAddFriendService?
        get() = ServiceManagerProxy.getService(IAddFriendService::class.java)

    init {
        orientation = VERTICAL
        LayoutInflater.from(activity).inflate(R.layout.layout_add_friend_page, this, true)
        findViewById<SimpleTitleBar>(R.id.title_bar).apply {
            setLeftTitle(ResourceUtils.getString(R.string.title_add_friends))
            setNavOnClickListener { callback.closeWindow() }
        }
        newFriendsTv = findViewById(R.id.tv_new_friends)
        contactsTv = findViewById(R.id.tv_contacts_count)
        facebookTv = findViewById(R.id.tv_facebook_count)
        zaloTv = findViewById(R.id.tv_zalo_count)
        // friend types of IAddFriendService.resetRedPoint
        entry(R.id.entry_contacts, 1)
        entry(R.id.entry_facebook, 2)
        entry(R.id.entry_zalo, 3)
    }

    /**
     * The red point of that type is reset before the play-with-friends screen opens.
     */
    private fun entry(id: Int, friendType: Int) = findViewById<View>(id).clickWithDuration {
        service?.resetRedPoint(friendType)
        MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
    }

    fun onShow() {
        service?.addNewFriendNotifyListener(this)
        // Asked after the listener is added, so if the reply comes to listeners, this page is
        // already one.
        service?.getConcatRedPoint()
    }

    fun onHide() {
        // Undoes the registration made in onShow.
        service?.removeNewFriendNotifyListener(this)
    }

    override fun onNewFriend(bean: FriendRedPointBean) {
        // The total is always shown, even at zero, while the per-source counts below hide at zero.
        newFriendsTv.text = ResourceUtils.getString(R.string.tips_add_friend_new_count, bean.allCount)
        showCount(contactsTv, bean.phoneCount)
        showCount(facebookTv, bean.facebookCount)
        showCount(zaloTv, bean.zaloCount)
    }

    private fun showCount(view: YYTextView, count: Long) {
        view.text = count.toString()
        // For example 0 hides the count and 3 shows "3"; a negative count hides as well.
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
