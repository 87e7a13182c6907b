/*
 * A top-of-screen toast filled by setMessage, setMatchInfo or setPushInfo. The notifyType they
 * record, or a set pushInfo, decides what a tap does. Taps on the view or its four clickable parts
 * all go through onTap. onTap reports the click, then passes push toasts to onPushToastAction or
 * dispatches by notifyType, reading room ids and urls from the extras map. dispatchTouchEvent
 * reports touch down and up to the listener. Once a move passes the touch slop, it drags the view
 * upward and then either dismisses it or springs it back.
 */
package com.yy.im.pushnotify

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.base.imageloader.ImageLoader
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.im.R
import com.yy.im.model.BbsDetailParams
import com.yy.im.pushnotify.NotifyPushToastController.ToastData
import kotlin.math.abs
import kotlin.math.min

/**
 * The toast at the top of the app: an avatar, a title (mostly the sender's nick), a text and an action, filled
 * for each kind of toast (ToastData types) or for a push. A tap on it calls the controller's action for its
 * kind; a drag up dismisses it, and a touch holds its hide timer.
 */
class MessageToastView(
    context: Context,
    private val callback: IToastCallback,
    private val gameMessage: GameMessageModel?
) : FrameLayout(context) {

    /**
     * The actions a tap or timeout leads to; the view performs none itself except opening a BBS
     * post.
     */
    interface IToastCallback {
        fun onToastClick()
        /** [info] is null for a tap outside the push's parts; [actionId] is the id of the part tapped. */
        fun onPushToastAction(info: NotifyPushToastInfo?, actionId: Int)
        fun startGame(message: GameMessageModel?)
        fun onMatchToastAction(action: Int)
        fun onTeamUpAction(roomId: String?, pwd: String?, showTipsUids: Long, gid: String?)
        fun onChannelEnterAction(roomId: String?, pwd: String?, fromType: Int)
        fun onDeepLinkGameJoin(from: GameContextDef.JoinFrom)
        fun onGuideGameClick()
        fun onOpenWebUrl(url: String?)
        fun onOpenUri(url: String?)
        fun onInterestLabelClick()
        fun onToastTimeout()
    }

    /**
     * Set through setToastViewListener; every call to it is skipped while it is null.
     */
    interface IToastViewListener {
        fun onToastViewDismissed(view: MessageToastView)
        fun onToastScrollEnd(view: MessageToastView)
        fun onToastTouchDown(view: MessageToastView)
        fun onToastTouchUp(view: MessageToastView)
    }

    private val avatarView: ImageView
    private val otherAvatarView: ImageView
    private val titleView: TextView
    private val contentView: TextView
    private val relationView: TextView
    private val actionView: TextView
    private var listener: IToastViewListener? = null
    /**
     * Defaults to TYPE_PK_INVITE, so a view never given a type starts a game on tap unless
     * pushInfo is set.
     */
    private var notifyType = ToastData.TYPE_PK_INVITE
    /**
     * Once set, it takes precedence over notifyType in onTap.
     */
    private var pushInfo: NotifyPushToastInfo? = null
    /**
     * Read by key in onTap; a missing key or a value of another type reads as null.
     */
    private var extras: Map<String, Any?>? = null
    private var bbsDetail: BbsDetailParams? = null
    /**
     * Pixels a move must travel from the down point before it counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Uses rawY, which is in screen coordinates, so moving the view by translationY does not shift
     * the reference point.
     */
    private var downY = 0f
    /**
     * Reset at each down and also returned by onInterceptTouchEvent.
     */
    private var dragging = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_im_message_toast, this, true)
        avatarView = findViewById(R.id.iv_toast_avatar)
        otherAvatarView = findViewById(R.id.iv_toast_other_avatar)
        titleView = findViewById(R.id.tv_toast_title)
        contentView = findViewById(R.id.tv_toast_content)
        relationView = findViewById(R.id.tv_toast_relation)
        actionView = findViewById(R.id.tv_im_toast_action)
        // The root and the four inner parts all route to onTap with themselves, so the tapped
        // part's id can choose the action.
        setOnClickListener { onTap(it) }
        for (id in intArrayOf(R.id.layout_normal, R.id.content_layout, R.id.toast_action_container, R.id.tv_im_toast_action)) {
            findViewById<View>(id).setOnClickListener { onTap(it) }
        }
    }

    fun setToastViewListener(listener: IToastViewListener?) {
        this.listener = listener
    }

    fun setMessage(notifyType: Int, cs: SpannableStringBuilder?, title: String?, avatar: String?, sex: Int) {
        this.notifyType = notifyType
        // The interest toast ignores title and cs and uses fixed strings.
        if (notifyType == ToastData.TYPE_INTEREST) {
            titleView.setText(R.string.im_toast_interest_title)
            contentView.setText(R.string.im_toast_interest_content)
        } else {
            titleView.text = title
            contentView.text = cs ?: ""
        }
        loadAvatar(avatarView, avatar, sex)
        // Invite and join kinds get a join label, PK invite accept, deep-link game play, and every
        // other type view.
        actionView.setText(
            when (notifyType) {
                ToastData.TYPE_PK_INVITE -> R.string.im_toast_action_accept
                ToastData.TYPE_DEEPLINK_GAME_MSG -> R.string.im_toast_action_play
                ToastData.TYPE_VOICE_ROOM_INVITE, ToastData.TYPE_CHANNEL_INVITE, ToastData.TYPE_CHANNEL_TOAST,
                ToastData.TYPE_CHANNEL_GUIDE_GAME, ToastData.TYPE_GAME_OFFICIAL_TOAST -> R.string.im_toast_action_join
                else -> R.string.im_toast_action_view
            }
        )
    }

    fun setMatchInfo(notifyType: Int, nick: String?, myAvatar: String?, otherAvatar: String?, mySex: Int, otherSex: Int) {
        this.notifyType = notifyType
        titleView.text = nick
        contentView.setText(R.string.im_toast_match_success)
        loadAvatar(avatarView, myAvatar, mySex)
        // Only this method shows the second avatar, and nothing here hides it again.
        otherAvatarView.visibility = View.VISIBLE
        loadAvatar(otherAvatarView, otherAvatar, otherSex)
        actionView.setText(R.string.im_toast_action_chat)
    }

    fun setPushInfo(info: NotifyPushToastInfo) {
        pushInfo = info
        titleView.text = info.pushTittle
        contentView.text = info.pushContent
        // The push avatar always uses sex 1, which gives the male placeholder.
        loadAvatar(avatarView, info.imgUrl, 1)
        actionView.text = info.buttonText
        // A null or empty button text hides the action part.
        actionView.visibility = if (info.buttonText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setExtras(extras: Map<String, Any?>?) {
        this.extras = extras
    }

    fun setBbsDetail(params: BbsDetailParams) {
        bbsDetail = params
    }

    fun showFriendRelation() {
        relationView.setText(R.string.im_toast_relation_friend)
        relationView.visibility = View.VISIBLE
    }

    fun showOtherRelation() {
        relationView.setText(R.string.im_toast_relation_other)
        relationView.visibility = View.VISIBLE
    }

    /** Its time is up: it goes away. */
    fun hideToast() {
        // The timeout is reported to the callback before the listener hears of the dismissal.
        callback.onToastTimeout()
        listener?.onToastViewDismissed(this)
    }

    private fun onTap(view: View) {
        // Every tap reports a click first, whatever the kind.
        callback.onToastClick()
        val info = pushInfo
        if (info != null) {
            callback.onPushToastAction(if (view === this) null else info, view.id)
            // The push branch returns without calling onToastViewDismissed itself.
            return
        }
        // Missing extras act as an empty map, so each lookup below gives null.
        val ex = extras ?: emptyMap()
        when (notifyType) {
            ToastData.TYPE_PK_INVITE -> callback.startGame(gameMessage)
            // The action button maps to 2, and any other part or the root maps to 1.
            ToastData.TYPE_MATCH_SUCCESSS -> callback.onMatchToastAction(if (view.id == R.id.tv_im_toast_action) 2 else 1)
            ToastData.TYPE_VOICE_ROOM_INVITE, ToastData.TYPE_GAME_OFFICIAL_TOAST -> callback.onTeamUpAction(
                ex["roomId"] as? String, ex["roomToken"] as? String, (ex["fromUid"] ?: ex["uid"]) as? Long ?: 0, ex["gid"] as? String
            )
            ToastData.TYPE_CHANNEL_INVITE, ToastData.TYPE_CHANNEL_TOAST ->
                callback.onChannelEnterAction(ex["roomId"] as? String, ex["roomToken"] as? String, notifyType)
            ToastData.TYPE_DEEPLINK_GAME_MSG -> callback.onDeepLinkGameJoin(GameContextDef.JoinFrom.FROM_DEEP_LINK)
            else -> {
                when (notifyType) {
                    ToastData.TYPE_CHANNEL_GUIDE_GAME -> callback.onGuideGameClick()
                    ToastData.TYPE_INTEREST -> callback.onInterestLabelClick()
                    // A BBS toast without bbsDetail only dismisses.
                    ToastData.TYPE_BBS -> bbsDetail?.let {
                        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.OPEN_BBS_POST_DETAIL, 0, 0, it)
                    }
                    ToastData.TYPE_HAGO_CERTIFICATION, ToastData.TYPE_PLAT_FRIEND -> (ex["url"] as? String)?.let {
                        // A url starting with http, https included, opens as a web page; any other
                        // string opens as a uri; a missing or non-String url does nothing.
                        if (it.startsWith("http")) callback.onOpenWebUrl(it) else callback.onOpenUri(it)
                    }
                }
                listener?.onToastViewDismissed(this)
            }
        }
    }

    private fun loadAvatar(view: ImageView, url: String?, sex: Int) {
        // Sex 0 picks the female placeholder and any other value the male one.
        val placeholder = if (sex == 0) R.drawable.icon_avatar_default_female else R.drawable.icon_avatar_default_male
        ImageLoader.loadImage(view, url, placeholder)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                dragging = false
                listener?.onToastTouchDown(this)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                // Once set, dragging stays true until the next down, even if the finger comes back
                // within the slop.
                dragging = dragging || abs(dy) > touchSlop
                if (dragging) {
                    // Only upward moves show: dy -40 sets translationY to -40, while dy +30 leaves
                    // it at 0.
                    translationY = min(0f, dy)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> when {
                // Dismisses when dragged up past a third of the height; with height 300, -120
                // dismisses, while -80 springs back and reports a scroll end.
                dragging && -translationY > height / 3f -> listener?.onToastViewDismissed(this)
                dragging -> {
                    translationY = 0f
                    listener?.onToastScrollEnd(this)
                }
                else -> listener?.onToastTouchUp(this)
            }
        }
        // Children still get every event so their clicks work, and returning true keeps the rest
        // of the gesture coming to this view.
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * Once dragging, the children's events are taken away from them, and they get a cancel, so a
     * drag that started on a part does not end as a click on it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragging
}
