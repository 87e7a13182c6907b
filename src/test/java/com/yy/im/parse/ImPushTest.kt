/*
 * Each test sends one ImPush from uid 10 to user 1 through the stub server and checks up to three
 * outputs: dispatcher messages recorded into sent, notifications posted to the shadowed system
 * NotificationManager, and ImMessageDBBean rows stored for the current user. While the activity
 * stays resumed, pushes are expected to show in-app toasts or banners. After background() pauses
 * the activity, they produce notifications or a float window request instead, unless the payload
 * sets display_front. The push helper fixes pushid 70, seq "70" and session "10_1", so stored rows
 * and digests can be matched against those values.
 */
package com.yy.im.parse

import android.app.Notification
import android.content.Context
import android.os.Bundle
import android.os.Message
import androidx.test.platform.app.InstrumentationRegistry
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.appbase.push.NotificationManager
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.INotify
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.MsgData
import com.yy.im.TestApp
import com.yy.im.msg.ImNotificationDef
import ikxd.msg.ImPush
import ikxd.msg.ImPushType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** IM pushes from the server, in the foreground (in-app toast messages) and in the background (notifications). */
@RunWith(RobolectricTestRunner::class)
class ImPushTest {
    private lateinit var app: TestApp
    /**
     * Filled only with messages of the five kinds passed to record in launch.
     */
    private val sent = ArrayList<Message>()

    @Before
    fun launch() {
        app = TestApp(uid = 1).launch()
        // Registered before any push, so no early dispatch is missed.
        app.record(ImBaseMsgDef.MSG_PLAT_FRIEND, ImBaseMsgDef.MSG_HAGO_CERTIFICATION, BaseMsgDef.MSG_SHOW_NOTIFY_TOAST,
            BaseMsgDef.MSG_BBS_TYPE, BaseMsgDef.ADD_FLOAT_WINDOW, into = sent)
    }

    @After
    fun stop() = app.stop()

    /**
     * Title and content default to null; the background post test leaves them out and expects the
     * payload's push_title and push_content to be used instead.
     */
    private fun push(type: ImPushType, msg: String? = null, payload: String? = null, title: String? = null, content: String? = null) =
        app.server.push(1, "ikxd.msg", ImPush.Builder().type(type).pushid(70).session_id("10_1").seq("70").from_uid(10)
            .avatar("a.png").send_time(System.currentTimeMillis()).msg(msg).push_payload(payload)
            .push_title(title).push_content(content).build())

    /**
     * Pausing the activity is what makes the app treat later pushes as background ones.
     */
    private fun background() = InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity)

    /**
     * Polls until a message of that kind has been recorded, then returns the first one.
     */
    private fun sent(what: Int) = TestApp.await { sent.find { it.what == what } }

    /**
     * Toasts arrive in two formats: some carry a Bundle in obj, and others carry a
     * NotifyPushToastInfo serialized into data under "base_toast_info_type".
     */
    private fun Message.bundle() = obj as Bundle

    private fun Message.toastInfo() = data.getSerializable("base_toast_info_type") as NotifyPushToastInfo

    private fun notifications() =
        shadowOf(app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).allNotifications

    /**
     * Waits until at least one notification is posted.
     */
    private fun notification(): Notification = TestApp.await { notifications().firstOrNull() }

    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * Reads the source type from the content intent; the certification test expects the
     * push_source value to end up here.
     */
    private val Notification.source get() = shadowOf(contentIntent).savedIntent.getStringExtra(NotificationManager.EXTRA_SOURCE_TYPE)

    /** The chat messages stored so far. */
    private fun stored() =
        TestApp.loadAll(ServiceManagerProxy.getService(IDBService::class.java).boxForCurUser(ImMessageDBBean::class.java)!!)

    @Test
    fun friendInviteShowsTheToastAndStoresTheInvitation() {
        // The toast takes its avatar from the first listed friend and its url from the payload's
        // appjump.
        push(ImPushType.kImPushFriendInvite, """{"friends":[{"uid":2,"nick":"Ann","avatar":"ann.png","type":1},{"uid":3,"nick":"Bob"}]}""",
            """{"push_source":"12","appjump":{"url":"hago://addfriend?from=push"}}""", "Friends joined", "Ann and Bob joined")
        val toast = sent(ImBaseMsgDef.MSG_PLAT_FRIEND).bundle()
        assertEquals("Friends joined", toast.getString("title"))
        assertEquals("Ann and Bob joined", toast.getString("content"))
        assertEquals("ann.png", toast.getString("avatar"))
        assertEquals("hago://addfriend?from=push", toast.getString("url"))
        // Exactly one row is expected, and its msgId is the push's pushid.
        val message = stored().single()
        assertEquals(70L, message.msgId)
        assertEquals(42, message.msgType)
        assertEquals(17, message.contentType)
        val digest = JSONObject(message.content)
        // The stored jump URL is the payload URL with "&backToAddFriend=false" appended.
        assertEquals("hago://addfriend?from=push&backToAddFriend=false", digest.getString("jumpUrl"))
        // The whole friend list is kept, including the second friend, who was left out of the
        // toast.
        assertTrue(digest.getString("inviteFriendData").contains("\"nick\":\"Bob\""))
    }

    @Test
    fun newFanShowsTheFansToastOrAsksForTheFloatWindow() {
        val fans = mutableListOf<Any?>()
        // Counts IM_RECEIVE_NEW_FANS_MSG notifications; only the foreground push is checked
        // against it.
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_FANS_MSG, INotify { fans.add(it.id) })
        val msg = """{"notify":{"icon_url":"ann.png","layer_title":"New fan","layer_content":"Ann follows you","jump":1}}"""
        push(ImPushType.kImPushFans, msg, """{"push_source":"3"}""", "New fan", "Ann follows you")
        val info = sent(BaseMsgDef.MSG_SHOW_NOTIFY_TOAST).toastInfo()
        assertEquals("Ann follows you", info.pushContent)
        // With "jump":1 in the notify body, the toast is expected to link to the fans list.
        assertEquals("hago://fans/list", info.jumpUri)
        assertEquals(1, fans.size)

        // in the background, source type "6" goes to the float window, not the notification bar
        background()
        push(ImPushType.kImPushFans, msg, """{"push_source":"6"}""", "New fan", "Ann follows you")
        val float = sent(BaseMsgDef.ADD_FLOAT_WINDOW)
        // The push_source value arrives as an int in arg1.
        assertEquals(6, float.arg1)
        assertEquals("Ann follows you", (float.obj as MsgData).pushContent)
        // Neither fan push, the toast nor the float window one, stores a chat row.
        assertTrue(stored().isEmpty())
    }

    @Test
    fun certificationInTheBackgroundNotifiesAndStores() {
        background()
        push(ImPushType.kImPushCertification, """{"title":"Verified","content":"You are verified","jump_url":"hago://cert"}""",
            """{"push_source":"9"}""", "Account", "Your account is verified")
        val shown = notification()
        assertEquals("Account", shown.title)
        assertEquals("Your account is verified", shown.text)
        assertEquals("9", shown.source)
        // In the stored digest, the message title becomes nick and jump_url becomes info.
        val digest = JSONObject(stored().single().content)
        assertEquals("Verified", digest.getString("nick"))
        assertEquals("hago://cert", digest.getString("info"))
        // A background certification produces none of the recorded in-app messages.
        assertTrue(sent.isEmpty())
    }

    @Test
    fun radioShowsTheToastAndTheNotificationWhenAskedToShowInFront() {
        // display_front asks for a notification even though the app is in the foreground, on top
        // of the toast.
        push(ImPushType.kImPushBbsRadio, """{"radio":{"title":"Ann is live","content":"Come and listen","type":1,"cid":"room-ann"}}""",
            """{"push_source":"5","display_front":true}""", "Ann is live", "Come and listen")
        val info = sent(BaseMsgDef.MSG_SHOW_NOTIFY_TOAST).toastInfo()
        assertEquals(5, info.pushType)
        assertEquals("Ann is live", info.pushTittle)
        assertEquals("room-ann", info.getExt("cid", null))
        assertEquals("6", info.getExt("from", null))
        assertEquals("Come and listen", notification().text)
    }

    @Test
    fun bbsNoticeShowsTheBannerAndStoresTheNotice() {
        push(ImPushType.kImPushBbsNotice, """{"notify":{"id":31,"text":"Ann liked your post","users":[{"uid":2,"sex":1}]}}""",
            """{"push_source":"7"}""", "New notice", "Ann liked your post")
        val banner = sent(BaseMsgDef.MSG_BBS_TYPE).bundle()
        // The banner takes id and text from the notify body and uid from its first user.
        assertEquals(31, banner.getInt("id"))
        assertEquals("Ann liked your post", banner.getString("content"))
        assertEquals(2L, banner.getLong("uid"))
        val notice = JSONObject(stored().single().content)
        // postid is "70", matching the push's pushid and seq.
        assertEquals("70", notice.getString("postid"))
        assertEquals("Ann liked your post", notice.getString("text"))
        // in the foreground a push not asked to show in front stays out of the notification bar
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun bbsPostInTheBackgroundNotifiesWithThePayloadTexts() {
        background()
        // No title or content arguments are given, so the notification text has to come from the
        // payload.
        push(ImPushType.kImPushBbsPost, """{"avatar":"ann.png","url":"hago://post/p1","nick":"Ann"}""",
            """{"push_source":"8","post":{"type":2},"push_title":"Ann posted","push_content":"See her photos"}""")
        val shown = notification()
        assertEquals("Ann posted", shown.title)
        assertEquals("See her photos", shown.text)
        val digest = JSONObject(stored().single().content)
        assertEquals("Ann", digest.getString("nick"))
        assertEquals("hago://post/p1", digest.getString("info"))
    }

    @Test
    fun bbsPostInTheForegroundShowsTheBannerEvenWithoutAnAvatar() {
        push(ImPushType.kImPushBbsPost, """{"nick":"Ann"}""",
            """{"push_source":"8","appjump":{"url":"hago://post?postId=p1"}}""", "Ann posted", "See her photos")
        val banner = sent(BaseMsgDef.MSG_BBS_TYPE).bundle()
        // The post id is taken from the postId query of the appjump URL, and a missing avatar
        // becomes an empty string rather than null.
        assertEquals(listOf("p1", "", "See her photos"), listOf(banner.getString("postid"), banner.getString("avatar"), banner.getString("content")))
    }

    @Test
    fun channelInviteShowsTheInviteToastInTheForeground() {
        // This push has no title or content fields; the toast is expected to take them from the
        // anchor body.
        push(ImPushType.kImPushAnchorInvite, """{"anchor":{"nick":"Ann","content":"Join my room","cid":"room-ann","other":1}}""",
            """{"push_source":"4","push_type":2}""")
        val info = sent(BaseMsgDef.MSG_SHOW_NOTIFY_TOAST).toastInfo()
        assertEquals(3, info.pushType)
        assertEquals("Ann", info.pushTittle)
        assertEquals("Join my room", info.pushContent)
        assertEquals("3", info.getExt("from", null))
        // fromUid is the push's from_uid of 10, stored as a string.
        assertEquals("10", info.getExt("fromUid", null))
    }

    @Test
    fun plainPushInTheBackgroundNotifies() {
        background()
        // Only the title and content are set, and both are expected in the notification unchanged.
        push(ImPushType.kImPushPlain, title = "Ann", content = "hi there", payload = """{"push_source":"1"}""")
        val shown = notification()
        assertEquals("Ann", shown.title)
        assertEquals("hi there", shown.text)
    }
}
