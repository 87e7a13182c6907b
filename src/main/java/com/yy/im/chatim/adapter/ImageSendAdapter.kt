/*
 * Sends an image message whose remote URL is not known yet by compressing the local file,
 * uploading it and only then sending the protocol message built from the returned URL. The local
 * path is read from reserve2, the measured "width:height" is stored in reserve1, and content
 * receives the uploaded URL. The bean is saved before compression starts, so it exists while the
 * upload is pending. Compression or upload failure marks the bean with status 1, and beans that
 * already carry a URL go straight to the base adapter.
 */
package com.yy.im.chatim.adapter

import android.graphics.BitmapFactory
import com.yy.appbase.ablum_select.mulitablumselect.internal.entity.BasicMediaInfo
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.orZero
import com.yy.base.image.compress.OnCompressListener
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.hiyo.im.IMPostData
import com.yy.hiyo.im.base.IMsgReqCallback
import com.yy.hiyo.im.base.IMsgSendListener
import com.yy.hiyo.im.base.ImImageUploader
import com.yy.hiyo.im.base.ImMsgReqParam
import com.yy.hiyo.im.base.MsgContentCreator
import com.yy.hiyo.im.base.SendImMsgRes
import com.yy.im.MsgProtocolHelper
import com.yy.im.chatim.ChatMsgModel
import com.yy.im.utils.ImageCompressor
import ikxd.msg.IM
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class ImageSendAdapter(msgModel: ChatMsgModel, listeners: List<IMsgSendListener>) : AbsSendMsgAdapter(msgModel, listeners) {

    companion object {
        private const val TAG = "ImageSendAdapter"
    }

    /**
     * An empty content means no uploaded URL exists yet. Any other content skips compression and
     * upload entirely.
     */
    override fun sendImageMsg(param: ImMsgReqParam?, bean: ImMessageDBBean?, callback: IMsgReqCallback<SendImMsgRes>?) {
        if(StringUtils.isEmpty(bean?.content)) {
            MLog.info(TAG, "sendImageMsg remoteUrl null")
            val options = BitmapFactory.Options()
            // Only the bounds are decoded, so no pixel memory is allocated just to learn the image
            // size.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(bean?.reserve2, options)
            val width = options.outWidth
            val height = options.outHeight
            // A 1080×1920 file gives "1080:1920". If the file can't be decoded, the sizes are not
            // positive and reserve1 is cleared to null.
            val imageSize: String? = if (width > 0 && height > 0) "$width:$height" else null
            bean?.reserve1 = imageSize
            // Order state and the bean are persisted before the asynchronous compression, and they
            // reflect the size just measured.
            updateOrderState(bean)
            updateMsgBean(bean)
            // A null bean or path is turned into an empty path here, which leaves the compressor
            // to fail or succeed on it.
            ImageCompressor.compress(bean?.reserve2
                    ?: "", object : OnCompressListener {
                override fun onStart() {
                    MLog.info(TAG, "sendImageMsg compress onStart")
                }

                override fun onSuccess(file: File) {
                    MLog.info(TAG, "sendImageMsg compress onSuccess")
                    // The width and height passed to the uploader are those of the original file,
                    // not of the compressed one.
                    ImImageUploader().uploader(file.absolutePath, object : ImImageUploader.IImageUpload {
                        override fun onUploadFail(path: String, resultCode: Int, exception: Exception) {
                            MLog.info(TAG, "sendImageMsg onUploadFail errorCode=%d, exception=%s", resultCode, exception.toString())
                            // Upload failure marks the message with status 1, as a compression
                            // error does.
                            updateStatus(bean, 1)
                        }

                        override fun onImageReady(path: String, width: Int, height: Int) {
                        }

                        override fun onImageUploadSuccess(path: String, url: String) {
                            MLog.info(TAG, "sendImageMsg onImageUploadSuccess")
                            // With no request parameters nothing is sent after a successful
                            // upload, and the bean's content stays empty.
                            if (param != null) {
                                bean?.content = url
                                // Missing extras fall back to an empty push string and emoji type
                                // 0.
                                val pushStr = param.getExt("pushStr") as String? ?: ""
                                val emojiType = param.getExt("emojiType") as Int?
                                var postData = param.getExt("postData") as IMPostData?
                                val initMsgContentUrl = MsgContentCreator.Instance.initMsgImageContent(url, pushStr, emojiType.orZero(), postData, bean?.fromDiscoveryPage == true)
                                // Session, push and type fields are copied from the incoming
                                // request, and only the message body is replaced with the
                                // URL-based content.
                                val reqBuild = ImMsgReqParam.newBuilder()
                                        .msg(initMsgContentUrl)
                                        .sessionId(param.sessionId)
                                        .pushTitle(param.pushTitle)
                                        .pushContent(param.pushContent)
                                        .innerType(param.innerType)
                                        .msgType(param.msgType)
                                        .pushPayload(param.pushPayload)

                                //url可用，发送图片消息
                                val msg: IM = MsgProtocolHelper.Instance.initMsgReq(reqBuild.build())
                                sendMsg(msg, param.toUid, bean)
                            }
                        }
                    }, width, height)
                }

                override fun onError(e: Throwable) {
                    MLog.info(TAG, "sendImageMsg compress onError %s", e.toString())
                    updateStatus(bean, 1)
                }

                override fun onPatchCompressFinish(photos: CopyOnWriteArrayList<BasicMediaInfo>) {}
            })

        } else {
            super.sendImageMsg(param, bean, callback)
        }
    }

}
