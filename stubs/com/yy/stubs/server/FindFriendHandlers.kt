// Stands for the server's address-book upload, people-discovery and dynamic-resource (CDN) services.
package com.yy.stubs.server

import common.ERet

fun StubServer.findFriendHandlers() {
    // the server needs the friends of a source until it holds some: the address book, or Facebook friends found
    onJson("/api/addrlist/check_upload") { uid, body ->
        val need = when (body.get("type")?.asString) {
            "contact" -> data.contacts.none { it.uid == uid }
            "facebook" -> data.relationsOf(uid).none { it.facebook != null }
            else -> throw ServerError(ERet.kRetErrParam.value, "unknown type")
        }
        mapOf("need" to need)
    }
    // an address book replaces the user's; this stand-in has no Facebook graph, so a Facebook upload changes nothing
    onJson("/api/addrlist/upload") { uid, body ->
        when (body.get("type")?.asString) {
            "contact" -> {
                data.contacts.removeAll { it.uid == uid }
                body.getAsJsonArray("contacts")?.map { it.asJsonObject }?.forEach {
                    data.contacts.add(Contact(uid, it.get("phone").asString, it.get("name").asString))
                }
            }
            "facebook" -> Unit
            else -> throw ServerError(ERet.kRetErrParam.value, "unknown type")
        }
        null
    }
    // users the user does not follow, those followed by more of the user's followings first
    onJson("/api/bbs/discover_people") { uid, body ->
        val followed = data.relationsOf(uid).filter { it.follow }.map { it.target }.toSet()
        val people = data.users.filter { it.uid != uid && it.uid !in followed }
            .map { user -> user to data.relations.filter { it.target == user.uid && it.follow && it.uid in followed } }
            .sortedByDescending { it.second.size }
        val offset = body.get("offset")?.asInt ?: 0
        val limit = body.get("limit")?.asInt ?: people.size
        mapOf("total" to people.size, "people" to people.drop(offset).take(limit).map { (user, via) ->
            mapOf(
                "user" to mapOf("uid" to user.uid, "nick" to user.nick, "avatar" to user.avatar),
                "reason" to (via.firstOrNull()?.let { "Followed by " + data.user(it.uid)?.nick } ?: ""),
                "online" to user.online
            )
        })
    }
    // the image file the data file names for the resource
    route("/dyres/") { ex ->
        val name = ex.requestURI.path.removePrefix("/dyres/")
        val res = synchronized(data) { data.dyres.find { it.name == name } } ?: throw IllegalArgumentException("no resource $name")
        java.io.File(res.file).readBytes()
    }
}
