/*
 * Sends one GetRedPointReq over HTTP through ProtoManager and copies the reply's red block into a
 * FriendRedPointBean for the listener. The listener is called only when the code counts as success
 * and the reply has a red block.
 */
package com.yy.im.addfriend

import com.yy.base.logger.MLog
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import net.ihago.base.srv.addrlist.GetRedPointReq
import net.ihago.base.srv.addrlist.GetRedPointRes

/** Asks the server how many new friends the address book, Facebook and Zalo found; a failure is only logged. */
class FriendRedPointFetcher {
    fun fetch(listener: FriendRedPointListener) {
        ProtoManager.getInstance().with().sendHttp(GetRedPointReq.Builder().build(), success = { res: GetRedPointRes, code, msg ->
            val red = res.red
            if (ProtoManager.isSuccessCode(code) && red != null) {
                listener.onRedPointFetched(FriendRedPointBean().apply {
                    allCount = red.all_count
                    phoneCount = red.phone_count
                    facebookCount = red.fb_count
                    zaloCount = red.zalo_count
                })
            } else {
                MLog.error(TAG, "fetch red point code: %d, msg: %s", code, msg)
            }
        }, error = { code, msg -> MLog.error(TAG, "fetch red point failed code: %d, msg: %s", code, msg) })
    }

    companion object {
        private const val TAG = "FriendRedPointFetcher"
    }
}
