/*
 * Renders a game-invite chat bubble whose title, description, cover, play-button visibility and
 * target game come from a JSON object stored in the message's reserve3 field. setData caches the
 * ChatMessageData, fills the views, sets the click listener and sends two show reports. The game's
 * download state then drives the play button through setPlayBtn, both at bind time and later
 * through the download view's state listener. setPlayBtn reads the cached message through
 * getBtnText, so chatMessageData has to be stored before any state is applied. Clicks either pause
 * an active download or go to eventCallback.
 */
package com.yy.im.module.room.holder

import android.text.TextUtils
import android.view.View
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.DontProguardClass
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.bean.GameDownloadInfo
import com.yy.hiyo.game.base.widget.GameDownloadingView
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.ui.widget.ImTimeTextView
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

@DontProguardClass
abstract class AbstractChatGameInviteNewHolder(itemView: View, adapter: IMvpContext) : ChatBaseHolder(itemView, adapter) {

    /**
     * Message of the current bind, read later by getBtnText and the click report; every setData
     * call replaces it, including with null.
     */
    private var chatMessageData: ChatMessageData? = null

    /**
     * Configures the download view once per holder: one 150dp width for the progress bar, its
     * default and its light, and a listener so every later download state change rewrites the play
     * button.
     */
    init {
        itemView.findViewById<GameDownloadingView>(R.id.gdvDownload).run {
            setMarkBackground(0xb3000000.toInt())
            val barWidth = ResolutionUtils.dip2Px(150f).toInt()
            setType(2)
            setProgressBarWidth(barWidth)
            setDefaultProgressBarWidth(barWidth)
            setDefaultLightWidth(barWidth)
            setDownloadStateListener(object : GameDownloadingView.IDownloadStateListener {
                override fun onStateChange(state: GameDownloadInfo.DownloadState) {
                    setPlayBtn(state)
                }
            })
            setProgressShow(true)
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // Stored before the JSON block below, because setPlayBtn there calls getBtnText, which
        // reads this field.
        chatMessageData = data
        MLog.debug("AbstractChatGameInviteHolder", "data: $data")
        data?.let {
            it.message?.let { messageDbBean ->
                itemView.setOnClickListener(InviteClickListener(messageDbBean, this, it))
                setFormatTimeInfo(itemView.findViewById<ImTimeTextView>(R.id.tv_time), it)
                // Any exception raised while parsing reserve3 or filling the views is only logged;
                // views set before the failure keep their new values and the rest keep what the
                // previous bind left.
                try {
                    JsonParser.obtainJSONObject(messageDbBean.reserve3).run {
                        val gameId = this.optString("gameId", "")
                        itemView.findViewById<YYTextView>(R.id.tvTitle).text = this.optString("inviteTitle", "")
                        itemView.findViewById<YYTextView>(R.id.tvDescription).text = this.optString("inviteContent", "")
                        ImageLoader.loadImage(itemView.findViewById<RoundConerImageView>(R.id.rcivCover), this.optString("inviteImage", ""), R.drawable.icon_default_photo)
                        // showButton defaults to true, so a payload without that key still shows
                        // the play button.
                        val showButton = this.optBoolean("showButton", true)
                        itemView.findViewById<YYTextView>(R.id.tvBtnPlay).visibility = if (showButton) View.VISIBLE else View.GONE
                        // When no game matches gameId, including the empty default, the tag is
                        // cleared but the download view and play button keep their state from the
                        // previous bind.
                        val gameInfo = ServiceManagerProxy.getInstance().getService(IGameInfoService::class.java).getGameInfoByGid(gameId)
                        itemView.findViewById<YYTextView>(R.id.tvTag).text = gameInfo?.gname ?: ""
                        if (gameInfo != null) {
                            itemView.findViewById<GameDownloadingView>(R.id.gdvDownload).setGameInfo(gameInfo)
                            gameInfo.downloadInfo.run {
                                setPlayBtn(this.state)
                            }
                        }
                    }
                } catch (e: Exception) {
                    MLog.error("AbstractChatGameInviteHolder", "parse json error: $e")
                }
                // Both reports run on every bind, so a row scrolled back into view reports again;
                // reportShowEvent hands its task to YYTaskExecutor instead of running it here.
                reportInviteShow(messageDbBean)
            }
        }
        data?.message?.let {
            reportShowEvent(it)
        }
    }

    private fun reportShowEvent(messageDbBean: ImMessageDBBean) {
        YYTaskExecutor.execute(ReportShowTask(messageDbBean))
    }

    /**
     * While the download view reports isDownloading, the click pauses the download instead of
     * being forwarded; either way the click event is reported, with is_ai and is_self sent as "1"
     * for yes and "2" for no.
     */
    fun handleContentClick(v: View, data: ChatMessageData) {
        if (itemView.findViewById<GameDownloadingView>(R.id.gdvDownload)?.isDownloading == true) {
            itemView.findViewById<GameDownloadingView>(R.id.gdvDownload)?.pause() ?: TopToastUtils.showToast(ResourceUtils.getString(R.string.no_download_tips), 0)
        } else {
            eventCallback?.onContentClick(v, data)
        }
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20042069")
            .put("function_id", "im_image_invite_click")
            .put("gid", chatMessageData?.message?.gameId)
            .put("is_ai", if (SystemUtils.isAI(chatMessageData?.message?.uid!!)) "1" else "2")
            .put("is_self", if (chatMessageData?.message?.uid == AccountUtil.getUid()) "1" else "2")
            .put("invite_type", "2"))
    }

    /**
     * Re-parses reserve3 on each call; a missing or empty inviteBtnText, e.g.
     * {"inviteBtnText":""}, falls back to the btn_join_game string.
     */
    private fun getBtnText(): String {
        val reserve3 = chatMessageData?.message?.reserve3 ?: ""
        var btnText = JsonParser.obtainJSONObject(reserve3).optString("inviteBtnText", "")
        if (TextUtils.isEmpty(btnText)) {
            btnText = ResourceUtils.getString(R.string.btn_join_game)
        }
        return btnText
    }

    /**
     * Not-downloaded, failed and finished states enable the button with the invite text; paused,
     * complete, waiting, started and downloading states disable it and show the loading string.
     */
    private fun setPlayBtn(downloadState: GameDownloadInfo.DownloadState) {
        when (downloadState) {
            GameDownloadInfo.DownloadState.download_not -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = true
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = getBtnText()
            }
            GameDownloadInfo.DownloadState.download_pause -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = false
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = ResourceUtils.getString(R.string.short_tip_im_loading)
            }
            GameDownloadInfo.DownloadState.download_complete -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = false
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = ResourceUtils.getString(R.string.short_tip_im_loading)
            }
            GameDownloadInfo.DownloadState.download_fail -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = true
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = getBtnText()
            }
            GameDownloadInfo.DownloadState.downloading,
            GameDownloadInfo.DownloadState.download_wait,
            GameDownloadInfo.DownloadState.download_start -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = false
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = ResourceUtils.getString(R.string.short_tip_im_loading)
            }
            GameDownloadInfo.DownloadState.download_finish -> {
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).isEnabled = true
                itemView.findViewById<YYTextView>(R.id.tvBtnPlay).text = getBtnText()
            }
        }
    }

    /**
     * Same event id and fields as the click report in handleContentClick, differing only in
     * function_id.
     */
    private fun reportInviteShow(message: ImMessageDBBean) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20042069")
            .put("function_id", "im_image_invite_show")
            .put("gid", message.gameId)
            .put("is_ai", if (SystemUtils.isAI(message.uid)) "1" else "2")
            .put("is_self", if (message.uid == AccountUtil.getUid()) "1" else "2")
            .put("invite_type", "2"))
    }
}
