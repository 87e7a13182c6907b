/*
 * Base holder for the find-friend rows that gives subclasses two navigation helpers. Neither
 * helper opens a screen itself: each posts a message through the app-wide MsgDispatcher carrying
 * only a user id plus fixed source values. openProfile passes a ProfileReportBean as the message
 * object. showImRoom passes its values in a Bundle on an android Message.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.os.Bundle
import android.os.Message
import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean

open class BaseProfileViewHolder<DATA : ListItemData>(itemView: View) : BaseItemBinder.ViewHolder<DATA>(itemView) {

    protected fun openProfile(uid: Long) {
        // The bean tags the profile open with the play-with-friends show source and source 3, so
        // the profile side can tell where the request came from.
        val profileReportBean = ProfileReportBean()
        profileReportBean.setUid(uid)
        profileReportBean.setShowSource(ProfileReportBean.ShowSource.getPlayWithFriends())
        profileReportBean.setSource(3)
        // The two -1 values fill the message's integer arguments, which this call does not use.
        MsgDispatcher.getInstance().sendMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE,-1,-1, profileReportBean)
    }

    protected fun showImRoom(uid: Long) {
        // Message.obtain takes a message from the platform's pool instead of allocating a new one.
        val msg = Message.obtain()
        msg.what = BaseMsgDef.IM_ROOM_SHOW
        val bundle = Bundle()
        bundle.putLong("target_uid", uid)
        bundle.putInt("im_page_source", 2)
        bundle.putInt("im_panel_type", 1)
        bundle.putInt("im_bottom_game_tab_index", 1)
        msg.data = bundle
        // Unlike openProfile, this goes through sendMessageSync with a full Message, since the IM
        // room reads its options from the bundle keys above.
        MsgDispatcher.getInstance().sendMessageSync(msg)
    }
}
