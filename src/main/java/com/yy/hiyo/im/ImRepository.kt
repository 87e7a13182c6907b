package com.yy.hiyo.im

import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.im.model.netmodel.SearchFriendsData

/** The IM module's requests to the server's HTTP API. */
object ImRepository {
    /** Users whose nick holds [nick], page [index] of [plimit] users. */
    fun searchFriendsWithNick(nick: String, index: Int, plimit: Int, callback: INetRespCallback<SearchFriendsData>) {
        HttpUtil.postJson(
            "/api/friend/search",
            mapOf("nick" to nick, "index" to index, "plimit" to plimit),
            SearchFriendsData::class.java,
            callback
        )
    }
}
