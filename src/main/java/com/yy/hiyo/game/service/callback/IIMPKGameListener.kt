/*
 * Of these callbacks, GameInviteServiceImpl calls only onPkAcceptRes, for any server reply to an
 * accept, and onPkFail, when no answer comes.
 */
package com.yy.hiyo.game.service.callback

import com.yy.hiyo.game.base.BaseGameReqBean
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean
import com.yy.hiyo.game.base.IMGamePkNotifyBean
import com.yy.hiyo.game.base.IMGameResBean
import com.yy.hiyo.game.base.IMPKAcceptResBean

/** Replies and pushes of the server about an IM PK invite. */
interface IIMPKGameListener {
    fun onPkGameImPkRes(data: IMGameResBean?)
    fun onPkAcceptRes(data: IMPKAcceptResBean?)
    fun onPKGameNotify(data: IMGamePkNotifyBean?)
    fun onPKGameAccptNotify(data: IMGamePkAcceptNotifyBean?)
    fun onPKGameCancelNotify(data: IMGamePkCancelNotifyBean?)
    fun onPkCancelRes()
    /**
     * Carries only the pk id, with null in its second field.
     */
    fun onPkFail(data: BaseGameReqBean?)
}
