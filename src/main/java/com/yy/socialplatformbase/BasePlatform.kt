package com.yy.socialplatformbase

import android.os.Message

/** A third-party platform (a sign-in and share SDK) the app works with; [id] is its platform type. */
abstract class BasePlatform(val id: Int) {
    /** Answers a PlatformMsgDef message at once; null for one it does not know. */
    abstract fun handleMessageSync(msg: Message): Any?
}
