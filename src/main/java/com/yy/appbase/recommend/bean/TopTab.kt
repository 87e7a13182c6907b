package com.yy.appbase.recommend.bean

/** A top tab of the channel list. */
class TopTab {
    companion object {
        const val TYPE_SHOW = 1
    }
}
