package com.yy.hiyo.game.base.teamgame

import android.content.Context
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.AbstractController
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.im.R
import common.ERet

/** Tells the user why the server refused a team or indie game invite answer. */
object TeamInviteResCodeHelper {
    /** The code of an invite that ran out or was taken back. */
    val OUT_OF_DATE = ERet.kRetErrImPkInviteOutOfDate.value.toLong()

    @JvmStatic
    fun showToast(code: Long) {
        ToastUtils.showToast(RuntimeContext.sApplicationContext, message(code, null), Toast.LENGTH_SHORT)
    }

    /** An invite that ran out is also taken off the screen through [controller]. */
    @JvmStatic
    fun handleResCode(code: Long, context: Context, controller: AbstractController, gameInfo: GameInfo) {
        if (code == OUT_OF_DATE) {
            controller.sendMessage(BaseMsgDef.MSG_HIDE_NOTIFY_TOAST)
        }
        ToastUtils.showToast(context, message(code, gameInfo.gname), Toast.LENGTH_SHORT)
    }

    private fun message(code: Long, gameName: String?): String = when {
        code == OUT_OF_DATE -> ResourceUtils.getString(R.string.im_invitation_canceled_tips)
        gameName.isNullOrEmpty() -> ResourceUtils.getString(R.string.tips_team_invite_failed, code)
        else -> ResourceUtils.getString(R.string.tips_team_invite_game_failed, gameName, code)
    }
}
