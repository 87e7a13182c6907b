/*
 * Tests for the one-to-one chat title. setUp puts BBS_FRIENDS_REC_CHANGE in group D and launches
 * on the room.json stub data. The first test opens a chat with user 2. It checks name, avatar,
 * online state and distance, then the follow and profile taps. Last it checks the mic icon and
 * wave as updateVoiceStatus and the own-voice toggle change, and that the back button closes the
 * chat. The second test builds titles directly under groups A and B to check the hidden online row
 * and the last-seen time.
 */
package com.yy.im.module.room

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.appbase.ui.widget.waveview.WaveView
import com.yy.hiyo.bbs.base.BBSUtils
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.chatim.openChat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SingleUserIMTitleLayoutTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_FRIENDS_REC_CHANGE.key, NAB.D)
        app = TestApp("/stub-server/room.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Polls until the user service returns this user with a non-empty nick; until then the info is
     * null or incomplete.
     */
    private fun user(uid: Long) =
        await { ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(uid, null)?.takeIf { !it.nick.isNullOrEmpty() } }

    @Test
    fun theChatTitleShowsThePartnerOnlineNearbyFollowsOpensTheProfileAndCloses() {
        user(1)
        val profiles = app.record(UserMsgDef.OPEN_WINDOW_NEW_PROFILE)
        val chat = openChat(app, 2, 0)
        val title = chat.titleLayout
        await { title.findViewById<TextView>(R.id.tv_right_name).text.toString().takeIf { it == "Ann" } }
        val avatar = title.findViewById<HeadFrameImageView>(R.id.iv_right_header).circleImageView
        // Checked through the resource the drawable was created from: Ann's avatar is the default
        // female icon.
        assertEquals(R.drawable.icon_avatar_default_female, shadowOf(avatar.drawable).createdFromResId)
        await { title.findViewById<View>(R.id.tv_im_new_distance_layout).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Online", title.findViewById<TextView>(R.id.tv_im_new_time).text.toString())
        val data = app.server.data
        // The expected text is computed from both users' stub locations with the same distanceTo,
        // so the title must show exactly that string.
        val dist = data.user(1)!!.location!!.distanceTo(data.user(2)!!.location!!)
        assertEquals(dist, title.findViewById<TextView>(R.id.tv_im_new_distance).text.toString())

        val follow = title.findViewById<View>(R.id.follow_view)
        await { follow.takeIf { it.visibility == View.VISIBLE } }
        follow.performClick()
        await { follow.takeIf { it.visibility == View.GONE } }
        // find gives null when no relation exists, so comparing with true needs a 1 → 2 relation
        // with follow set.
        assertEquals(true, synchronized(data) { data.relations.find { it.uid == 1L && it.target == 2L }?.follow })

        title.findViewById<View>(R.id.tv_right_name).performClick()
        assertEquals(2L, (await { profiles.firstOrNull() }.obj as ProfileReportBean).uid)

        // the partner's mic: its icon, and the wave while it speaks to me with my voice on
        val mic = title.findViewById<View>(R.id.iv_right_voice)
        val wave = title.findViewById<WaveView>(R.id.wv_right_header)
        // Draws the wave into an 8×8 bitmap; the shadow canvas tells whether a circle was drawn,
        // meaning the wave is showing.
        fun waving() = Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).also { wave.draw(it) }.let { shadowOf(it).hasDrawnCircle() }
        // Statuses 1 and 2 arrive while my own voice is off, so no wave may show.
        title.updateVoiceStatus(1)
        title.updateVoiceStatus(2)
        assertFalse(waving())
        val myVoice = title.findViewById<ImageView>(R.id.iv_voice)
        // Turning my voice on swaps its icon; after that, status 2 must show the wave and the
        // open-mic background.
        myVoice.performClick()
        assertEquals(R.drawable.im_title_my_voice_on, shadowOf(myVoice.drawable).createdFromResId)
        title.updateVoiceStatus(2)
        assertTrue(waving())
        assertEquals(R.drawable.im_title_portrati_mic_open, shadowOf(mic.background).createdFromResId)
        // After status 0 and 5 s of looper time, the wave must be gone and the mic icon closed.
        title.updateVoiceStatus(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(waving())
        assertEquals(R.drawable.im_title_mic_portrait_close, shadowOf(mic.background).createdFromResId)

        title.findViewById<View>(R.id.iv_back).performClick()
        // Back closes the chat, leaving no window.
        assertNull(app.window)
    }

    @Test
    fun groupAHidesTheOnlineRowAndOthersSeeWhenAnOfflineUserWasLast() {
        NewABDefine.SETTINGS.putString(NewABDefine.BBS_FRIENDS_REC_CHANGE.key, NAB.A)
        // Built directly rather than through a chat. The row is forced VISIBLE first, so GONE
        // after bindUser proves that group A hides it.
        val hidden = SingleUserIMTitleLayout(app.activity)
        hidden.findViewById<View>(R.id.tv_im_new_distance_layout).visibility = View.VISIBLE
        hidden.bindUser(user(2))
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.tv_im_new_distance_layout).visibility)

        NewABDefine.SETTINGS.putString(NewABDefine.BBS_FRIENDS_REC_CHANGE.key, NAB.B)
        val title = SingleUserIMTitleLayout(app.activity)
        // In group B, user 3's title shows a last-seen time formatted from 1700000000000 ms by
        // BBSUtils, and an empty distance.
        title.bindUser(user(3))
        val time = await { title.findViewById<TextView>(R.id.tv_im_new_time).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals(BBSUtils.formatPostTimeWithMax(1700000000000), time)
        assertEquals("", title.findViewById<TextView>(R.id.tv_im_new_distance).text.toString())
    }
}
