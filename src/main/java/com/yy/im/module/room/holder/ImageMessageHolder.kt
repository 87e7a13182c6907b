/*
 * Shows an image message in the chat list. showImage first sizes the loading view and image view
 * from the message's stored image size, or a default square when none is stored. It then picks a
 * path: a local file for the user's own sent message, otherwise the remote content with an
 * optional thumbnail suffix. It loads the image through ImageLoader, and once decoded, resizes the
 * view again from the image's real size. The bound data is stored as a view tag so that load
 * callbacks belonging to a recycled row are ignored. fitImageViewSize maps aspect ratio to size
 * buckets, and getScaleSize shrinks mid-ratio images.
 */
package com.yy.im.module.room.holder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.ImageUtil
import com.yy.base.logger.MLog
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.io.File

open class ImageMessageHolder(itemView: View, mvpContext: IMvpContext) : ChatBaseHolder(itemView, mvpContext) {
    protected fun showImage(loadingView: ImageView, ivImageMsg: RoundImageView, data: ChatMessageData) {
        // The tag is set before loading starts so both callbacks can check that this view still
        // shows this data.
        ivImageMsg.setTag(R.id.chat_message_data, data)
        val message = data.message!!
        var imageSize = message.getImageSize()
        if (imageSize == null) {
            imageSize = intArrayOf(DEFAULT_PIC_SIZE, DEFAULT_PIC_SIZE)
        }
        loadingView.visibility = View.GONE
        ivImageMsg.visibility = View.VISIBLE
        // 设置图片大小
        fitImageViewSize(loadingView, imageSize.get(0), imageSize.get(1))
        fitImageViewSize(ivImageMsg, imageSize.get(0), imageSize.get(1))

        // For the user's own sent message, reserve2 is used as a local file path and is loaded
        // only if that file still exists.
        val path = if (data.message!!.isSendByMe && data.message!!.reserve2 != null && File(data.message!!.reserve2).exists()) {
            data.message!!.reserve2
        } else {
            // These are the layout params just set by fitImageViewSize above, so the limit check
            // uses the placeholder size.
            val imgHeight = loadingView.getLayoutParams()!!.height
            val imgWidth = loadingView.getLayoutParams()!!.width
            val isInLimit = imgHeight > 0 && imgWidth > 0 && imgHeight <= MAX_PIC_SIZE && imgWidth <= MAX_PIC_SIZE
            // The thumbnail suffix is added only when both sides are positive and within
            // MAX_PIC_SIZE and the content is not a GIF; otherwise the plain content is loaded.
            if (isInLimit and !ImageUtil.isGif(data.message!!.content)) data.message!!.content + YYImageUtils.getThumbnailPostfix(75) else data.message!!.content
        }

        ImageLoader.loadImage(ivImageMsg, path, -1, -1, object : ImageLoader.ImageLoadListener {
            override fun onResourceReady(resource: Any, isFirstResource: Boolean, dataSource: DataSource) {
                loadingView.visibility = View.GONE
                val tag = ivImageMsg.getTag(R.id.chat_message_data)
                // Reference comparison: if the holder was rebound to other data while loading, the
                // result is dropped so it cannot overwrite the new row.
                if (data !== tag) {
                    return
                }
                if (data.message!!.contentType == 2) {
                    ivImageMsg.visibility = View.VISIBLE
                    if (resource is Drawable) {
                        try {
                            val actWidth = resource.intrinsicWidth
                            val actHeight = resource.intrinsicHeight
                            // The view is resized only when the decoded size is positive;
                            // otherwise it keeps the estimate from the stored size.
                            if (actWidth > 0 && actHeight > 0) {
                                fitImageViewSize(ivImageMsg, actWidth, actHeight)
                            }
                            ivImageMsg.setImageDrawable(resource)
                        } catch (e: Throwable) {
                            // Debug builds rethrow so the failure surfaces; release builds only
                            // log it.
                            if (RuntimeContext.sIsDebuggable) {
                                throw RuntimeException(e)
                            } else {
                                MLog.error("ChatBaseHolder", e)
                            }
                        }

                    } else if (resource is Bitmap) {
                        val actWidth = resource.width
                        val actHeight = resource.height
                        if (actWidth > 0 && actHeight > 0) {
                            fitImageViewSize(ivImageMsg, actWidth, actHeight)
                        }
                        ivImageMsg.setImageBitmap(resource)
                    }
                }
            }

            override fun onLoadFailed(e: Exception) {
                loadingView.visibility = View.GONE
                val tag = ivImageMsg.getTag(R.id.chat_message_data)
                if (data !== tag) {
                    return
                }
                if (data.message!!.contentType == 2) {
                    ivImageMsg.visibility = View.VISIBLE
                    // A failed load shows the fixed failure drawable, but only if the tag still
                    // matches this data.
                    ivImageMsg.setImageResource(R.drawable.img_received_failed)
                }
            }
        })
        // The show event is reported once per showImage call, not per load result.
        if (data.message != null && data.message!!.fromType == 2) {
            reportShowEvent()
        }
    }

    /**
     * 根据原始图片大小，设置ImageView的大小
     */
    open fun fitImageViewSize(view: ImageView, bitmapWidth: Int, bitmapHeight: Int) {
        // The ratio bands are checked in order, so a near-square ratio such as 1.0 takes the
        // default square before the general mid-range branch. A NaN ratio, as when both sizes are
        // zero, falls to the final else. Example: 200x100 gives ratio 2.0, so the width is
        // MAX_PIC_SIZE and the height is dip2Px(100) * 0.8.
        val lp = view.getLayoutParams()
        var changed = false
        val ratio = bitmapWidth.toFloat() / bitmapHeight.toFloat()
        val width: Int
        val height: Int
        var maxEdge = 100f  // 长边
        if (ratio >= 1.77f) {
            maxEdge = 160f
            height = (ResolutionUtils.dip2Px(bitmapHeight) * (maxEdge / bitmapWidth)).toInt()
            width = MAX_PIC_SIZE
        } else if (ratio <= 0.56f) {
            maxEdge = 160f
            width = (ResolutionUtils.dip2Px(bitmapWidth) * (maxEdge / bitmapHeight)).toInt()
            height = MAX_PIC_SIZE
        } else if (ratio >= 0.75f && ratio <= 1.33f) {
            width = DEFAULT_PIC_SIZE
            height = DEFAULT_PIC_SIZE
        } else if (ratio > 0.56f && ratio < 1.77f) {
            width = (ResolutionUtils.dip2Px(bitmapWidth) * getScaleSize(bitmapWidth, bitmapHeight)).toInt()
            height = (ResolutionUtils.dip2Px(bitmapHeight) * getScaleSize(bitmapWidth, bitmapHeight)).toInt()
        } else {
            width = DEFAULT_PIC_SIZE
            height = DEFAULT_PIC_SIZE
        }
        // setLayoutParams is called only when a value differs, so a rebind with the same size does
        // not request another layout.
        if (lp.width != width) {
            changed = true
            lp.width = width
        }
        if (lp.height != height) {
            changed = true
            lp.height = height
        }
        if (changed) {
            view.setLayoutParams(lp)
        }
    }

    /**
     * Returns 1 for non-positive sizes. Each side over 90 scales to 90/side, and the larger factor
     * wins, so only one side is fitted to 90. Example: 180x120 gives 0.5 and 0.75, so it returns
     * 0.75.
     */
    private fun getScaleSize(width: Int, height: Int): Float {
        if (width <= 0 || height <= 0) {
            return 1f
        }

        var standard = 90f
        var widthScale = 1f
        var heightScale = 1f

        if (width > standard) widthScale = standard / width
        if (height > standard) heightScale = standard / height

        return Math.max(widthScale, heightScale)
    }

    /**
     * Every field of the reported event is a fixed value; no message data is included.
     */
    private fun reportShowEvent() {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20028823")
                .put("function_id", "hago_share_link_show")
                .put("share_content_type", "1"))
    }
}
