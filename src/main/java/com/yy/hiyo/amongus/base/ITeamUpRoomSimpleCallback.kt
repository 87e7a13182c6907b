package com.yy.hiyo.amongus.base

interface ITeamUpRoomSimpleCallback {
    /** [isClosed]: the team-up room no longer runs a game. */
    fun onResult(isClosed: Boolean)
}
