/*
 * Robolectric tests for the play-with-friends screen and the friend search. Group B shows
 * sections, contact invites and Facebook, Zalo and contact connect buttons. Group A lists Facebook
 * friends under share channels. Each test first sets account flags, SocialSdk answers or
 * stub-server data. It then calls open() to store the A/B group, launch, optionally grant contacts
 * and open the screen synchronously, and to wait for a row. rows() and texts() flatten each
 * laid-out row into its visible texts, so assertions compare plain string lists. setUp resets the
 * static account, Facebook and share state that would otherwise carry over between tests.
 */
package com.yy.im.findfriend

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.http.BaseResponseBean
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.ISearchFriendList
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.findfriend.v2.FindFriendsWindow
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.msg.ImMsgDef
import com.yy.im.model.netmodel.SearchFriend
import com.yy.stubs.server.Party
import com.yy.stubs.share.ShareSdk
import com.yy.stubs.social.SocialSdk
import common.ERet
import net.ihago.base.srv.apigateway.GetPlayWithFriendReq
import net.ihago.base.srv.apigateway.GetPlayWithFriendRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FindFriendTest {
    private lateinit var app: TestApp
    /**
     * Set by open(); tests that never call open() must not touch it.
     */
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        // These stores are static and outlive a test, so each one starts from a signed-out,
        // unbound state with Facebook answering success.
        AccountUtil.ACCOUNT.clear()
        SocialSdk.facebook.signOut()
        SocialSdk.facebook.answer = SocialSdk.SUCCESS
        ShareSdk.clear()
    }

    @After
    fun tearDown() = app.stop()

    /** Opens play-with-friends in A/B [group] as [uid], who let the app read the [contacts] or not, and waits for the row [until]. */
    private fun open(group: String, uid: Long = 1, until: String = "Zoe", contacts: Boolean = true) {
        // Stored before the launch, so the screen reads the group when it opens.
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_PLAY_WITH_FRIENDS.key, group)
        app = TestApp(uid = uid).launch()
        // Granted after the launch but before the screen opens; contacts = false leaves the
        // permission missing so the contact button path can be tested.
        if (contacts) shadowOf(app.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The synchronous send means the window exists right after this line, so findViewById can
        // run at once.
        MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
        list = app.window!!.findViewById(R.id.list_view)
        // Waits until some row contains until, which shows the list has loaded at least down to
        // that row.
        TestApp.await { rows().firstOrNull { until in it } }
    }

    /** The texts shown in each row, top down. */
    private fun rows() = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with its
     * whole subtree. A friend row therefore gives e.g. ["Bob", "Friend", "Play"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Throws NoSuchElementException when no row contains text.
     */
    private fun row(text: String) = rows().first { text in it }

    /**
     * When no row matches, the index is -1.
     */
    private fun rowView(text: String) = list.getChildAt(rows().indexOfFirst { text in it })

    private fun index(text: String) = rows().indexOfFirst { text in it }

    /**
     * Unlike texts(), this also finds hidden views; it returns the first exact match in
     * depth-first order, or null.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps [id] in the list, past the tap's 0.5 s guard against double taps. */
    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewById<View>(id).performClick()
    }

    /** The phone's address book. */
    class Phonebook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { addRow(arrayOf("Grandpa", "+2009")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun v2ListsFriendsWithStatusThenContactsAsksForFacebookAndInvitesAContact() {
        open(NAB.B)

        // Ann's party status keeps its leading space as shown.
        assertEquals(listOf("Ann", " Singing Ann's room", "Enter"), row("Ann"))
        assertEquals(listOf("Bob", "Friend", "Play"), row("Bob"))
        assertEquals(listOf("Cat", "Contact: Cat P", "Follow"), row("Cat"))
        assertTrue(index("My friends") < index("Friends you don't follow"))
        assertTrue(index("Cat") < index("Invite contacts"))
        // Takes the last text of each row below the "Invite contacts" header.
        assertEquals(listOf("Grandma", "Plumber", "Zoe"), rows().drop(index("Invite contacts") + 1).map { it.last() })
        // In this setup only the Facebook connect button is visible; contacts were granted in
        // open().
        val visible = listOf(R.id.btn_contact, R.id.btn_facebook, R.id.btn_zalo).map { list.findViewById<View>(it).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), visible)

        rowView("Grandma").performClick()
        val sms = TestApp.await { shadowOf(app.activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+2001", sms.dataString)
        // The SMS carries Grandma's number and an invite link built from the stub server's address
        // and the user's uid 1.
        assertEquals("Come and play with me: ${app.server.address}/invite?uid=1", sms.getStringExtra("sms_body"))

        // on a device with no app for SMS, the tap opens nothing
        shadowOf(app.activity.application).checkActivities(true)
        // Moves past the double-tap guard before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rowView("Grandma").performClick()
        TestApp.idle()
        assertNull(shadowOf(app.activity).nextStartedActivity)
    }

    @Test
    fun v1ListsFacebookFriendsUnderTheShareChannelsAndSharesThroughOne() {
        // The key ends in the uid, here user 1; marking Facebook as bound lists Facebook friends
        // and removes the connect button.
        AccountUtil.ACCOUNT.putBoolean("facebook_bound_1", true)
        open(NAB.A)

        assertEquals(listOf("Bob", "Facebook friend: Bobby", "Play"), row("Bob"))
        assertEquals(listOf("Dan", "Facebook friend: Danny", "Follow"), row("Dan"))
        // Share-channel entries such as Messenger come before the friend rows.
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
        // From here on, records every message sent with OPEN_WINDOW_NEW_PROFILE.
        val opened = app.record(UserMsgDef.OPEN_WINDOW_NEW_PROFILE)

        val follow = rowView("Cat").findViewById<TextView>(R.id.tv_follow)
        follow.performClick()
        TestApp.await { follow.text.takeIf { it == "Play" } }
        // The follow must reach the stub server as relation 1 → 4, read under the data's lock like
        // every access in these tests.
        assertTrue(synchronized(app.server.data) { app.server.data.relations.single { it.uid == 1L && it.target == 4L }.follow })

        rowView("Bob").performClick()
        val bean = TestApp.await { opened.firstOrNull() }.obj as ProfileReportBean
        // Bob is uid 3; the profile must be opened with the play-with-friends show source and
        // source 3.
        assertEquals(listOf(3L, ProfileReportBean.ShowSource.getPlayWithFriends(), 3), listOf(bean.uid, bean.showSource, bean.source))
    }

    @Test
    fun facebookConnectReportsACancelThenListsTheFacebookFriends() {
        open(NAB.B)
        val connect = list.findViewById<View>(R.id.btn_facebook)

        // A cancelled Facebook answer must only show the cancel toast; await polls until that text
        // is the latest toast.
        SocialSdk.facebook.answer = SocialSdk.CANCEL
        connect.performClick()
        TestApp.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Facebook connection cancelled" } }

        SocialSdk.facebook.answer = SocialSdk.SUCCESS
        // Dan gets a chat party before connecting, so his new row shows the party status instead
        // of "Facebook friend".
        synchronized(app.server.data) { app.server.data.user(5)!!.party = Party("chat", "room-dan", "Dan's room") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        connect.performClick()
        TestApp.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Facebook connected" } }
        assertEquals(listOf("Dan", " Chatting Dan's room", "Follow"), TestApp.await { rows().firstOrNull { "Dan" in it } })
        assertNull(list.findViewById(R.id.btn_facebook))
    }

    @Test
    fun facebookBindErrorsTellTheirCauseAndTheSwitchDialogBindsTheOtherAccount() {
        // Signs in to the Facebook stub first, with a callback that ignores the result.
        SocialSdk.facebook.signIn { _, _, _ -> }
        open(NAB.B)
        val errors = listOf(
            20410 to "Sign in with your phone number before connecting Facebook",
            20412 to "This phone number is already linked to another account",
            20413 to "This Facebook account is already linked to another phone number",
            1 to "Connection failed, please try again")
        // Feeds each bind code to the stub in turn, taps and waits for its own toast; code 1
        // stands for any other failure and gets the generic text.
        for ((code, text) in errors) {
            SocialSdk.facebook.answer = code
            tap(R.id.btn_facebook)
            TestApp.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }
        }

        // This code must open a dialog instead of a toast; confirming it with the stub set to
        // success binds the other account and lists Danny.
        SocialSdk.facebook.answer = 20422
        tap(R.id.btn_facebook)
        val switch = "This Facebook account is linked to another user. Switch Facebook account?"
        // Polls until the latest dialog's decor view contains the switch question.
        val dialog = TestApp.await { ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { withText(it, switch) != null } }
        SocialSdk.facebook.answer = SocialSdk.SUCCESS
        withText(dialog, "OK")!!.performClick()
        TestApp.await { rows().firstOrNull { "Facebook friend: Danny" in it } }
    }

    @Test
    fun aGuestSignsInFirstThenZaloListsItsFriendsAndCloseShutsTheScreen() {
        // A guest user with the Zalo bind flag set; without contacts, the list is only awaited
        // down to Bob.
        AccountUtil.ACCOUNT.putBoolean("guest", true)
        AccountUtil.ACCOUNT.putBoolean("show_zalo_bind", true)
        open(NAB.B, until = "Bob", contacts = false)

        tap(R.id.btn_facebook)
        // The Facebook tap must sign the guest in: the stub holds a token and the account is no
        // longer a guest.
        TestApp.await { SocialSdk.facebook.token?.takeIf { !AccountUtil.isLoginByGuest() } }
        tap(R.id.btn_zalo)
        assertEquals(listOf("Cat", "Zalo friend: Kitty", "Follow"), TestApp.await { rows().firstOrNull { "Cat" in it } })

        // Closing by message must remove FindFriendsWindow once pending work has run.
        MsgDispatcher.getInstance().sendMessage(ImMsgDef.MSG_CLOSE_FIND_FRIEND_WINDOW)
        TestApp.idle()
        assertFalse(app.window is FindFriendsWindow)
    }

    @Test
    fun contactsAllowedLaterAreUploadedAndTheirFriendsListed() {
        // Registers Phonebook under the contacts authority, so the app's address-book query gets
        // Grandpa.
        Robolectric.setupContentProvider(Phonebook::class.java, ContactsContract.AUTHORITY)
        open(NAB.B, until = "Bob", contacts = false)
        // Removes user 1's saved contacts on the server, so the later check proves that an upload
        // happened.
        synchronized(app.server.data) { app.server.data.contacts.removeAll { it.uid == 1L } }

        tap(R.id.btn_contact)
        // Robolectric does not answer permission requests on its own, so the test grants what was
        // asked and delivers the result by hand.
        val asked = shadowOf(app.activity).lastRequestedPermission
        shadowOf(app.activity.application).grantPermissions(*asked.requestedPermissions)
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals(listOf("Cat", "Contact: Cat P", "Follow"), TestApp.await { rows().firstOrNull { "Cat" in it } })
        // The upload must reach the server with Grandpa's number.
        TestApp.await { synchronized(app.server.data) { app.server.data.contacts.firstOrNull { it.uid == 1L && it.phone == "+2009" } } }
    }

    @Test
    fun aScreenClosedBeforeItsFirstListHearsNoLaterPermissionChange() {
        AccountUtil.ACCOUNT.putBoolean("show_zalo_bind", true)
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_PLAY_WITH_FRIENDS.key, NAB.B)
        app = TestApp().launch()
        val asked = AtomicInteger()
        // Counts every GetPlayWithFriendReq and answers each one with an empty response.
        app.server.on(GetPlayWithFriendReq::class.java) { _, _ -> asked.incrementAndGet(); GetPlayWithFriendRes.Builder().build() }
        MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
        // The window is closed at once, before its first list comes back.
        app.activity.environment.windowStack.onBackPressed()
        // Opening the screen must send exactly one request.
        TestApp.await { asked.get().takeIf { it == 1 } }
        TestApp.idle()

        // The refresh is observed through the zalo_bound_1 flag it sets. After the idle and a real
        // 300 ms wait for background threads, the count must still be 1.
        TestApp.service(IFindFriendService::class.java).refresh()
        TestApp.await { AccountUtil.ACCOUNT.getBoolean("zalo_bound_1", false).takeIf { it } }
        TestApp.idle()
        Thread.sleep(300)
        assertEquals(1, asked.get())
    }

    @Test
    fun withNeitherFriendsNorContactsItRecommendsPeople() {
        // User 6 has neither friends nor contacts in the stub data, so the list falls back to
        // recommendations.
        open(NAB.B, uid = 6, until = "Dan")

        assertTrue(index("Recommended for you") < index("Me"))
        // Takes the first text of each row below the header; the user's own "Me" row comes first.
        assertEquals(listOf("Me", "Ann", "Bob", "Cat", "Dan"), rows().drop(index("Recommended for you") + 1).map { it.first() })
    }

    @Test
    fun searchReturnsTheMatchingUsersOrTheError() {
        app = TestApp().launch()
        // Sends the search synchronously with the callback in obj. A success stores the nicks and
        // a failure stores (code, message); await then returns whichever was set.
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
        // Text that is only a space counts as empty and fails with kRetErrParam.
        assertEquals(ERet.kRetErrParam.value to "empty search text", search(" "))
    }
}
