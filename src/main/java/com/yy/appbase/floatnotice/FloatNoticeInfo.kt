package com.yy.appbase.floatnotice

/**
 * A notice floating over the windows. It is not shown over the windows named in [blackWindowList], and,
 * when [whiteWindowList] names any, only over those.
 */
class FloatNoticeInfo(
    val noticeId: String,
    val blackWindowList: List<String>? = null,
    val whiteWindowList: List<String>? = null
) {
    /** The text the notice shows. */
    var content: String = ""
}
