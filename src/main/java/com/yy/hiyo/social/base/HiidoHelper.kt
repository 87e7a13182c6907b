package com.yy.hiyo.social.base

import com.yy.base.utils.SimpleSettingFlag

/** Values the social module's reports carry. */
object HiidoHelper {
    /** The sex the user matches with, as set on the match page: "0" female, "1" male, "2" any. */
    @JvmStatic
    fun getFilterSexStr(): String = SimpleSettingFlag.of("social").getInt("match_filter_sex", 2).toString()
}
