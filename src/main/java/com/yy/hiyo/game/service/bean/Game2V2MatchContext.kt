package com.yy.hiyo.game.service.bean

import com.yy.appbase.kvo.UserInfoKS

/** A 2v2 match played together with the friend who sent the invite [pkId]. */
class Game2V2MatchContext(joinFrom: GameContextDef.JoinFrom) : GameMatchContext(joinFrom) {
    var pkId: String? = null
    var friendUserInfo: UserInfoKS? = null
}
