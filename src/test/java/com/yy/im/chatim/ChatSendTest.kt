/*
 * Exercises the sending side of a chat opened with user 2 against the "chat.json" StubServer data.
 * It covers typed text, a picked photo whose upload succeeds or fails, and recharge-order updates
 * handled by RechargeMsgAdapter. Results are read back from three places: the stored messages
 * through storedMessages, the messages the server received, and the rows the adapter binds. Status
 * changes reported to the shared listener and toasts recorded through TestApp.record show what the
 * app reports.
 */
package com.yy.im.chatim

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.im.OnImLifeListener
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.im.base.IMsgSendListener
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.chatim.adapter.RechargeMsgAdapter
import com.yy.im.chatim.ui.IMMessageWindow
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    private lateinit var app: TestApp
    /**
     * Collects each status the adapter reports through `listener`, in order. The recharge tests
     * wait for at least one.
     */
    private val statuses = ArrayList<Int>()
    private val listener = object : IMsgSendListener {
        override fun onMsgStatusChanged(bean: ImMessageDBBean) {
            statuses.add(bean.status)
        }
    }

    @Before
    fun setUp() {
        app = TestApp("/stub-server/chat.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun aTypedTextIsSentShownStoredAndHeard() {
        val chat = openChat(app, 2, 0)
        val heard = ArrayList<String>()
        chat.imLifeEvents.addOnImLifeListener(object : OnImLifeListener {
            override fun onInvitePkEvent(targetUid: Long, gameId: String) {}
            override fun onSendMsgEvent(targetUid: Long, content: String) { heard.add("send $targetUid $content") }
            override fun onSendMsgSuccessEvent(targetUid: Long, content: String) { heard.add("sent $targetUid $content") }
        })
        // The first click is made with empty input. The later single() checks show that it sends
        // nothing.
        chat.sendButton.performClick()
        chat.input.setText("hello")
        chat.sendButton.performClick()

        // storedMessages is re-read on each await round until one message with status 0 exists. A
        // second stored message would make singleOrNull return null, so the wait would time out.
        val stored = TestApp.await { storedMessages(chat.sessionId).singleOrNull()?.takeIf { it.status == 0 } }
        assertEquals(listOf(0, true, "hello"), listOf(stored.msgType, stored.isSendByMe, stored.content))
        assertEquals(listOf("send 2 hello", "sent 2 hello"), heard)
        // The server gets the text wrapped as JSON under "text", not as plain content.
        assertEquals("hello", JSONObject(app.server.data.messages.single().content).getString("text"))
        // The stored message is also listed: row 0, bound with the window's base layer as parent,
        // shows the text.
        assertTrue("hello" in texts(bindRow(chat.adapter, 0, chat.baseLayer).itemView))
    }

    /** Picks a 40x30 photo in the chat with user 2, as the device's picker hands it back. */
    private fun pickPhoto(): IMMessageWindow {
        val photo = File(app.activity.cacheDir, "photo.png")
        // Writes a real 40x30 PNG into the cache dir. The quality value 100 has no effect for PNG.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val chat = openChat(app, 2, 0)
        chat.photoButton.performClick()
        // The photo button must start an activity for result. Its intent is taken from the shadow
        // and answered with the file's Uri as if a picker returned it.
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(picker.intent.action, picker.intent.type))
        shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return chat
    }

    @Test
    fun aPickedPhotoIsShownCompressedUploadedAndSent() {
        val chat = pickPhoto()
        val stored = TestApp.await { storedMessages(chat.sessionId).singleOrNull()?.takeIf { it.status == 0 } }

        // The stored message keeps the picked size as "width:height".
        assertEquals("40:30", stored.reserve1)
        // The stored content is a URL the server serves. It is fetched with the app's own
        // HttpUtil.CLIENT to check that the upload reached it.
        val served = HttpUtil.CLIENT.newCall(Request.Builder().url(stored.content).build()).execute().use { it.body!!.bytes() }
        // inJustDecodeBounds reads only the size, so an upload of 40x30 gives outWidth 40 and
        // outHeight 30.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(served, 0, served.size, it) }
        assertEquals(listOf(40, 30), listOf(bounds.outWidth, bounds.outHeight))
        val sent = app.server.data.messages.single()
        assertEquals(listOf(1L, 2L, chat.sessionId), listOf(sent.from, sent.to, sent.session))
        // The message sent to the server carries the same URL under "url".
        assertEquals(stored.content, JSONObject(sent.content).getString("url"))
        val row = TestApp.await { chat.adapter.takeIf { it.itemCount == 1 } }.let { bindRow(it, 0, chat.baseLayer).itemView }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_image).visibility)
    }

    @Test
    fun aPhotoWhoseUploadFailsIsMarkedFailed() {
        // The server is stopped before the pick, so the upload fails and the stored message ends
        // with status 1.
        app.server.stop()
        val chat = pickPhoto()
        TestApp.await { storedMessages(chat.sessionId).singleOrNull()?.takeIf { it.status == 1 } }
    }

    /** The toasts sent from now on. */
    private fun toasts() = app.record(BaseMsgDef.MSG_SHOW_NOTIFY_TOAST)

    @Test
    fun aRechargeOrderUpdateChangesTheStoredMessageAndSendsItsToast() {
        val toasts = toasts()
        // Type 26 order messages come from uid 10. The stored order has msgId 5 and state 1.
        val order = chatMessage(5, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 1 }
        ChatMsgModel().saveMessage(order)

        val update = chatMessage(6, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 11; gpOrderId = "gp-1" }
        // The update has msgId 6 but the same orderId "o-1", so it targets the stored order.
        RechargeMsgAdapter(ChatMsgModel(), listOf(listener)).updateOrderState(update)

        TestApp.await { statuses.lastOrNull() }
        val stored = TestApp.await { storedMessages(order.sessionId).single().takeIf { it.orderState == 11 } }
        // The stored row keeps its msgId 5 and takes the update's state 11 and gpOrderId, with
        // status 0.
        assertEquals(listOf(5L, 11, "gp-1", 0), listOf(stored.msgId, stored.orderState, stored.gpOrderId, stored.status))
        val toast = TestApp.await { toasts.singleOrNull() }.data
        assertEquals("Recharge succeeded. Order: o-1", (toast.getSerializable("base_toast_info_type") as NotifyPushToastInfo).pushContent)
        // The toast's push_source is the new order state as text, "11".
        assertEquals("11", toast.getString("push_source"))
    }

    @Test
    fun diamondsOfANewOrderAreStoredAndToastedWhileUnknownOrOtherStatesChangeNothing() {
        val toasts = toasts()
        val order = chatMessage(5, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 1 }
        ChatMsgModel().saveMessage(order)
        val adapter = RechargeMsgAdapter(ChatMsgModel(), listOf(listener))
        // Three updates are sent: unknown "o-9" with state 10, known "o-1" with state 3, and new
        // "o-8" with state 2.
        for ((id, key, state) in listOf(Triple(9L, "o-9", 10), Triple(6L, "o-1", 3), Triple(8L, "o-8", 2))) {
            adapter.updateOrderState(chatMessage(id, 26, false, uid = 10).apply { orderId = key; orderState = state })
        }

        TestApp.await { storedMessages(order.sessionId).takeIf { it.size > 1 } }
        // Only "o-8" is stored, as msgId 8 with state 2. The original order keeps state 1.
        assertEquals(listOf(5L to 1, 8L to 2), storedMessages(order.sessionId).map { it.msgId to it.orderState })
        val toast = toasts.single().data
        // The diamond count comes from diamondNum, which chatMessage sets to the id, 8. Only one
        // toast is sent for the three updates.
        assertEquals("You received 8 diamonds", (toast.getSerializable("base_toast_info_type") as NotifyPushToastInfo).pushContent)
        assertEquals("12", toast.getString("push_source"))
    }
}
