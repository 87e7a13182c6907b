/*
 * Parses the string and, only for the hago scheme, looks up host plus path in ROUTES. It then
 * sends the mapped message id synchronously through MsgDispatcher, with each query parameter
 * copied into the message's Bundle as a string.
 */
package com.yy.appbase.service.impl

import android.net.Uri
import android.os.Bundle
import android.os.Message
import com.yy.appbase.service.IYYUriService
import com.yy.base.logger.MLog
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.user.base.UserMsgDef

/**
 * The app's links: "hago://<host><path>?<query>" goes as the message of ROUTES, with the query's values in
 * its data; other links are logged and left.
 */
class YYUriService : IYYUriService {
    override fun handleUriString(uri: String?) {
        // A null uri becomes empty, has no scheme, and is therefore logged and dropped.
        val link = Uri.parse(uri.orEmpty())
        val what = if (link.scheme == SCHEME) ROUTES[link.host + link.path.orEmpty()] else null
        if (what == null) {
            MLog.info(TAG, "no page for %s", uri)
            return
        }
        val msg = Message.obtain()
        msg.what = what
        // Continuing the example, the Bundle gets x = "1". A repeated key keeps only its first
        // value.
        msg.data = Bundle().apply { link.queryParameterNames.forEach { putString(it, link.getQueryParameter(it)) } }
        MsgDispatcher.getInstance().sendMessageSync(msg)
    }

    companion object {
        private const val TAG = "YYUriService"
        private const val SCHEME = "hago"
        private val ROUTES = mapOf(
            "friend/list" to ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS,
            "fans/list" to UserMsgDef.OPEN_FANS_LIST
        )
    }
}
