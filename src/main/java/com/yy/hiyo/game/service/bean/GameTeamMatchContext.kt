package com.yy.hiyo.game.service.bean

/** A match as a team: joins team [teamId] that [inviteUid] invited to. */
class GameTeamMatchContext(joinFrom: GameContextDef.JoinFrom) : GameMatchContext(joinFrom) {
    var teamId: String? = null
    var inviteUid = 0L
    var multiModeCode = 0
}
