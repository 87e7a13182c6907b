package com.yy.appbase.im

/** Hears what the user does in an IM chat. */
interface OnImLifeListener {
    /** The user invited targetUid to a PK game. */
    fun onInvitePkEvent(targetUid: Long, gameId: String)

    /** The user sends content to targetUid. */
    fun onSendMsgEvent(targetUid: Long, content: String) {}

    /** A message to targetUid reached the server. */
    fun onSendMsgSuccessEvent(targetUid: Long, content: String) {}
}
