package com.yy.hiyo.game.base

/** The server's answer to an IMPKAcceptReqBean: [code] is a common.ERet value. */
class IMPKAcceptResBean(
    val code: Long,
    val pkId: String?,
    val gameId: String?,
    val isAccept: Boolean,
    val isGoldGame: Boolean,
    val resource: Resource
) {
    /** Where the PK is played: the game's url, its room and what the game gets at the start. */
    class Resource(val url: String?, val roomid: String?, val payload: String?)
}
