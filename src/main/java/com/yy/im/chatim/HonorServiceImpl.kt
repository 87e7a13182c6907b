/*
 * Caches head frames per user: the first getHeadFrameType call for a uid returns an empty
 * HeadFrameType at once and posts a request. The request's answer sets the type on that same
 * object and stores the frame's image URL under that type, where getHeadFrameUrlFromCache finds
 * it.
 */
package com.yy.im.chatim

import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.service.IHonorService
import com.yy.base.logger.MLog
import okhttp3.Call

/** Users' head frames, asked of the server once a user; the frames' image URLs are kept by type. */
class HonorServiceImpl : IHonorService {
    private class HeadFrame(val type: Long, val url: String?)

    private val urls = HashMap<Int, String>()
    private val frames = HashMap<Long, HeadFrameType>()

    override fun getHeadFrameUrlFromCache(type: Int) = urls[type] ?: ""

    /**
     * The placeholder is stored before the request, so later calls for the uid reuse it without
     * asking again, even after a failure.
     */
    override fun getHeadFrameType(uid: Long): HeadFrameType = frames[uid] ?: HeadFrameType().also { frame ->
        frames[uid] = frame
        HttpUtil.postJson("/api/honor/head_frame", mapOf("uid" to uid), HeadFrame::class.java, object : INetRespCallback<HeadFrame> {
            override fun onResponse(response: String, res: BaseResponseBean<HeadFrame>, id: Int) {
                val data = res.data ?: return
                urls[data.type.toInt()] = data.url.orEmpty()
                frame.setValue("headFrameType", data.type)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                MLog.error("HonorService", "head frame of %d: %s", uid, e)
            }
        })
    }
}
