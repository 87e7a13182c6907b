/*
 * Binds a shared-link chat message into a card and reports when the card is shown or clicked. The
 * card has a title, an optional description or reserve2 line, a cover image in a rounded or
 * circular view, an avatar, and, when fromType is 7, up to three small avatars with a count.
 * setData fills the views from the bound ImMessageDBBean and then reports a show event. A click
 * opens jumpUrl through the URI service and reports a click event. Both reports choose their
 * events by reserve3, and for fromType 6 or 7 they also parse jumpUrl query parameters into a
 * landing-card event through reportLandCard.
 */
package com.yy.im.module.room.holder

import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.extensions.to
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.memoryrecycle.views.YYView
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

open class ShareMessageHolder(
    itemView: View,
    baseRecyclerAdapter: IMvpContext
) : ChatBaseHolder(itemView, baseRecyclerAdapter), View.OnClickListener {

    /**
     * The item from the last setData call. onClick and getShareSource both read it, so they always
     * see the same message as the views. It stays null until the first binding, and onClick does
     * nothing while it is null.
     */
    private var messageData: ChatMessageData? = null
    private val titleView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvTitle)
    }
    private val rcivAvatarView by lazy {
        itemView.findViewById<RoundConerImageView>(R.id.rcivAvatar)
    }
    private val civAvatarView by lazy {
        itemView.findViewById<CircleImageView>(R.id.civAvatar)
    }
    private val timeView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_time)
    }
    private val ivEnterView by lazy {
        itemView.findViewById<YYImageView>(R.id.ivEnter)
    }
    private val descriptionView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvDescription)
    }
    private val contentView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvContent)
    }
    private val contentLayout by lazy {
        itemView.findViewById<ConstraintLayout>(R.id.contentLayout)
    }
    private val avatar1View by lazy {
        itemView.findViewById<CircleImageView>(R.id.avatar1)
    }
    private val avatar2View by lazy {
        itemView.findViewById<CircleImageView>(R.id.avatar2)
    }
    private val avatar3View by lazy {
        itemView.findViewById<CircleImageView>(R.id.avatar3)
    }
    private val countView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvCount)
    }
    private val bottomView by lazy {
        itemView.findViewById<YYView>(R.id.bottomView)
    }
    private val gradientView by lazy {
        itemView.findViewById<YYView>(R.id.gradientView)
    }

    /**
     * One ConstraintSet is reused for every binding. Each use starts with clone(contentLayout),
     * which copies the current layout, so no constraint from an earlier message carries over.
     */
    private val constraintSet = ConstraintSet()

    override fun onClick(v: View?) {
        messageData?.message?.let { message ->
            ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)
                ?.handleUriString(message.jumpUrl)
            reportClick(message)
        }
    }

    /**
     * Binding runs in a fixed order. Listeners and the time line come first, then the cover and
     * text branch, then the avatar and bottom bar, then the fromType 7 extras, and finally the
     * show report. Each visibility is set on every pass because the holder is reused for other
     * messages.
     */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        messageData = data
        // The long-click listener reads the data back from this tag rather than from messageData.
        // If data is null the tag is null, the is-check fails, and the listener returns false, so
        // the long press is not consumed.
        itemView.setTag(R.id.chat_message_data, data)
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener { v ->
            if (v.getTag(R.id.chat_message_data) is ChatMessageData) {
                eventCallback?.onMessageLongClick(v.getTag(R.id.chat_message_data) as ChatMessageData, v)
                true
            } else {
                false
            }
        }
        setFormatTimeInfo(timeView, data)

        data?.message?.let { msg ->
            titleView.text = msg.reserve1
            // The holder is reused across messages, so the description and the reserve2 text are
            // hidden first and shown only when there is content.
            descriptionView.setGone()
            contentView.setGone()
            if (msg.content.isNotNullOrEmpty()) {
                descriptionView.setVisible()
                descriptionView.text = msg.content
            }
            // With a cover image, isSameCity chooses where it goes. For same-city messages the
            // rounded view is made INVISIBLE, so it keeps its space, and the image loads into the
            // circular view instead. Either way the circular view is then anchored below the
            // rounded view. The reserve5 step further down runs afterwards and has the last word
            // on the circular view's image and visibility.
            if (msg.imageUrl.isNotNullOrEmpty()) {
                if (msg.isSameCity) {
                    rcivAvatarView.visibility = View.INVISIBLE
                    ImageLoader.loadImage(
                        civAvatarView,
                        msg.imageUrl,
                        R.drawable.icon_default_photo
                    )
                } else {
                    rcivAvatarView.visibility = View.VISIBLE
                    ImageLoader.loadImage(
                        rcivAvatarView,
                        msg.imageUrl,
                        R.drawable.icon_default_photo
                    )
                }
                constraintSet.clone(contentLayout)
                constraintSet.connect(
                    civAvatarView.id,
                    ConstraintSet.TOP,
                    rcivAvatarView.id,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(contentLayout)
            } else {
                // With no cover image, the rounded view is removed and the layout is asked to
                // re-measure. When fromType is not 7, the circular view is anchored below the
                // reserve2 line, but only if that line has text.
                rcivAvatarView.setGone()
                rcivAvatarView.requestLayout()
                if (msg.fromType != 7) {
                    if (msg.reserve2.isNotNullOrEmpty()) {
                        contentView.visibility = View.VISIBLE
                        contentView.text = msg.reserve2
                        constraintSet.clone(contentLayout)
                        constraintSet.connect(
                            civAvatarView.id,
                            ConstraintSet.TOP,
                            contentView.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.applyTo(contentLayout)
                    } else {
                        contentView.visibility = View.GONE
                    }
                } else {
                    // For fromType 7 the rounded view is made visible again here rather than left
                    // gone, and the load uses the same imageUrl that the branch above found empty.
                    rcivAvatarView.visibility = View.VISIBLE
                    ImageLoader.loadImage(
                        rcivAvatarView,
                        msg.imageUrl,
                        R.drawable.icon_default_photo
                    )
                }
            }
            // The count and the bottom bar are reset on every binding. The bottom bar is shown
            // only when reserve5 is empty, that is, when the circular avatar is hidden. A
            // non-empty reserve5 gets the small-thumbnail suffix and the male default placeholder.
            countView.visibility = View.GONE
            bottomView.visibility = View.GONE
            if (msg.reserve5.isNotNullOrEmpty()) {
                civAvatarView.visibility = View.VISIBLE
                ImageLoader.loadImage(
                    civAvatarView,
                    msg.reserve5 + YYImageUtils.getThumbSmall(),
                    R.drawable.icon_avatar_default_male
                )
            } else {
                civAvatarView.visibility = View.GONE
                bottomView.visibility = View.VISIBLE
            }
            // The gradient and the count belong only to fromType 7. The count text is taken
            // straight from serial.
            if (msg.fromType == 7) {
                gradientView.visibility = View.VISIBLE
                if (msg.serial.isNotNullOrEmpty()) {
                    countView.visibility = View.VISIBLE
                    countView.text = msg.serial
                } else {
                    countView.visibility = View.GONE
                }
                if (msg.extra.isNotNullOrEmpty()) {
                    // extra holds avatar URLs separated by ",,". For example, "a,,b" gives two
                    // entries, and only avatar1 and avatar2 are loaded. Five entries still load
                    // just the first three. Each URL gets the small-thumbnail suffix.
                    val urlList = msg.extra.split(",,")
                    when {
                        urlList.size == 1 -> {
                            ImageLoader.loadImage(avatar1View, urlList[0] + YYImageUtils.getThumbSmall())
                        }
                        urlList.size == 2 -> {
                            ImageLoader.loadImage(avatar1View, urlList[0] + YYImageUtils.getThumbSmall())
                            ImageLoader.loadImage(avatar2View, urlList[1] + YYImageUtils.getThumbSmall())
                        }
                        urlList.size > 2 -> {
                            ImageLoader.loadImage(avatar1View, urlList[0] + YYImageUtils.getThumbSmall())
                            ImageLoader.loadImage(avatar2View, urlList[1] + YYImageUtils.getThumbSmall())
                            ImageLoader.loadImage(avatar3View, urlList[2] + YYImageUtils.getThumbSmall())
                        }
                    }
                }
            } else {
                gradientView.visibility = View.GONE
            }
            reportShareShow(msg)
        }

    }

    /**
     * Sends the show events. Text and voice channel shares report the base share event with
     * room_id set to gameId and share_content_id set to reserve4. The two video-list values each
     * report a separate event whose share_source comes from getShareSource. Any other reserve3
     * sends no base show event, which differs from reportClick.
     */
    private fun reportShareShow(msg: ImMessageDBBean) {
        val eventValue =
            HiidoEvent.obtain().eventId("20028823").put("function_id", "hago_share_link_show")
                .put("share_content_type", "2")
        when (msg.reserve3) {
            "text_channel", "voice_channel" -> {
                HiidoStatis.reportEvent(
                    eventValue.put("room_id", msg.gameId).put("share_content_id", msg.reserve4)
                )
            }
            "video_list_guest" -> {
                val event = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_show")
                    .put("originators_uid", msg.gameId)
                    .put("share_source", getShareSource())
                HiidoStatis.reportEvent(event)
            }
            "video_list_host" -> {
                val event = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_land_show")
                    .put("originators_uid", msg.gameId)
                    .put("share_source", getShareSource())
                HiidoStatis.reportEvent(event)
            }
        }
        // 动态和标签分享落地页事件上报
        if (msg.fromType == 6 || msg.fromType == 7) {
            // Any exception while parsing the URL or reading parameters skips only the
            // landing-card report. The events already sent above are not affected.
            try {
                val uri = Uri.parse(msg.jumpUrl)
                // A missing query parameter becomes "", so every key is always sent. For example,
                // "...?tagId=12&source=3" yields function id "tag_land_card_show", tagid "12",
                // share_source "3", and empty post fields. An empty tagId yields the post variant
                // instead.
                val tagId = uri.getQueryParameter("tagId") ?: ""
                val postId = uri.getQueryParameter("postId") ?: ""
                val source = uri.getQueryParameter("source") ?: ""
                val postPageSource = uri.getQueryParameter("postPageSource") ?: ""
                val tagDetailPageSource = uri.getQueryParameter("tagDetailPageSource") ?: ""
                reportLandCard(
                    if (tagId.length > 0) "tag_land_card_show" else "post_land_card_show",
                    tagId, postId, source, postPageSource, tagDetailPageSource
                )
            } catch (e: Exception) {
                // a malformed jump url only skips this report
            }
        }
    }

    /**
     * Derives share_source from the bound message, not from the msg argument of the caller. gameId
     * is parsed as a number. Below 10000 the result is "5". Otherwise the result is "7" when the
     * message uid equals that number, and "6" when it does not. For example, gameId "12345" with
     * uid 12345 gives "7", and with uid 999 gives "6".
     */
    private fun getShareSource(): String {
        val originatorUid = StringUtils.parseLong(messageData?.message?.gameId)
        return when {
            originatorUid < 10000 -> {
                "5"
            }
            else -> {
                val msg = messageData?.message
                if (msg?.uid == originatorUid) {
                    "7"
                } else {
                    "6"
                }
            }
        }

    }

    /**
     * Sends the click events, called from onClick after the jump URL has been handed to the URI
     * service. It follows the same reserve3 split as reportShareShow, with one extra case: any
     * other reserve3 still reports the base click event, using gameId as share_content_id and
     * leaving out room_id.
     */
    protected fun reportClick(msg: ImMessageDBBean) {
        val eventValue =
            HiidoEvent.obtain().eventId("20028823").put("function_id", "hago_share_link_click")
                .put("share_content_type", "2")
        when (msg.reserve3) {
            "text_channel", "voice_channel" -> {
                HiidoStatis.reportEvent(
                    eventValue.put("room_id", msg.gameId).put("share_content_id", msg.reserve4)
                )
            }
            "video_list_guest" -> {
                val event = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_ landing_click")
                    .put("originators_uid", msg.gameId)
                    .put("share_source", getShareSource())
                HiidoStatis.reportEvent(event)
            }
            "video_list_host" -> {
                val event = HiidoEvent.obtain().eventId("20036879")
                    .put("function_id", "video_aggregation_ landing_click")
                    .put("originators_uid", msg.gameId)
                    .put("share_source", getShareSource())
                HiidoStatis.reportEvent(event)
            }
            else -> {
                HiidoStatis.reportEvent(
                    eventValue.put("share_content_id", msg.gameId)
                )
            }
        }

        // 动态和标签分享点击上报
        if (msg.fromType == 6 || msg.fromType == 7) {
            // This mirrors the show path. The same five query parameters are read, with "" for any
            // that are missing, and parse failures are swallowed so that only this report is lost.
            try {
                val uri = Uri.parse(msg.jumpUrl)
                val tagId = uri.getQueryParameter("tagId") ?: ""
                val postId = uri.getQueryParameter("postId") ?: ""
                val source = uri.getQueryParameter("source") ?: ""
                val postPageSource = uri.getQueryParameter("postPageSource") ?: ""
                val tagDetailPageSource = uri.getQueryParameter("tagDetailPageSource") ?: ""
                reportLandCard(
                    (tagId.length > 0).to(
                        "tag_land_card_click",
                        "post_land_card_click"
                    ),
                    tagId, postId, source, postPageSource, tagDetailPageSource
                )
            } catch (e: Exception) {
                // a malformed jump url only skips this report
            }
        }
    }

    /**
     * Builds one event from the given values without changing them. shareSource here is the source
     * query parameter taken from jumpUrl, not the value from getShareSource, and it is sent under
     * the same share_source key.
     */
    private fun reportLandCard(
        functionId: String, tagId: String, postId: String, shareSource: String,
        postPageSource: String, tagDetailPageSource: String
    ) {
        val event = HiidoEvent.obtain().eventId("20036879")
            .put("function_id", functionId)
            .put("tagid", tagId)
            .put("post_id", postId)
            .put("share_source", shareSource)
            .put("post_pg_source", postPageSource)
            .put("tag_detail_pg_source", tagDetailPageSource)
        HiidoStatis.reportEvent(event)
    }
}
