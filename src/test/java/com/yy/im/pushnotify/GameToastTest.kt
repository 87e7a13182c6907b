/*
 * Tests in-app toasts about games. The stub server's invite() pushes a game invite, and accepting
 * it means tapping the toast action; the result is read from GameCenterServiceImpl.engine.context.
 * PK invites, team invites and indie invites are each expected to start a matching context. An
 * invite that expired when it arrived, or later on the server, instead shows the canceled tip and
 * starts nothing. Other cases covered: an invite during a game goes to the engine's invite list,
 * cancelled or hidden toasts go away, a deep-link game toast starts the game, and joining, exiting
 * or matching a game dismisses a showing toast.
 */
package com.yy.im.pushnotify

import com.yy.appbase.service.IUserInfoService
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext
import com.yy.hiyo.game.impl.GameAudioServiceImpl
import com.yy.hiyo.game.impl.GameCenterServiceImpl
import com.yy.hiyo.game.service.IGameAudioService
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.bean.GameContextDef.JoinFrom
import com.yy.hiyo.game.service.bean.GameMatchContext
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.GameTeamMatchContext
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.service
import com.yy.stubs.server.Invite
import com.yy.stubs.server.cancelInvite
import com.yy.stubs.server.invite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GameToastTest : ToastTestBase() {
    /**
     * A getter, so each use looks the service up again.
     */
    private val games get() = service(IGameCenterService::class.java) as GameCenterServiceImpl

    /** The game list and this user's profile are in (the PK toast needs both). */
    private fun ludo(): GameInfo {
        TestApp.await { service(IUserInfoService::class.java).getUserInfo(1, null) }
        return TestApp.await { service(IGameInfoService::class.java).getGameInfoByGid("ludo") }
    }

    @Test
    fun pkInviteShowsItsSenderAndAcceptingPlaysTheGame() {
        val ludo = ludo()
        // Downloaded, and awaited until valid, so that accepting can start the game at once.
        games.downloadGame(ludo)
        TestApp.await { games.isGameValid(ludo).takeIf { it } }
        val invite = app.server.invite(Invite(gid = "ludo", from = 2, to = 1))

        val toast = toast()
        assertEquals("Ann", toast.title)
        assertEquals("invited you to play Ludo", toast.content)
        assertEquals("Friend", TestApp.await { toast.text(R.id.tv_toast_relation).ifEmpty { null } })
        // The show event for this sender is expected with user_type "1".
        assertEquals("1", event("20024017", "show").params["user_type"])
        assertEquals(listOf("notifyToastVoice"), (service(IGameAudioService::class.java) as GameAudioServiceImpl).sound.played)

        toast.tap(R.id.tv_im_toast_action)
        // Accepting dismisses the toast.
        assertNull(shown())
        val played = TestApp.await { games.engine.context }
        assertEquals("ludo", played.gameInfo!!.gid)
        // The room id is the gid joined to the server-assigned pk_id, for example "ludo-" followed
        // by the pk_id.
        assertEquals("ludo-${invite.pk_id}", played.roomId)
        // Both the sender (2) and this user (1) are in the game.
        assertEquals(setOf(2L, 1L), played.users.keys)
    }

    @Test
    fun teamAndIndieInvitesStartTheirGamesAndAnExpiredOneNothing() {
        val ludo = ludo()
        games.downloadGame(ludo)
        TestApp.await { games.isGameValid(ludo).takeIf { it } }
        // Pushes the invite, waits for its toast and taps accept, then returns the pushed Invite.
        fun accept(invite: Invite) = app.server.invite(invite).also { toast().tap(R.id.tv_im_toast_action) }

        // A team_id leads to a team match context; mode 3 is expected back as multiModeCode.
        accept(Invite(gid = "ludo", from = 2, to = 1, team_id = "t-1", template = 4, mode = 3))
        val team = TestApp.await { games.engine.context } as GameTeamMatchContext
        assertEquals(listOf("ludo", "t-1", 2L, 3), listOf(team.gameInfo!!.gid, team.teamId, team.inviteUid, team.multiModeCode))
        // Exiting clears the context, so each later check starts from no game; the expired loop
        // relies on this when it asserts null.
        games.engine.exit(1)
        // time_limit_type together with room_id leads to an indie context carrying that room id
        // and payload.
        accept(Invite(gid = "ludo", from = 3, to = 1, time_limit_type = 2, room_id = "team-1", payload = "p"))
        val indie = TestApp.await { games.engine.context } as IndieGamePlayContext
        assertEquals(listOf("ludo", "team-1", "p"), listOf(indie.gameInfo!!.gid, indie.roomId, indie.payload))
        games.engine.exit(1)

        // expired when it came (caught before asking the server), or later on the server
        for ((pushed, onServer) in listOf(1L to 0L, 0L to 1L)) {
            // Cleared so that getTextOfLatestToast sees only this iteration's tip.
            ShadowToast.reset()
            app.server.invite(Invite(gid = "ludo", from = 2, to = 1, expire_at = pushed)).expire_at = onServer
            toast().tap(R.id.tv_im_toast_action)
            assertEquals(app.activity.getString(R.string.im_invitation_canceled_tips), TestApp.await { ShadowToast.getTextOfLatestToast() })
            TestApp.idle()
            assertNull(games.engine.context)
        }
    }

    @Test
    fun pkInviteDuringAGameGoesToTheGameInsteadOfAToast() {
        // A joined game, with a window of type 103 on top, is what routes the invite to the
        // engine.
        games.joinGame(ludo(), GamePlayContext(JoinFrom.FROM_NOTIFY))
        pushWindow("Game", 103)
        val invite = app.server.invite(Invite(gid = "ludo", from = 2, to = 1))
        assertEquals(invite.pk_id, TestApp.await { games.engine.invites.firstOrNull() }.pkId)
        assertNull(shown())
    }

    @Test
    fun cancelledOrHiddenInviteGoesAway() {
        ludo()
        val invite = app.server.invite(Invite(gid = "ludo", from = 2, to = 1))
        toast()
        app.server.cancelInvite(invite.pk_id)
        // await needs a non-null result, so this returns true once no toast is shown and null
        // before that.
        TestApp.await { if (shown() == null) true else null }

        app.server.invite(Invite(gid = "ludo", from = 3, to = 1))
        assertEquals("Bob", toast().title)
        send(BaseMsgDef.MSG_HIDE_NOTIFY_TOAST)
        TestApp.idle()
        assertNull(shown())
    }

    @Test
    fun downloadedDeepLinkGameToastStartsTheGame() {
        ludo()
        send(BaseMsgDef.SHOW_DEEPLINK_GAME_TOAST, "ludo")
        val toast = toast()
        assertEquals("Ludo", toast.title)
        assertEquals("The game has downloaded. Tap to play", toast.content)

        toast.tap(R.id.tv_im_toast_action)
        assertEquals(JoinFrom.FROM_DEEP_LINK, TestApp.await { games.engine.context }.joinFrom)
    }

    @Test
    fun gameStartExitAndMatchDismissTheToast() {
        val ludo = ludo()
        // Run in order, so exit has a joined game to leave and matchGame starts from no game; a
        // fresh quiz toast is shown before each.
        val events = listOf(
            { games.joinGame(ludo, GamePlayContext(JoinFrom.FROM_NOTIFY)) },
            { games.engine.exit(1) },
            { games.matchGame(ludo, GameMatchContext(JoinFrom.FROM_NOTIFY), null) })
        for (event in events) {
            send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, bundle("uid" to 3L, "text" to "You are in"))
            toast()
            event()
            assertNull(shown())
        }
    }
}
