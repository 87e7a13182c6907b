/*
 * GameInviteServiceImpl calls only the accept replies: onTeamGameImInviteAcceptRes on success and
 * onTeamGameImInviteAcceptFailRes on a server error or no answer.
 */
package com.yy.hiyo.game.service.callback

/** Replies and pushes of the server about an IM team invite. */
interface IIMTeamGameListener {
    fun onTeamGameImInviteSuccessRes(gameId: String?, teamId: String?, multiCode: Int)
    fun onTeamGameImInviteFailRes(code: Long, gameId: String?)
    fun onTeamGameImCancelSuccessRes(gameId: String?, uid: Long)
    fun onTeamGameImCancelFailRes(code: Long)
    fun onTeamGameImInviteAcceptRes(gameId: String?, teamId: String?, isAccept: Boolean, multiModeCode: Int)
    /**
     * isDismiss is true only for the out-of-date server code.
     */
    fun onTeamGameImInviteAcceptFailRes(gameId: String?, reason: String?, isDismiss: Boolean, code: Long)
    fun onTeamGameImAcceptNotify(gameId: String?, teamId: String?, multiCode: Int, isInviteCancel: Boolean)
}
