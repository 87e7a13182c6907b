package com.yy.hiyo.game.base

/** A request of the IM PK protocol; the failed one is handed back in onPkFail. */
open class BaseGameReqBean(val pkId: String?, val gameId: String?)

/** The server's answer to a PK invite this user sent. */
class IMGameResBean(pkId: String?, gameId: String?, val code: Long) : BaseGameReqBean(pkId, gameId)

/** A PK invite pushed to this user. */
class IMGamePkNotifyBean(pkId: String?, gameId: String?, val fromUid: Long) : BaseGameReqBean(pkId, gameId)

/** The invited user answered this user's PK invite. */
class IMGamePkAcceptNotifyBean(pkId: String?, gameId: String?, val accept: Boolean) : BaseGameReqBean(pkId, gameId)

/** The inviter took a PK invite back. */
class IMGamePkCancelNotifyBean(pkId: String?, gameId: String?) : BaseGameReqBean(pkId, gameId)
