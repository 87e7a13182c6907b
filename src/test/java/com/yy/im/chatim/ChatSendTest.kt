package com.yy.im.chatim

import android.graphics.Bitmap
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.im.base.IMsgSendListener
import com.yy.hiyo.im.base.ImMsgReqParam
import com.yy.im.TestApp
import com.yy.im.chatim.adapter.ImageSendAdapter
import com.yy.im.chatim.adapter.RechargeMsgAdapter
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    private lateinit var app: TestApp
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

    /** Sends a 40x30 photo to user 2, as the chat's send pipeline does. */
    private fun sendImage(): ImMessageDBBean {
        val photo = File(app.activity.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val bean = chatMessage(7, 0, true).apply { contentType = 2; content = null; reserve2 = photo.path; status = 2 }
        val param = ImMsgReqParam.newBuilder().sessionId(bean.sessionId).toUid(2).msgType(0).pushContent("[Photo]").build()
        ImageSendAdapter(ChatMsgModel(), listOf(listener)).sendImageMsg(param, bean, null)
        return bean
    }

    @Test
    fun anImageIsCompressedUploadedSentAndMarkedSent() {
        val bean = sendImage()
        TestApp.await { statuses.lastOrNull()?.takeIf { it == 0 } }

        assertEquals("40:30", bean.reserve1)
        val served = HttpUtil.CLIENT.newCall(Request.Builder().url(bean.content).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(File(app.activity.cacheDir, "im_photo.jpg").readBytes(), served)
        val sent = app.server.data.messages.single()
        assertEquals(listOf(1L, 2L, bean.sessionId), listOf(sent.from, sent.to, sent.session))
        assertEquals(bean.content, JSONObject(sent.content).getString("url"))
        val stored = storedMessages(bean.sessionId).single()
        assertEquals(listOf(0, bean.content), listOf(stored.status, stored.content))
    }

    @Test
    fun anImageWhoseUploadFailsIsMarkedFailed() {
        app.server.stop()
        sendImage()
        assertEquals(1, TestApp.await { statuses.lastOrNull() })
        assertEquals(1, storedMessages(chatMessage(7, 0, true).sessionId).single().status)
    }

    /** The toasts sent from now on. */
    private fun toasts() = app.record(BaseMsgDef.MSG_SHOW_NOTIFY_TOAST)

    @Test
    fun aRechargeOrderUpdateChangesTheStoredMessageAndSendsItsToast() {
        val toasts = toasts()
        val order = chatMessage(5, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 1 }
        ChatMsgModel().saveMessage(order)

        val update = chatMessage(6, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 11; gpOrderId = "gp-1" }
        RechargeMsgAdapter(ChatMsgModel(), listOf(listener)).updateOrderState(update)

        TestApp.await { statuses.lastOrNull() }
        val stored = TestApp.await { storedMessages(order.sessionId).single().takeIf { it.orderState == 11 } }
        assertEquals(listOf(5L, 11, "gp-1", 0), listOf(stored.msgId, stored.orderState, stored.gpOrderId, stored.status))
        val toast = TestApp.await { toasts.singleOrNull() }.data
        assertEquals("Recharge succeeded. Order: o-1", (toast.getSerializable("base_toast_info_type") as NotifyPushToastInfo).pushContent)
        assertEquals("11", toast.getString("push_source"))
    }

    @Test
    fun diamondsOfANewOrderAreStoredAndToastedWhileUnknownOrOtherStatesChangeNothing() {
        val toasts = toasts()
        val order = chatMessage(5, 26, false, uid = 10).apply { orderId = "o-1"; orderState = 1 }
        ChatMsgModel().saveMessage(order)
        val adapter = RechargeMsgAdapter(ChatMsgModel(), listOf(listener))
        for ((id, key, state) in listOf(Triple(9L, "o-9", 10), Triple(6L, "o-1", 3), Triple(8L, "o-8", 2))) {
            adapter.updateOrderState(chatMessage(id, 26, false, uid = 10).apply { orderId = key; orderState = state })
        }

        TestApp.await { storedMessages(order.sessionId).takeIf { it.size > 1 } }
        assertEquals(listOf(5L to 1, 8L to 2), storedMessages(order.sessionId).map { it.msgId to it.orderState })
        val toast = toasts.single().data
        assertEquals("You received 8 diamonds", (toast.getSerializable("base_toast_info_type") as NotifyPushToastInfo).pushContent)
        assertEquals("12", toast.getString("push_source"))
    }
}
