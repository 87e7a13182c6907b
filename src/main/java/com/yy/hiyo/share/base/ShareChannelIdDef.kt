package com.yy.hiyo.share.base

import com.yy.im.R

/** The share channel ids of the views that stand for them. */
object ShareChannelIdDef {
    /** The channel of a share view's id: 0 the system share, 10 copy link, the others an app; -1 for another view. */
    fun getChannelIdByViewId(viewId: Int): Int = when (viewId) {
        R.id.share_system -> 0
        R.id.share_platform_line -> 1
        R.id.share_platform_whatsapp -> 2
        R.id.share_platform_instagram -> 3
        R.id.share_platform_facebook -> 5
        R.id.share_platform_messenger -> 6
        R.id.share_platform_snapchat -> 7
        R.id.share_platform_vk -> 9
        R.id.share_copy_link -> 10
        R.id.share_platform_zalo -> 11
        else -> -1
    }
}
