package com.yy.hiyo.channel

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.amongus.base.IAmongUsService
import com.yy.hiyo.amongus.base.ITeamUpRoomSimpleCallback
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChannelServicesTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/games.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    private fun <T> service(clazz: Class<T>): T = ServiceManagerProxy.getService(clazz)

    @Test
    fun lockedRoomNeedsItsPasswordAndTheOpenChannelCarriesItsPlugin() {
        val rooms = service(IRoomService::class.java) as ChannelServiceImpl
        rooms.enterRoom(EnterParam.of("room-ann").entry(6).build())
        assertEquals("Couldn't enter the room (error 1)", await { ShadowToast.getTextOfLatestToast() })
        assertNull(rooms.media.roomId)
        assertNull(rooms.getChannel("room-ann"))

        rooms.enterRoom(EnterParam.of("room-ann").pwdToken("ann-pwd").entry(6).build())
        assertEquals("room-ann", await { rooms.media.roomId })
        val channel = service(IChannelCenterService::class.java).getChannel("room-ann")
        assertEquals("ludo", channel!!.getPluginService()!!.getCurPluginData()!!.pluginId)
        assertEquals("room-ann", app.server.data.user(1)!!.party!!.cid)
    }

    @Test
    fun hiddenRoomsAreLeftOutWhenOnlyVisibleOnesAreAsked() {
        val channels = service(IChannelCenterService::class.java)
        fun query(onlyVisible: Boolean): Map<Long, String> {
            var found: Map<Long, String>? = null
            channels.queryUserInWhereChannel(false, onlyVisible, arrayListOf(2L, 3L, 4L), object : IChannelCenterService.IQueryUserInChannelCallback {
                override fun onResult(channels: Map<Long, String>) { found = channels }
                override fun onError(code: Long, msg: String?) {}
            })
            return await { found }
        }
        assertEquals(mapOf(2L to "room-ann"), query(true))
        assertEquals(mapOf(2L to "room-ann", 3L to "room-bob"), query(false))

        var closed: Boolean? = null
        service(IAmongUsService::class.java).getSimpleTeamUpRoomStatus("team-1", object : ITeamUpRoomSimpleCallback {
            override fun onResult(isClosed: Boolean) { closed = isClosed }
        })
        assertEquals(false, await { closed })
    }
}
