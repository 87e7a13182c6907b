package com.yy.hiyo.game.service.bean.pkgame

import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GamePlayContext

/** A PK between two players in the room the server made for an accepted invite. */
class PkGamePlayContext(joinFrom: GameContextDef.JoinFrom) : GamePlayContext(joinFrom)
