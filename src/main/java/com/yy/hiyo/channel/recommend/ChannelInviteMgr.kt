package com.yy.hiyo.channel.recommend

import com.yy.base.utils.SimpleSettingFlag

/** Keeps what the user did with channel invites. */
object ChannelInviteMgr {
    private val store = SimpleSettingFlag.of("channel_invite")

    /** The user entered a channel from an invite guide. */
    @JvmStatic
    fun onChannelClick() {
        store.putLong("last_click_time", System.currentTimeMillis())
        store.putInt("click_count", store.getInt("click_count", 0) + 1)
    }
}
