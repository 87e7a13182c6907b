package com.yy.appbase.im

/**
 * An invite to a game from another user: a PK (pkId), a team (teamId, gameTemplate) or an independent game
 * (roomId). gameTimeLimitType 1 is an invite that expires, 2 one to a game room.
 */
class GameMessageModel {
    var gameId = ""
    var pkId = ""
    var roomId = ""
    var teamId = ""
    var infoPayload = ""
    var gameTemplate = 0
    var toUserId = 0L
    var fromUserId = 0L
    /** The user the sender plays as (a shadow AI), 0 if none. */
    var shadowUid = 0L
    var fromUserAvatar = ""
    var fromUserName = ""
    var fromUserSex = 0
    var inviteType = 0
    var source = 0
    var gameTimeLimitType = 0
    var isGoldGame = false
    var isFromTeamInvite = false
}
