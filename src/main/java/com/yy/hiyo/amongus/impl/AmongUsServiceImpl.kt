/*
 * Sends one HTTP request per status query. The callback is answered only on a success code, with
 * true only when the response's closed flag is exactly true, so a null flag counts as open.
 */
package com.yy.hiyo.amongus.impl

import com.yy.base.logger.MLog
import com.yy.hiyo.amongus.base.IAmongUsService
import com.yy.hiyo.amongus.base.ITeamUpRoomSimpleCallback
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import net.ihago.room.api.GetTeamUpRoomStatusReq
import net.ihago.room.api.GetTeamUpRoomStatusRes

/** Asks the server whether an among-us team-up room still runs its game. */
class AmongUsServiceImpl : IAmongUsService {
    override fun getSimpleTeamUpRoomStatus(roomId: String?, callback: ITeamUpRoomSimpleCallback) {
        // On a failure code, or when no answer comes, the error is only logged and the callback is
        // never called.
        ProtoManager.getInstance().with().sendHttp<GetTeamUpRoomStatusRes>(GetTeamUpRoomStatusReq(roomId), { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) callback.onResult(res.closed == true) else MLog.error(TAG, "team-up status: %d %s", code, msg)
        }, { code, reason -> MLog.error(TAG, "team-up status: no answer %d %s", code, reason) })
    }

    companion object {
        private const val TAG = "AmongUsService"
    }
}
