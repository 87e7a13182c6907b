// Stands for the server's database: the users, their relations, address books and home-page
// visits, loaded from the JSON data file that the person running the server gives.
package com.yy.stubs.server

import com.google.gson.Gson
import java.io.File
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ServerData {
    var users = mutableListOf<User>()
    var relations = mutableListOf<Relation>()
    var contacts = mutableListOf<Contact>()
    var visits = mutableListOf<Visit>()
    var games = mutableListOf<Game>()
    var invites = mutableListOf<Invite>()
    var rooms = mutableListOf<Room>()
    var dyres = mutableListOf<DyRes>()
    var messages = mutableListOf<ImMsg>()
    var headFrames = mutableListOf<HeadFrame>()
    var products = mutableListOf<Product>()
    var ai_behaviors = mutableListOf<AiBehavior>()

    fun user(uid: Long) = users.find { it.uid == uid }

    fun room(id: String?) = rooms.find { it.id == id }

    fun relationsOf(uid: Long) = relations.filter { it.uid == uid }

    companion object {
        fun parse(json: String): ServerData = Gson().fromJson(json, ServerData::class.java)

        fun load(file: File) = parse(file.readText())
    }
}

/** Times are ms; [party] is the room or game the user is in. */
class User(
    var uid: Long = 0,
    var nick: String = "",
    var avatar: String = "",
    var sex: Int = 0,
    var birthday: String = "",
    var country: String = "",
    var hometown: String = "",
    var phone: String? = null,
    var online: Boolean = false,
    var offline_at: Long = 0,
    var location: Location? = null,
    var party: Party? = null,
    var pay_level: Int = 0
)

class Location(var lat: Double = 0.0, var lng: Double = 0.0) {
    /** Great-circle distance to [other], e.g. "2.5km". */
    fun distanceTo(other: Location): String {
        fun rad(d: Double) = Math.toRadians(d)
        val h = sin(rad(other.lat - lat) / 2).pow(2) +
            cos(rad(lat)) * cos(rad(other.lat)) * sin(rad(other.lng - lng) / 2).pow(2)
        return String.format(Locale.US, "%.1fkm", 2 * 6371.0 * asin(sqrt(h)))
    }
}

class Party(var plugin: String = "", var cid: String = "", var cid_name: String = "", var gid: String = "")

/**
 * What user [uid] has with user [target]: [follow] on the app, [friend] when both follow; the
 * target's name in uid's address book ([addrlist]), on Facebook or on Zalo when found there.
 */
class Relation(
    var uid: Long = 0,
    var target: Long = 0,
    var follow: Boolean = false,
    var friend: Boolean = false,
    var addrlist: String? = null,
    var facebook: String? = null,
    var zalo: String? = null
)

/** An entry of user [uid]'s address book. */
class Contact(var uid: Long = 0, var phone: String = "", var name: String = "")

/** [visitor] saw [owner]'s home page ([page]) at [time]. */
class Visit(var owner: Long = 0, var visitor: Long = 0, var page: Int = 0, var time: Long = 0)

/** A resource of the dynamic resource CDN: its [name] and the image [file] on this machine that is served for it. */
class DyRes(var name: String = "", var file: String = "")

/** A diamond package on sale: [price] as the store shows it, e.g. "$0.99". */
class Product(var id: String = "", var diamonds: Long = 0, var price: String = "")

/** User [uid] asked AI user [ai_uid] to act ([invoke_type], an InvokeType value) with [extend_info]. */
class AiBehavior(var uid: Long = 0, var ai_uid: Long = 0, var invoke_type: Int = 0, var extend_info: Map<Int, String> = emptyMap())

/** An IM message [from] sent [to] in chat [session]: its type and content JSON; [time] ms. */
class ImMsg(var id: Long = 0, var from: Long = 0, var to: Long = 0, var session: String = "", var type: Int = 0, var content: String = "", var time: Long = 0)

/** The head frame user [uid] wears: frame [type] (0 none), whose image is at [url]. */
class HeadFrame(var uid: Long = 0, var type: Long = 0, var url: String = "")
