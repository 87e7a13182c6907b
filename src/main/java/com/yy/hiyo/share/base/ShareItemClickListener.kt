package com.yy.hiyo.share.base

interface ShareItemClickListener {
    /** The user picked the channel [channelType] (a share channel id). */
    fun onShareItemClick(channelType: Int)
}
