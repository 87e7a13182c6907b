package com.yy.hiyo.channel.base

import com.yy.hiyo.dyres.api.DResource

/** The channel module's resources on the dynamic resource CDN. */
object DR {
    /** The wave around the avatar of a friend who is live. */
    val follow_avatar_in_video_wave = DResource("follow_avatar_in_video_wave.svga")

    /** The wave around the avatar of a friend who is in a channel. */
    val follow_avatar_in_channel_wave = DResource("follow_avatar_in_channel_wave.svga")
}
