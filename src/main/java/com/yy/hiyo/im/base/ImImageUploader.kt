/*
 * Uploads a local image file by POSTing its bytes to the server's /image/upload, with the file
 * name, width and height as query parameters, through the shared HttpUtil.CLIENT. The caller
 * implements IImageUpload and hears onImageReady first, then either onImageUploadSuccess or
 * onUploadFail for that path.
 */
package com.yy.hiyo.im.base

import com.yy.appbase.http.HttpUtil
import com.yy.base.taskexecutor.YYTaskExecutor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Uploads a chat image to the image CDN, whose address is the server's ("/image/upload"): the
 * answer's text is the image's URL. The listener hears on the main thread.
 */
class ImImageUploader {

    interface IImageUpload {
        fun onUploadFail(path: String, resultCode: Int, exception: Exception)
        fun onImageReady(path: String, width: Int, height: Int)
        fun onImageUploadSuccess(path: String, url: String)
    }

    fun uploader(path: String, listener: IImageUpload, width: Int, height: Int) {
        val file = File(path)
        // A missing path or a directory fails at once with code -1, on the caller's thread, and
        // nothing is sent.
        if (!file.isFile) {
            listener.onUploadFail(path, -1, IOException("no image at $path"))
            return
        }
        // Called synchronously on the caller's thread, before the request is enqueued.
        listener.onImageReady(path, width, height)
        val request = Request.Builder()
            .url(HttpUtil.serverAddress() + "/image/upload?name=" + file.name + "&width=" + width + "&height=" + height)
            .post(file.asRequestBody("image/*".toMediaType()))
            .build()
        HttpUtil.CLIENT.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A transport failure carries code -1 rather than an HTTP status.
                YYTaskExecutor.postToMainThread { listener.onUploadFail(path, -1, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                // The status is read before use closes the response. A non-2xx answer, a missing
                // body or blank text leaves url null or empty, which becomes onUploadFail with
                // that status: a 200 with an empty body fails with 200.
                val url = response.use { if (it.isSuccessful) it.body?.string()?.trim() else null }
                YYTaskExecutor.postToMainThread {
                    if (url.isNullOrEmpty()) {
                        listener.onUploadFail(path, code, IOException("upload failed: HTTP $code"))
                    } else {
                        listener.onImageUploadSuccess(path, url)
                    }
                }
            }
        })
    }
}
