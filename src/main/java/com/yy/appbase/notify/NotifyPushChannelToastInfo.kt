package com.yy.appbase.notify

/** A toast that invites the user into the channel channelId to play gameId. */
class NotifyPushChannelToastInfo(
    val channelId: String,
    val gameId: String,
    val title: String,
    val content: CharSequence
)
