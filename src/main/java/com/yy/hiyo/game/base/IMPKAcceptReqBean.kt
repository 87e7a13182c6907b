package com.yy.hiyo.game.base

/** Accepting (or refusing) the PK invite [pkId], with the accepting player's profile. */
class IMPKAcceptReqBean private constructor() {
    var pkId: String? = null
        private set
    var accept = false
        private set
    var isGoldGame = false
        private set
    var mySex = 0
        private set
    var myNick: String? = null
        private set
    var myPicUrl: String? = null
        private set
    /** The version of the game's package this player has. */
    var gameVersion: String? = null
        private set

    class Builder {
        private val bean = IMPKAcceptReqBean()

        fun pk_id(pkId: String?) = apply { bean.pkId = pkId }
        fun accept(accept: Boolean) = apply { bean.accept = accept }
        fun isGoldGame(isGoldGame: Boolean) = apply { bean.isGoldGame = isGoldGame }
        fun my_sex(sex: Int) = apply { bean.mySex = sex }
        fun my_nick(nick: String?) = apply { bean.myNick = nick }
        fun my_pic_url(url: String?) = apply { bean.myPicUrl = url }
        fun gameVersion(version: String?) = apply { bean.gameVersion = version }
        fun build() = bean
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()

        /** An accept names the invite and the game version, or the server can't match it. */
        @JvmStatic
        fun checkBean(bean: IMPKAcceptReqBean?) =
            bean != null && !bean.pkId.isNullOrEmpty() && !bean.gameVersion.isNullOrEmpty()
    }
}
