package com.yy.appbase.growth

/** Told when a game download ends. */
interface IGameDownloadCallback {
    fun onResult(gameId: String, success: Boolean)
}
