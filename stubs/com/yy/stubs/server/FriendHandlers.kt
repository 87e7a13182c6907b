// Stands for the server's friend, address-book, user-status and visitor services.
package com.yy.stubs.server

import common.ERet
import common.Page
import ikxd.apigateway.FriendType
import ikxd.apigateway.PartyStatus
import ikxd.apigateway.UserInfo
import net.ihago.base.api.accessrecords.AccessInfo
import net.ihago.base.api.accessrecords.AccessNotify
import net.ihago.base.api.accessrecords.EAccessNotifyUri
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsReq
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsRsp
import net.ihago.base.srv.addrlist.AddrNotify
import net.ihago.base.srv.addrlist.EAddrNotifyUri
import net.ihago.base.srv.addrlist.GetRedPointReq
import net.ihago.base.srv.addrlist.GetRedPointRes
import net.ihago.base.srv.addrlist.RedPoint
import net.ihago.base.srv.apigateway.Friend
import net.ihago.base.srv.apigateway.GetPlayWithFriendReq
import net.ihago.base.srv.apigateway.GetPlayWithFriendRes
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterReq
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterRes
import net.ihago.base.srv.strategy.GetUserStatusReq
import net.ihago.base.srv.strategy.GetUserStatusRes
import net.ihago.base.srv.strategy.UserStatus

fun StubServer.friendHandlers() {
    // followed users, online and offline, and users found through a permitted source but not followed
    on(GetPlayWithFriendReq::class.java) { uid, req ->
        val online = mutableListOf<UserInfo>()
        val offline = mutableListOf<UserInfo>()
        val notRelated = mutableListOf<UserInfo>()
        for (r in data.relationsOf(uid)) {
            val user = data.user(r.target) ?: continue
            val addr = r.addrlist.takeIf { req.have_contact_permission == true }
            val fb = r.facebook.takeIf { req.have_facebook_permission == true }
            val zalo = r.zalo.takeIf { req.have_zalo_permission == true }
            val type = FriendType.Builder()
                .is_addrlist(addr != null).addr_nick(addr.orEmpty())
                .is_facebook(fb != null).facebook_nick(fb.orEmpty())
                .is_zalo(zalo != null).zalo_nick(zalo.orEmpty())
                .build()
            val info = user.info().bHagoFriend(if (r.friend) 1L else 0L).friend_type(type).build()
            when {
                r.follow || r.friend -> (if (user.online) online else offline).add(info)
                addr != null || fb != null || zalo != null -> notRelated.add(info)
            }
        }
        GetPlayWithFriendRes.Builder().onlineFriends(online).offlineFriends(offline).notRelationFriends(notRelated).build()
    }
    on(ListAddrlistFriendNotRegisterReq::class.java) { uid, req ->
        val registered = data.users.mapNotNull { it.phone }.toSet()
        val contacts = data.contacts.filter { it.uid == uid && it.phone !in registered }
        ListAddrlistFriendNotRegisterRes.Builder()
            .friend(contacts.page(req.page).map { Friend.Builder().phone(it.phone).nick_name(it.name).build() })
            .build()
    }
    on(GetUserStatusReq::class.java) { uid, req ->
        if (req.uids.isEmpty()) throw ServerError(ERet.kRetErrParam.value, "no uids")
        val here = data.user(uid)?.location
        GetUserStatusRes.Builder().users(req.uids.map { id ->
            val user = data.user(id)
            val there = user?.location
            UserStatus.Builder().uid(id).online(user?.online ?: false).offline_at(user?.offline_at ?: 0)
                .dist(if (here != null && there != null) here.distanceTo(there) else "")
                .build()
        }).build()
    }
    // visits since start_time, oldest first; after the last page the next start_time is past the newest visit
    on(GetUserHomePageAccessRecordsReq::class.java) { uid, req ->
        val page = req.page ?: throw ServerError(ERet.kRetErrParam.value, "no page")
        val since = req.start_time ?: 0
        val visits = data.visits.filter { it.owner == uid && it.time >= since && data.user(it.visitor) != null }
            .sortedBy { it.time }
        val items = visits.page(page)
        val end = (page.offset ?: 0) + items.size
        val more = end < visits.size
        GetUserHomePageAccessRecordsRsp.Builder()
            .items(items.map {
                AccessInfo.Builder().user(data.user(it.visitor)!!.info().build()).pageValue(it.page).access_time(it.time).build()
            })
            .page(Page(0, if (more) end else 0, page.limit, visits.size.toLong()))
            .start_time(if (more || visits.isEmpty()) since else visits.last().time + 1)
            .build()
    }
    on(GetRedPointReq::class.java) { uid, _ -> GetRedPointRes.Builder().red(redPoint(uid)).build() }
    onJson("/api/friend/search") { uid, body ->
        val nick = body.get("nick")?.asString.orEmpty().trim()
        if (nick.isEmpty()) throw ServerError(ERet.kRetErrParam.value, "empty search text")
        val index = body.get("index")?.asInt ?: 0
        val limit = body.get("plimit")?.asInt ?: 10
        val found = data.users.filter { it.uid != uid && it.nick.contains(nick, ignoreCase = true) }.sortedBy { it.uid }
        mapOf("friends" to found.drop(index * limit).take(limit).map {
            mapOf("uid" to it.uid, "nick" to it.nick, "avatar" to it.avatar, "sex" to it.sex,
                "birthday" to it.birthday, "country" to it.country, "online" to it.online)
        })
    }
}

/** Records that [visitor] saw [owner]'s home page and tells [owner]'s app. */
fun StubServer.visit(owner: Long, visitor: Long, page: Int = 0, time: Long = System.currentTimeMillis()) {
    synchronized(data) { data.visits.add(Visit(owner, visitor, page, time)) }
    push(owner, "net.ihago.base.api.accessrecords", AccessNotify.Builder().uri(EAccessNotifyUri.kUriAccessUserHomePage).build())
}

/** Tells [uid]'s app how many users its sources found that it does not follow. */
fun StubServer.pushAddrRedPoint(uid: Long) {
    val red = synchronized(data) { redPoint(uid) }
    push(uid, "net.ihago.base.srv.addrlist", AddrNotify.Builder().uri(EAddrNotifyUri.kAddrUriRedPoint).red(red).build())
}

private fun StubServer.redPoint(uid: Long): RedPoint {
    val found = data.relationsOf(uid).filter { !it.follow }
    return RedPoint.Builder()
        .all_count(found.count { it.addrlist != null || it.facebook != null || it.zalo != null }.toLong())
        .phone_count(found.count { it.addrlist != null }.toLong())
        .fb_count(found.count { it.facebook != null }.toLong())
        .zalo_count(found.count { it.zalo != null }.toLong())
        .build()
}

private fun User.info(): UserInfo.Builder {
    val p = party ?: Party()
    return UserInfo.Builder().uid(uid).nick(nick).avatar(avatar).birthday(birthday).sex(sex).hometown(hometown)
        .cid_name(p.cid_name)
        .party_status(PartyStatus.Builder().online(online).plugin(p.plugin).cid(p.cid).gid(p.gid).build())
}

private fun <T> List<T>.page(page: Page?): List<T> =
    drop((page?.offset ?: 0).toInt()).take((page?.limit ?: size.toLong()).toInt())
