package com.yy.hiyo.im

import org.json.JSONException
import org.json.JSONObject

object ImMsgUtils {
    /**
     * A message's JSON body: the object, and whether [msg] was JSON at all. A null, empty or
     * malformed body gives an empty object and false.
     */
    @JvmStatic
    fun parseMsgJson(msg: String?): Pair<JSONObject, Boolean> {
        if (msg.isNullOrEmpty()) {
            return Pair(JSONObject(), false)
        }
        return try {
            Pair(JSONObject(msg), true)
        } catch (e: JSONException) {
            Pair(JSONObject(), false)
        }
    }
}
