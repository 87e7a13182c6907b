package com.yy.appbase.push

import org.json.JSONObject

/**
 * A push to show in the notification bar: its type (the channel it goes to), its source, the payload a tap
 * hands to the app, the texts, and who (uid) or which game (gid) it is about.
 */
class PushNotificationData(val pushId: Long, val type: String, val sourceType: String?, val payload: String?) {
    var content: String? = null
    var title: String? = null
    var avatar: String? = null
    var sound = false
    var vibrate = false
    var uid = 0L
    var gid = ""

    constructor(type: String, sourceType: String?, payload: JSONObject) : this(0, type, sourceType, payload.toString())

    constructor(type: String, sourceType: String?, payload: String?) : this(0, type, sourceType, payload)

    constructor(pushId: Long, type: String, sourceType: String?, payload: JSONObject) :
        this(pushId, type, sourceType, payload.toString())

    fun with(content: String?, title: String?, avatar: String?) = apply {
        this.content = content
        this.title = title
        this.avatar = avatar
    }

    fun with(sound: Boolean, vibrate: Boolean) = apply {
        this.sound = sound
        this.vibrate = vibrate
    }

    fun withUid(uid: Long) = apply { this.uid = uid }

    fun withGid(gid: String) = apply { this.gid = gid }
}
