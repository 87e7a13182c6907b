package com.yy.im.findfriend

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.http.BaseResponseBean
import com.yy.framework.core.AbstractController
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.ISearchFriendList
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.model.netmodel.SearchFriend
import com.yy.stubs.share.ShareSdk
import com.yy.stubs.social.SocialSdk
import common.ERet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FindFriendTest {
    private lateinit var app: TestApp
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        AccountUtil.ACCOUNT.clear()
        SocialSdk.facebook.signOut()
        SocialSdk.facebook.answer = SocialSdk.SUCCESS
        ShareSdk.clear()
    }

    @After
    fun tearDown() = app.stop()

    /** Opens play-with-friends in A/B [group] as [uid], who let the app read the contacts, and waits for the row [until]. */
    private fun open(group: String, uid: Long = 1, until: String = "Zoe") {
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_PLAY_WITH_FRIENDS.key, group)
        app = TestApp(uid = uid).launch()
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
        list = app.window!!.findViewById(R.id.list_view)
        TestApp.await { rows().firstOrNull { until in it } }
    }

    /** The texts shown in each row, top down. */
    private fun rows() = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(text: String) = rows().first { text in it }

    private fun rowView(text: String) = list.getChildAt(rows().indexOfFirst { text in it })

    private fun index(text: String) = rows().indexOfFirst { text in it }

    @Test
    fun v2ListsFriendsWithStatusThenContactsAsksForFacebookAndInvitesAContact() {
        open(NAB.B)

        assertEquals(listOf("Ann", " Singing Ann's room", "Enter"), row("Ann"))
        assertEquals(listOf("Bob", "Friend", "Play"), row("Bob"))
        assertEquals(listOf("Cat", "Contact: Cat P", "Follow"), row("Cat"))
        assertTrue(index("My friends") < index("Friends you don't follow"))
        assertTrue(index("Cat") < index("Invite contacts"))
        assertEquals(listOf("Grandma", "Plumber", "Zoe"), rows().drop(index("Invite contacts") + 1).map { it.last() })
        val visible = listOf(R.id.btn_contact, R.id.btn_facebook, R.id.btn_zalo).map { list.findViewById<View>(it).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), visible)

        rowView("Grandma").performClick()
        val sms = TestApp.await { shadowOf(app.activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+2001", sms.dataString)
        assertEquals("Come and play with me: ${app.server.address}/invite?uid=1", sms.getStringExtra("sms_body"))
    }

    @Test
    fun v1ListsFacebookFriendsUnderTheShareChannelsAndSharesThroughOne() {
        AccountUtil.ACCOUNT.putBoolean("facebook_bound_1", true)
        open(NAB.A)

        assertEquals(listOf("Bob", "Facebook friend: Bobby", "Play"), row("Bob"))
        assertEquals(listOf("Dan", "Facebook friend: Danny", "Follow"), row("Dan"))
        assertTrue(index("Messenger") < index("Ann") && index("Dan") < index("Zoe"))
        assertNull(list.findViewById(R.id.btn_facebook))

        list.findViewById<View>(R.id.share_platform_whatsapp).performClick()
        val share = TestApp.await { ShareSdk.shares().firstOrNull() }
        assertEquals(2, share.channel)
        assertEquals("Come and play with me: ${app.server.address}/invite?uid=1", share.text)
    }

    @Test
    fun rowsFollowAUserAndOpenAProfile() {
        open(NAB.B)
        var opened: ProfileReportBean? = null
        MsgDispatcher.getInstance().registerMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE, object : AbstractController(app.activity.environment) {
            override fun handleMessage(msg: Message) {
                opened = msg.obj as ProfileReportBean
            }
        })

        val follow = rowView("Cat").findViewById<TextView>(R.id.tv_follow)
        follow.performClick()
        TestApp.await { follow.text.takeIf { it == "Play" } }
        assertTrue(synchronized(app.server.data) { app.server.data.relations.single { it.uid == 1L && it.target == 4L }.follow })

        rowView("Bob").performClick()
        val bean = TestApp.await { opened }
        assertEquals(listOf(3L, ProfileReportBean.ShowSource.getPlayWithFriends(), 3), listOf(bean.uid, bean.showSource, bean.source))
    }

    @Test
    fun facebookConnectReportsACancelThenListsTheFacebookFriends() {
        open(NAB.B)
        val connect = list.findViewById<View>(R.id.btn_facebook)

        SocialSdk.facebook.answer = SocialSdk.CANCEL
        connect.performClick()
        TestApp.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Facebook connection cancelled" } }

        SocialSdk.facebook.answer = SocialSdk.SUCCESS
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        connect.performClick()
        TestApp.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Facebook connected" } }
        TestApp.await { rows().firstOrNull { "Facebook friend: Danny" in it } }
        assertNull(list.findViewById(R.id.btn_facebook))
    }

    @Test
    fun withNeitherFriendsNorContactsItRecommendsPeople() {
        open(NAB.B, uid = 6, until = "Dan")

        assertTrue(index("Recommended for you") < index("Me"))
        assertEquals(listOf("Me", "Ann", "Bob", "Cat", "Dan"), rows().drop(index("Recommended for you") + 1).map { it.first() })
    }

    @Test
    fun searchReturnsTheMatchingUsersOrTheError() {
        app = TestApp().launch()
        fun search(text: String): Any {
            var answer: Any? = null
            MsgDispatcher.getInstance().sendMessageSync(Message.obtain().apply {
                what = ImBaseMsgDef.SEARCH_FRIEND_WITH_SEARCH_TEXT
                data = Bundle().apply { putString("content", text) }
                obj = object : ICommonCallback<BaseResponseBean<ISearchFriendList>> {
                    override fun onSuccess(data: BaseResponseBean<ISearchFriendList>) {
                        answer = data.data.getList().map { (it as SearchFriend).nick }
                    }

                    override fun onFail(code: Int, msg: String) {
                        answer = code to msg
                    }
                }
            })
            return TestApp.await { answer }
        }

        assertEquals(listOf("Ann", "Dan"), search("an"))
        assertEquals(ERet.kRetErrParam.value to "empty search text", search(" "))
    }
}
