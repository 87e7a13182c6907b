package com.yy.appbase.abtest.newab

import com.yy.base.utils.SimpleSettingFlag

/**
 * An A/B test. The group this install is in (a [NAB] value) is the one saved under the test's key in the
 * "abtest" settings; [test] is null while none is.
 */
class NewABDefine private constructor(val key: String) {
    val test: String?
        get() = SETTINGS.getString(key, null)

    companion object {
        @JvmField
        val SETTINGS: SimpleSettingFlag = SimpleSettingFlag.of("abtest")

        @JvmField
        val BBS_PLAY_WITH_FRIENDS = NewABDefine("bbs_play_with_friends")

        @JvmField
        val BBS_FRIENDS_REC_CHANGE = NewABDefine("bbs_friends_rec_change")

        @JvmField
        val CHANNEL_TAB_NOTIFY = NewABDefine("channel_tab_notify")

        @JvmField
        val IM_BUBBLE_STYLE = NewABDefine("im_bubble_style")
    }
}
