/*
 * Robolectric tests that store one incoming invite message, open the chat with user 2, bind row 0
 * of the chat adapter and click it, then check the outcome through the concrete service
 * implementations. A channel invite is expected to enter the room saved on the message with entry
 * 13, and the head frame URL for uid 3 must reach the honor cache. A game invite takes two clicks:
 * the first starts the download, and the second, once the download state is download_finish,
 * starts an indie play context bound to the invite's room id. Each test launches its own TestApp,
 * and tearDown stops it.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.service.IHonorService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext
import com.yy.hiyo.game.impl.GameCenterServiceImpl
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.chatim.ChatMsgModel
import com.yy.im.chatim.bindRow
import com.yy.im.chatim.chatMessage
import com.yy.im.chatim.openChat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteRowTest {
    private lateinit var app: TestApp

    @After
    fun tearDown() = app.stop()

    @Test
    fun clickingAChannelInviteEntersItsRoom() {
        // Stored before launch(), so the B value for this key is already in place when the app
        // starts.
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_PLAY_WITH_FRIENDS.key, NAB.B)
        app = TestApp("/stub-server/chat.json").launch()
        // Type 23 carries the room id and password token; because it is the only saved message, it
        // becomes row 0 in the chat.
        ChatMsgModel().saveMessage(chatMessage(1, 23, false).apply { roomeId = "room-ann"; roomPwdToken = "ann-pwd" })
        val chat = openChat(app, 2, 1)

        val row = bindRow(chat.adapter, 0, chat)
        assertTrue(row is ChannelInviteReceiverViewHolder)
        row.itemView.findViewById<View>(R.id.view_container).performClick()

        val media = (ServiceManagerProxy.getService(IRoomService::class.java) as ChannelServiceImpl).media
        // Entering the room is asynchronous, so await polls until media has a room id.
        assertEquals("room-ann", TestApp.await { media.roomId })
        assertEquals(13, media.param!!.entry)
        val honor = ServiceManagerProxy.getService(IHonorService::class.java)
        // ifEmpty turns an empty cached URL into null, so await keeps polling until the frame URL
        // is filled in.
        assertEquals("https://img.example/frame-3.png", TestApp.await { honor.getHeadFrameUrlFromCache(3).ifEmpty { null } })
    }

    @Test
    fun clickingAGameInviteDownloadsTheGameThenAcceptsIt() {
        app = TestApp("/stub-server/chat.json").launch()
        ChatMsgModel().saveMessage(chatMessage(1, 19, false).apply { roomeId = "ludo-table" })
        val chat = openChat(app, 2, 1)
        val game = TestApp.await { ServiceManagerProxy.getService(IGameInfoService::class.java).getGameInfoByGid("ludo") }

        val row = bindRow(chat.adapter, 0, chat)
        assertTrue(row is ChatGameInviteNewReceiveHolder)
        row.itemView.performClick()
        // The lambda gives null until the state equals download_finish, so the second click runs
        // only on an installed game.
        TestApp.await { game.downloadInfo.state.takeIf { it == DownloadState.download_finish } }
        row.itemView.performClick()

        val engine = (ServiceManagerProxy.getService(IGameCenterService::class.java) as GameCenterServiceImpl).engine
        val context = TestApp.await { engine.context } as IndieGamePlayContext
        assertEquals(listOf("ludo", "ludo-table"), listOf(engine.game!!.gid, context.roomId))
    }
}
