/*
 * Checks what each kind of room push toast shows and what tapping it does, by sending one
 * dispatcher message per case and reading the toast that appears. Depending on the case, a tap is
 * checked in one of three ways: the room media later holds the EnterParam for the expected room, a
 * recorded message to another module carries one, or a matching analytics event is reported. The
 * toast title comes from the sender's profile in the server data, so uid 2 shows as "Ann". A tap
 * on the action button also removes the toast.
 */
package com.yy.im.pushnotify

import android.os.Message
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.notify.NotifyPushChannelToastInfo
import com.yy.appbase.service.home.HomeService
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.PageType
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.base.bean.ChannelToastMsg
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.Relation
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RoomToastTest : ToastTestBase() {
    /**
     * Looked up on every access, so it always reads the room service of the app launched for the
     * current test; the cast assumes that service is ChannelServiceImpl.
     */
    private val media get() = (service(IRoomService::class.java) as ChannelServiceImpl).media

    /**
     * Yields null until the media has joined exactly roomId, so the call does not return while no
     * room or a different room is joined.
     */
    private fun entered(roomId: String) = TestApp.await { media.param?.takeIf { media.roomId == roomId } }

    @Test
    fun voiceRoomInviteEntersTheRoomAsInvited() {
        // fromUid goes in as a Long and push_source as a String, and both come back unchanged as
        // showTipsUid and preSource on the EnterParam.
        send(BaseMsgDef.VOICE_ROOM_INVITE_TOAST, bundle("fromUid" to 2L, "roomId" to "room-ann", "roomPwdToken" to "t1", "push_source" to "7"))
        val toast = toast()
        assertEquals("Ann", toast.title)
        assertEquals("invited you to a room", toast.content)

        toast.tap(R.id.tv_im_toast_action)
        val param = entered("room-ann")
        assertEquals(6, param.entry)
        assertTrue(param.isInvited)
        assertEquals(2L, param.showTipsUid)
        assertEquals("7", param.preSource)
        // After the tap the toast is no longer anywhere in the activity's view tree.
        assertNull(shown())
    }

    @Test
    fun channelInviteShowsItsTextAndEnters() {
        // The content key replaces the toast's default invite text.
        send(BaseMsgDef.CHANNEL_INVITE_TOAST, bundle("fromUid" to 2L, "roomId" to "room-ann", "roomPwdToken" to "t1", "content" to "Join my party"))
        val toast = toast()
        assertEquals("Join my party", toast.content)
        // Tapping the toast body rather than its action button also enters, with the same entry
        // value as the voice room invite.
        toast.tap(R.id.layout_normal)
        assertEquals(6, entered("room-ann").entry)
    }

    @Test
    fun mostActiveRoomShowsOnTheHomePageOutsideDiscovery() {
        val home = service(IHomeService::class.java) as HomeService
        // channel_toast_from is stored as an Int; the token is later found under extra["token"] of
        // the EnterParam.
        val active = bundle("uid" to 3L, "roomId" to "room-bob", "gid" to "chat", "channel_toast_from" to 2, "token" to "tk9")
        send(BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM, active)
        // Idling runs the posted work, so assertNull here means the message was dropped, not
        // merely delayed: no toast without the home window on top.
        TestApp.idle()
        assertNull(shown())
        pushWindow("HomePageNew")
        // With the home window on top but the discovery tab selected, the same message still shows
        // nothing.
        home.showTab(PageType.DISCOVERY)
        send(BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM, active)
        TestApp.idle()
        assertNull(shown())

        // Only once the follow tab is selected does the toast appear.
        home.showTab(PageType.FOLLOW)
        send(BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM, active)
        toast().tap(R.id.tv_im_toast_action)
        val param = entered("room-bob")
        assertEquals(155, param.entry)
        assertEquals("tk9", param.extra["token"])
        assertEquals("room-bob", event("20028823", "emain_active_notify_click").params["room_id"])
    }

    @Test
    fun channelToastEntersItsRoomAndReportsItsPlugin() {
        val toastMsg = ChannelToastMsg().apply {
            msg = ChannelToastMsg.Msg(3)
            charSequenceContent = "Come sing with us"
            params = ChannelToastMsg.Params().apply { roomId = "room-ann"; password = "t1" }
        }
        // arg1 decides what a tap reports: 1 reports channelpg_invite_guide_click after entering,
        // and 2 reports room_invite_success with the gid.
        send(BaseMsgDef.SHOW_CHANNEL_TOAST_MSG, toastMsg, arg1 = 1)
        val toast = toast()
        assertEquals("Bob", toast.title)
        assertEquals("Come sing with us", toast.content)

        toast.tap(R.id.content_layout)
        entered("room-ann")
        // event() throws when no matching event exists, so the bare call acts as the assertion.
        event("20028823", "channelpg_invite_guide_click")

        send(BaseMsgDef.SHOW_CHANNEL_TOAST_MSG, toastMsg, arg1 = 2)
        toast().tap(R.id.content_layout)
        assertEquals("chat", event("20028823", "room_invite_success").params["gid"])
    }

    @Test
    fun officialGameGuideAsksTheChannelToEnter() {
        // The messages sent under this id are collected in sent; the guide toast sends this
        // message rather than joining the room itself.
        record(AppbaseMsgDef.ChannelMsgDef.OFFICIAL_MSG_GAME_USER_ENTER_CHANNEL)
        send(BaseMsgDef.OFFICIAL_GAME_TO_CHANNEL, NotifyPushChannelToastInfo("room-ann", "ludo", "Ludo night", "Play in the official room"))
        val toast = toast()
        assertEquals("Ludo night", toast.title)
        assertEquals("Play in the official room", toast.content)

        toast.tap(R.id.tv_im_toast_action)
        // The first recorded message carries the EnterParam, with the guide's game id under
        // key_guide_game_id.
        val param = TestApp.await { sent.firstOrNull() }.obj as EnterParam
        assertEquals("room-ann", param.roomId)
        assertEquals(39, param.entry)
        assertEquals("ludo", param.extra["key_guide_game_id"])
        assertNull(shown())
    }

    @Test
    fun officialGameToastMarksAFriendAndEntersTheTeamUpRoom() {
        // Waits until uid 2 is a friend locally; otherwise the toast could render before the
        // relation loads and show no "Friend" label.
        TestApp.await { service(IRelationService::class.java).getRelationLocal(2)?.takeIf { it.relation == Relation.FRIEND } }
        val data = bundle("fromUid" to 2L, "gid" to "hago.amongus", "title" to "Among Us crew", "content" to "Ann is waiting", "roomId" to "team-1")
        // This message takes its bundle as the data of an android Message, not as the obj itself.
        send(ImBaseMsgDef.MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY, Message.obtain().apply { this.data = data })
        val toast = toast()
        assertEquals("Among Us crew", toast.title)
        assertEquals("Ann is waiting", toast.content)
        assertEquals("Friend", toast.text(R.id.tv_toast_relation))

        toast.tap(R.id.tv_im_toast_action)
        entered("team-1")
    }
}
