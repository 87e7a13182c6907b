/*
 * Tests the chat window opened by IM_ROOM_SHOW for user 2 with the "chat.json" StubServer data.
 * Messages are saved through ChatMsgModel before opening, and the rows are checked by binding
 * adapter items directly. The tests cover listing and the ImService current chat uid, holder
 * choice fixed at open time, and reuse of a share-card row. A table test maps each message type
 * and side to its holder class and shown text. It registers MessageBinderRegistry's binders on a
 * separate MultiTypeAdapter.
 */
package com.yy.im.chatim

import android.widget.FrameLayout
import android.widget.ImageView
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.ImService
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.chatim.ui.MessageBinderRegistry
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.holder.ChatBaseHolder.Companion.DEFAULT_PIC_SIZE
import com.yy.im.module.room.holder.ChatBaseHolder.Companion.MAX_PIC_SIZE
import com.yy.im.module.room.holder.ChatVoiceRoomInviteReceiveHolder
import com.yy.im.module.room.holder.ShareMessageHolder
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatWindowTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/chat.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun imRoomShowOpensTheChatWithItsStoredMessages() {
        // Two messages belong to the chat with user 2 and are saved out of order. The third is in
        // a chat with user 3 and must not be listed.
        listOf(chatMessage(2, 0, true), chatMessage(1, 0, false), chatMessage(3, 0, false, uid = 3)).forEach { ChatMsgModel().saveMessage(it) }

        val chat = openChat(app, 2, 2)
        // Rows come out by send time (1000 + id: 1001, then 1002), and each row's last text is its
        // content.
        assertEquals(listOf("text 1", "text 2"), (0..1).map { texts(bindRow(chat.adapter, it, chat).itemView).last() })
        val im = ServiceManagerProxy.getService(ImService::class.java)
        assertEquals(2L, im.currChatUid)

        // Back closes the chat, and ImService's current chat uid goes from 2 back to 0.
        app.activity.environment.windowStack.onBackPressed()
        assertEquals(0L, im.currChatUid)
    }

    @Test
    fun anInviteRowKeepsTheHoldersChosenWhenTheChatOpened() {
        ChatMsgModel().saveMessage(chatMessage(1, 23, false))
        val chat = openChat(app, 2, 1)
        // The flag changes after the chat opened, but the receive-invite holder is still used, so
        // the holder choice is fixed at open time.
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_PLAY_WITH_FRIENDS.key, NAB.B)
        assertTrue(bindRow(chat.adapter, 0, chat.baseLayer) is ChatVoiceRoomInviteReceiveHolder)
    }

    @Test
    fun aShareCardShowsOnlyItsOwnNoteWhenItsRowIsReused() {
        val plain = chatMessage(1, 54, false).apply { reserve2 = "note 1" }
        val pictured = chatMessage(2, 54, false).apply { reserve2 = "note 2"; imageUrl = "${app.server.address}/image/none.png" }
        listOf(plain, pictured).forEach { ChatMsgModel().saveMessage(it) }
        val chat = openChat(app, 2, 2)
        val row = bindRow(chat.adapter, 0, chat.baseLayer)
        assertTrue("note 1" in texts(row.itemView))
        // Rebinding the same holder to the card with an image must clear the first card's note.
        // The assertion shows that no note text is left at all.
        chat.adapter.bindViewHolder(row, 1)
        assertFalse(texts(row.itemView).any { it.startsWith("note") })
    }

    /**
     * msgType|s(ent) or r(eceived)|the row|its text, # standing for the message's id ("" for an image: a 320x100
     * photo missing on the CDN). A click on a share card opens its link.
     */
    @Test
    fun everyMessageTypeShowsAsItsRowWithItsContent() {
        // Each line has four fields split by "|": type, side, holder class and text. The
        // destructuring in mapIndexed takes the first two.
        val table = """
            0|s|ChatSentMessageHolder|text #
            14|r|ChatReceivedMessageHolder|text #
            27|s|ChatSentMessageHolder|text #
            66|r|ChatReceivedMessageHolder|text #
            1|r|ChatSysNoticeHolder|text #
            21|s|ChatSysNoticeHolder|text #
            3|r|ChatProfileHolder|title #
            5|r|ChatFavorMessageHolder|title #
            13|s|ChatFavorMessageHolder|title #
            9|s|ChatChallengeSendMessageHolder|text #
            9|r|ChatChallengeReceivedMessageHolder|text #
            11|r|ChatPushNoticeHolder|text #
            16|r|ChatMatchTimeMessageHolder|text #
            17|r|ChatGoSettingHolder|text #
            18|r|ChatOutOfLineHolder|text #
            19|s|ChatGameInviteNewSendHolder|invite #
            19|r|ChatGameInviteNewReceiveHolder|invite #
            23|s|ChatVoiceRoomInviteSendHolder|room #
            23|r|ChatVoiceRoomInviteReceiveHolder|room #
            29|s|ChatGameResultSentHolder|title #
            29|r|ChatGameResultReceivedHolder|title #
            30|s|ChatMatchResultSentHolder|title #
            30|r|ChatMatchResultReceivedHolder|title #
            35|s|ChatChannelInviteSendHolder|room #
            35|r|ChatChannelInviteReceiveHolder|room #
            36|r|ChatSpecialGiftHolder|title #
            40|r|ChatFriendGuideHolder|text #
            41|s|ChatGroupNoticeHolder|text #
            41|r|ChatSysEventReceivedHolder|text #
            43|s|ChatVoiceCallSentHolder|Voice call (title #)
            43|r|ChatVoiceCallReceivedHolder|Voice call (title #)
            52|r|ChatRedPacketHolder|title #
            53|s|ChatInviteSentHolder|title #
            53|r|ChatInviteReceivedHolder|title #
            54|s|ChatLinkSentHolder|title #
            54|r|ChatLinkReceivedHolder|title #
            55|s|ChatSharePostReceivedHolder|title #
            55|r|ChatGiftReceivedHolder|title #
            56|r|ChatAlbumHolder|title #
            57|r|ChatTemplateHolder|title #
            58|s|ChatSharePostSentHolder|title #
            58|r|ChatGiftSentHolder|title #
            59|r|ChatCoinGiftHolder|# coins
            60|s|ChatSysEventSentHolder|text #
            61|r|ChatPhotoHolder|
            62|s|ChatRovokedSentHolder|You recalled a message
            62|r|ChatRevokedRevHolder|Ann recalled a message
            63|s|ChatCardSentHolder|title #
            63|r|ChatCardReceivedHolder|title #
            64|r|ChatActivityReceivedHolder|title #
            65|s|ChatActivitySentHolder|title #
            65|r|ChatEmojiHolder|text #
            68|r|ChatStickerHolder|text #
            69|r|ChatVoteHolder|title #
            26|r|ChatLocalSystemMessageHolder|text #
        """.trimIndent().lines().map { it.split("|") }
        // Row i becomes message id i + 1, and that id is what # stands for in the expected text.
        val items = table.mapIndexed { i, (type, side) ->
            ChatMessageData(chatMessage(i + 1L, type.toInt(), side == "s").apply {
                // Each message gets its own jumpUrl carrying its id, so a share card's click can
                // be traced by the "from" value.
                jumpUrl = "hago://fans/list?from=${i + 1}"
                // Only type 61 is turned into a photo: contentType 2, size "320:100" and an image
                // the server does not have.
                if (type == "61") { contentType = 2; reserve1 = "320:100"; content = "${app.server.address}/image/none.png" }
            })
        }
        // Records OPEN_FANS_LIST messages, which is what the jump URL opens.
        val opened = app.record(UserMsgDef.OPEN_FANS_LIST)
        val shares = ArrayList<String>()
        val adapter = MultiTypeAdapter(items)
        MessageBinderRegistry().registerBinders(IMContext(app.activity, null), adapter)
        // Waits until user 2's nick is loaded because the received recall row's expected text uses
        // it.
        TestApp.await { ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(2, null)?.nick }

        table.forEachIndexed { i, row ->
            val holder = bindRow(adapter, i, FrameLayout(app.activity))
            // The whole table row is the failure message, so a mismatch names its line.
            assertEquals(row.toString(), row[2], holder.javaClass.simpleName)
            val shown = texts(holder.itemView)
            if (row[3].isEmpty()) {
                val image = holder.itemView.findViewById<ImageView>(R.id.iv_image)
                // The 320x100 photo is laid out MAX_PIC_SIZE wide and DEFAULT_PIC_SIZE / 2 high.
                assertEquals(listOf(MAX_PIC_SIZE, DEFAULT_PIC_SIZE / 2), listOf(image.layoutParams.width, image.layoutParams.height))
                // The missing image ends as the img_received_failed drawable, so the row waits for
                // that resource.
                TestApp.await { image.drawable?.takeIf { shadowOf(it).createdFromResId == R.drawable.img_received_failed } }
            } else {
                // For row 5, with type 1, "text #" becomes "text 5".
                assertTrue("$row shows $shown", shown.contains(row[3].replace("#", "${i + 1}")))
            }
            // performClick returns true only when the view has a click listener, so only clickable
            // share cards are counted.
            if (holder is ShareMessageHolder && holder.itemView.performClick()) shares.add("${i + 1}")
        }
        assertEquals(4, shares.size)
        // The opened fans lists match the clicked cards in order through their "from" ids.
        assertEquals(shares, opened.map { it.data.getString("from") })
    }
}
