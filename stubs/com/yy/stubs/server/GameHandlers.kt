// Stands for the server's game services (the game list, game invites and their answers) and room
// services (entering rooms, the room each user is in, the state of team-up rooms).
package com.yy.stubs.server

import common.ERet
import net.ihago.game.api.EImInviteUri
import net.ihago.game.api.GameItem
import net.ihago.game.api.GameResource
import net.ihago.game.api.GetGameListReq
import net.ihago.game.api.GetGameListRes
import net.ihago.game.api.ImInvite
import net.ihago.game.api.ImInviteNotify
import net.ihago.game.api.ImPkAcceptReq
import net.ihago.game.api.ImPkAcceptRes
import net.ihago.game.api.IndieGameAcceptReq
import net.ihago.game.api.IndieGameAcceptRes
import net.ihago.game.api.TeamInviteAcceptReq
import net.ihago.game.api.TeamInviteAcceptRes
import net.ihago.room.api.EnterRoomReq
import net.ihago.room.api.EnterRoomRes
import net.ihago.room.api.GetTeamUpRoomStatusReq
import net.ihago.room.api.GetTeamUpRoomStatusRes
import net.ihago.room.api.GetUserRoomsReq
import net.ihago.room.api.GetUserRoomsRes

private const val GAME_SERVICE = "net.ihago.game.api"
private val OUT_OF_DATE = ERet.kRetErrImPkInviteOutOfDate.value
private val PARAM = ERet.kRetErrParam.value

fun StubServer.gameHandlers() {
    on(GetGameListReq::class.java) { _, _ ->
        GetGameListRes.Builder().games(data.games.map {
            GameItem.Builder().gid(it.gid).gname(it.gname).icon_url(it.icon_url).im_icon_url(it.im_icon_url)
                .game_mode(it.game_mode).version(it.version).in_im(it.in_im).in_voice_room(it.in_voice_room).ext(it.ext)
                .build()
        }).build()
    }
    // the invite is used up by its answer; the accepted PK is played in a room of its own
    on(ImPkAcceptReq::class.java) { uid, req ->
        val invite = data.liveInvite(uid) { it.pk_id == req.pk_id }
        val game = data.game(invite.gid)
        if (req.game_version != game.version) throw ServerError(PARAM, "game ${game.gid} is at version ${game.version}")
        data.invites.remove(invite)
        val accept = req.accept == true
        val room = "${game.gid}-${invite.pk_id}"
        val payload = gson.toJson(mapOf("pk_id" to invite.pk_id, "players" to listOf(invite.from, uid), "gold" to invite.gold))
        ImPkAcceptRes.Builder().pk_id(invite.pk_id).gid(game.gid).accept(accept).is_gold_game(invite.gold)
            .resource(if (accept) GameResource(game.url, room, payload) else null)
            .build()
    }
    on(TeamInviteAcceptReq::class.java) { uid, req ->
        val invite = data.liveInvite(uid) { it.team_id.isNotEmpty() && it.team_id == req.team_id }
        if (req.gid != invite.gid || req.template != invite.template) throw ServerError(PARAM, "not the team's game")
        data.invites.remove(invite)
        TeamInviteAcceptRes(invite.gid, invite.team_id, req.accept == true, invite.mode)
    }
    on(IndieGameAcceptReq::class.java) { _, req ->
        val room = data.room(req.room_id) ?: throw ServerError(OUT_OF_DATE, "room ${req.room_id} is closed")
        IndieGameAcceptRes(gson.toJson(mapOf("room_id" to room.id, "gid" to room.plugin, "owner" to room.owner)))
    }
    roomHandlers()
}

private fun StubServer.roomHandlers() {
    // the owner needs no password; entering moves the user into the room
    on(EnterRoomReq::class.java) { uid, req ->
        val room = data.room(req.room_id) ?: throw ServerError(PARAM, "no room ${req.room_id}")
        if (room.pwd_token.isNotEmpty() && uid != room.owner && req.pwd_token != room.pwd_token) {
            throw ServerError(PARAM, "wrong password for room ${room.id}")
        }
        data.user(uid)?.party = Party(plugin = room.plugin, cid = room.id, cid_name = room.name)
        EnterRoomRes(room.id, room.name, room.plugin)
    }
    on(GetUserRoomsReq::class.java) { _, req ->
        GetUserRoomsRes.Builder().rooms(req.uids.mapNotNull { uid ->
            val cid = data.user(uid)?.party?.cid.orEmpty()
            val hidden = req.only_visible == true && data.room(cid)?.hidden == true
            if (cid.isEmpty() || hidden) null else uid to cid
        }.toMap()).build()
    }
    on(GetTeamUpRoomStatusReq::class.java) { _, req ->
        GetTeamUpRoomStatusRes(data.room(req.room_id)?.playing != true)
    }
}

/** Stores [invite] (with a new pk id if it has none) and pushes it to the invited user. */
fun StubServer.invite(invite: Invite): Invite {
    val proto = synchronized(data) {
        if (invite.pk_id.isEmpty()) invite.pk_id = "pk-${System.nanoTime()}"
        data.invites.add(invite)
        invite.proto(data.user(invite.from))
    }
    push(invite.to, GAME_SERVICE, ImInviteNotify.Builder().uri(EImInviteUri.kUriInvite).invite(proto).build())
    return invite
}

/** The inviter takes invite [pkId] back. */
fun StubServer.cancelInvite(pkId: String) {
    val invite = synchronized(data) { data.invites.find { it.pk_id == pkId }?.also { data.invites.remove(it) } } ?: return
    push(invite.to, GAME_SERVICE, ImInviteNotify.Builder().uri(EImInviteUri.kUriInviteCancel).invite(ImInvite.Builder().pk_id(pkId).build()).build())
}

private fun ServerData.game(gid: String) = games.find { it.gid == gid } ?: throw ServerError(PARAM, "no game $gid")

/** The invite to [uid] that [match]es and has not expired; expired ones are dropped. */
private fun ServerData.liveInvite(uid: Long, match: (Invite) -> Boolean): Invite {
    val now = System.currentTimeMillis()
    invites.removeAll { it.expire_at in 1 until now }
    return invites.find { it.to == uid && match(it) } ?: throw ServerError(OUT_OF_DATE, "the invite is out of date")
}

private fun Invite.proto(sender: User?) = ImInvite.Builder().pk_id(pk_id).gid(gid).from_uid(from).to_uid(to).shadow_uid(shadow)
    .from_nick(sender?.nick.orEmpty()).from_avatar(sender?.avatar.orEmpty()).from_sex(sender?.sex ?: 0)
    .invite_type(invite_type).source(source).time_limit_type(time_limit_type).is_gold_game(gold)
    .team_id(team_id).template(template).room_id(room_id).payload(payload).expire_at(expire_at)
    .build()

/** A game: [url] is where it is played, [version] its package's; [in_im] and [in_voice_room] the lists it is in. */
class Game(
    var gid: String = "",
    var gname: String = "",
    var icon_url: String = "",
    var im_icon_url: String = "",
    var url: String = "",
    var game_mode: Int = 0,
    var version: String = "",
    var in_im: Boolean = false,
    var in_voice_room: Boolean = false,
    var ext: Map<String, String> = emptyMap()
)

/**
 * A game invite from user [from] to user [to]: a PK, a team's ([team_id], made with [template], played in
 * [mode]) or into the indie game room [room_id]. [expire_at] is ms, 0 for never.
 */
class Invite(
    var pk_id: String = "",
    var gid: String = "",
    var from: Long = 0,
    var to: Long = 0,
    var shadow: Long = 0,
    var invite_type: Int = 0,
    var source: Int = 0,
    var time_limit_type: Int = 1,
    var gold: Boolean = false,
    var team_id: String = "",
    var template: Int = 0,
    var mode: Int = 0,
    var room_id: String = "",
    var payload: String = "",
    var expire_at: Long = 0
)

/**
 * A room run by [owner] with [plugin] (a mode such as "chat" or "ktv", or a game id); [pwd_token] locks it,
 * [hidden] keeps it from others' view, [playing]: a team-up room's game runs now.
 */
class Room(
    var id: String = "",
    var name: String = "",
    var owner: Long = 0,
    var plugin: String = "",
    var pwd_token: String = "",
    var hidden: Boolean = false,
    var playing: Boolean = false
)
