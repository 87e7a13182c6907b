package com.yy.hiyo.game

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.game.base.BaseGameReqBean
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean
import com.yy.hiyo.game.base.IMGamePkNotifyBean
import com.yy.hiyo.game.base.IMGameResBean
import com.yy.hiyo.game.base.IMPKAcceptReqBean
import com.yy.hiyo.game.base.IMPKAcceptResBean
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.callback.IIMPKGameListener
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.stubs.server.Invite
import com.yy.stubs.server.invite
import common.ERet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameServicesTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/games.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    private fun <T> service(clazz: Class<T>): T = ServiceManagerProxy.getService(clazz)

    private fun game(gid: String): GameInfo = await { service(IGameInfoService::class.java).getGameInfoByGid(gid) }

    private fun accept(pkId: String, version: String?): IMPKAcceptResBean {
        var res: IMPKAcceptResBean? = null
        val req = IMPKAcceptReqBean.newBuilder().pk_id(pkId).accept(true).gameVersion(version).build()
        service(IGameInviteService::class.java).getPkGameInviteService()!!.pkGameImPkAcceptReq(req, object : IIMPKGameListener {
            override fun onPkAcceptRes(data: IMPKAcceptResBean?) { res = data }
            override fun onPkGameImPkRes(data: IMGameResBean?) {}
            override fun onPKGameNotify(data: IMGamePkNotifyBean?) {}
            override fun onPKGameAccptNotify(data: IMGamePkAcceptNotifyBean?) {}
            override fun onPKGameCancelNotify(data: IMGamePkCancelNotifyBean?) {}
            override fun onPkCancelRes() {}
            override fun onPkFail(data: BaseGameReqBean?) {}
        })
        return await { res }
    }

    @Test
    fun gameListArrivesAndIsFoundByGid() {
        val games = service(IGameInfoService::class.java)
        val heard = ArrayList<String>()
        games.addGameInfoListener(object : OnGameInfoChangedListener {
            override fun onAllGameInfo(allInfo: MutableList<GameInfo>) { heard += allInfo.map { it.gid } }
        }, true)
        val uno = game("uno2v2")
        assertEquals(listOf("Uno 2v2", 7, "1", "2"), listOf(uno.gname, uno.gameMode, uno.modulerVer, uno.ext["team_size"]))
        assertEquals(listOf("ludo", "uno2v2", "chat", "ktv"), heard)
        assertEquals(listOf("ludo", "uno2v2"), games.imGameInfoList!!.map { it.gid })
        assertEquals(listOf("chat", "ktv"), games.inVoiceRoomGameInfoList!!.map { it.gid })
    }

    @Test
    fun expiredInviteWrongVersionAndClosedRoomAreRefused() {
        assertEquals(ERet.kRetErrImPkInviteOutOfDate.value.toLong(), accept("pk-old", "3").code)
        val invite = app.server.invite(Invite(gid = "ludo", from = 2, to = 1))
        assertEquals(ERet.kRetErrParam.value.toLong(), accept(invite.pk_id, "2").code)
        assertTrue(app.server.data.invites.any { it.pk_id == invite.pk_id })

        var failed: Long? = null
        service(IGameInviteService::class.java).getMsgInviteService().indepGameAccept("gone", object : IIndepGameAcceptCallback {
            override fun onIndepGameAcceptSuccess(extendJson: String?) {}
            override fun onIndepGameAcceptFail(code: Long, msg: String?) { failed = code }
        })
        assertEquals(ERet.kRetErrImPkInviteOutOfDate.value.toLong(), await { failed })
        assertFalse(service(IGameCenterService::class.java).isPlaying())
    }
}
