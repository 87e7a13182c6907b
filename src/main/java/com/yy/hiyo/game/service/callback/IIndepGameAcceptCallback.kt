package com.yy.hiyo.game.service.callback

/** The server's answer to accepting an invite into an indie game's room. */
interface IIndepGameAcceptCallback {
    fun onIndepGameAcceptSuccess(extendJson: String?)
    fun onIndepGameAcceptFail(code: Long, msg: String?)
}
