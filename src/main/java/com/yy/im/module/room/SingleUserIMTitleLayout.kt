/*
 * Builds the title bar of a one-to-one chat: back button, avatar with head frame and wave
 * animation, name, follow button, own-voice toggle, and an online/distance line. bindUser fills
 * the views and stores targetUid. That uid then filters incoming follow-status callbacks and
 * drives the online-status request, so bindUser must run before those results matter. Voice state
 * arrives from outside through updateVoiceStatus (the peer's mic) and updateMyVoiceStatus (own
 * voice). Both share voiceOpen and micOpen, and these flags together decide when the wave runs.
 * Detaching from the window releases the follow binding.
 */
package com.yy.im.module.room

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.appbase.ui.widget.waveview.WaveView
import com.yy.base.env.RuntimeContext
import com.yy.base.featurelog.FeatureLog
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYConstraintLayout
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.MikeDeviceFilterUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.bbs.base.BBSUtils
import com.yy.hiyo.login.base.utils.GuestLoginUtils
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.hiyo.relation.base.follow.FollowerUtils
import com.yy.hiyo.relation.base.follow.view.IFollowClickInterceptor
import com.yy.hiyo.relation.base.follow.view.IFollowStatusListener
import com.yy.im.R
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import net.ihago.base.srv.strategy.GetUserStatusRes

class SingleUserIMTitleLayout : YYConstraintLayout {
    private var backButton: YYImageView? = null
    private var headFrameView: HeadFrameImageView? = null
    private var voiceButton: YYImageView? = null
    private var waveView: WaveView? = null   // 水波纹
    private var myVoiceButton: YYImageView? = null
    private var nameView: YYTextView? = null
    private var distanceLayout: View? = null
    private var distanceView: TextView? = null
    private var timeView: TextView? = null
    private var dividerView: View? = null
    /**
     * Invoked from the follow click interceptor on every follow click; null means nothing extra
     * runs.
     */
    private var followClickCallback: (() -> Unit)? = null

    /**
     * true:麦克风已打开
     */
    private var micOpen = false
    private var voiceListener: VoiceStateListener? = null
    /**
     * Stays 0 until bindUser receives a non-null user. A later null user does not reset it.
     */
    private var targetUid: Long = 0
    /**
     * Own voice state: flipped by the own voice button, and set by updateMyVoiceStatus for
     * statuses 0 and 1. It must be true for status 2 to start the wave.
     */
    private var voiceOpen = false

    /**
     * Resolved on first access, which must come after inflation. NONE means there is no locking,
     * so it must only be first read from a single thread.
     */
    private val followView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<SimpleMessageFollowView>(R.id.follow_view)
    }

    fun getFollowClickCallback() = followClickCallback

    fun setFollowClickCallback(callback: (() -> Unit)?) {
        followClickCallback = callback
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        // Attaching to this layout lets the findViewById calls below find the inflated children,
        // so this has to come first.
        LayoutInflater.from(context).inflate(R.layout.layout_im_title_single_user_layout, this, true)
        backButton = findViewById<View>(R.id.iv_back) as YYImageView
        headFrameView = findViewById<View>(R.id.iv_right_header) as HeadFrameImageView
        voiceButton = findViewById<View>(R.id.iv_right_voice) as YYImageView
        waveView = findViewById<View>(R.id.wv_right_header) as WaveView
        myVoiceButton = findViewById<View>(R.id.iv_voice) as YYImageView

        nameView = findViewById<View>(R.id.tv_right_name) as YYTextView
        voiceButton = findViewById<View>(R.id.iv_right_voice) as YYImageView
        distanceLayout = findViewById(R.id.tv_im_new_distance_layout)
        distanceView = findViewById(R.id.tv_im_new_distance)
        timeView = findViewById(R.id.tv_im_new_time)
        dividerView = findViewById(R.id.tv_im_new_distance_divider)
        initWaveView()
        initFollowView()
        initVoiceClick()
        setBackgroundColor(ResourceUtils.getColor(R.color.c_fdfdfd))
    }

    private fun initWaveView() {
        // The wave starts from half the avatar dimension, so it begins at the avatar's edge; for
        // example, an 80px avatar gives an initial radius of 40.
        val size = ResourceUtils.getDimen(R.dimen.im_root_avatar_size) / 2
        waveView?.let {
            it.duration = 5000
            it.style = Paint.Style.FILL
            it.color = ResourceUtils.getColor(R.color.wave_color)
            it.interpolator = LinearOutSlowInInterpolator()
            it.initialRadius = size
        }

    }

    private fun initFollowView() {
        followView.setFollowStatusListener(object : IFollowStatusListener {
            override fun updateFollowStatus(followStatus: RelationInfo, oldStatus: Relation?) {
                // Callbacks for any user other than the bound target are dropped, so a stale uid
                // ignores all updates.
                if (followStatus.uid != targetUid) {
                    return
                }
                // The button is hidden once the target is followed. While not followed it is
                // shown, and the show event is reported on each such update.
                if (followStatus.isFollow) {
                    followView.setGone()
                } else {
                    followView.setVisible()
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "follow_btn_show")
                            .put("act_uid", "${followStatus.uid}")
                    )
                }
            }
        })

        followView.setClickInterceptor(
            object : IFollowClickInterceptor {
                // The callback runs for its side effect only; this always returns false.
                override fun interceptor(followStatus: RelationInfo): Boolean {
                    followClickCallback?.invoke()
                    return false
                }
            }
        )
    }

    private fun initVoiceClick() {
        myVoiceButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the guest check shows its guide, the click stops here and voice state is
                // unchanged.
                if (GuestLoginUtils.checkAndShowGuide(17)) {
                    return
                }
                if (MikeDeviceFilterUtils.needClickDelay()) {
                    //需要点击延时，过滤点击
                    return
                }
                // The state flips before reporting, so only the transition to open is reported,
                // and the listener receives the new state.
                voiceOpen = !voiceOpen
                if (voiceOpen) {
                    HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "open_voice")
                            .put("act_uid", "$targetUid")
                    )
                }
                // The non-null assertion relies on the click framework passing the clicked view.
                voiceListener?.onVoiceToggle(view!!, voiceOpen)
            }
        })
    }

    /**
     *  设置头像框
     */
    fun setHeadFrameUrl(headFrameUrl: String) {
        // An empty url leaves whatever frame is already shown.
        if (headFrameUrl.isNotEmpty()) {
            headFrameView?.setHeadFrame(headFrameUrl)
        }
    }

    fun setBackClickListener(listener: View.OnClickListener) {
        backButton?.setOnClickListener(listener)
    }

    /**
     * 麦克风状态
     */
    fun updateVoiceStatus(status: Int) {
        // The image updates first for every status; the assertion relies on initViews having found
        // the button. Status 0 clears micOpen and stops the wave, 1 sets micOpen, 2 starts the
        // wave only if both own voice and mic are open, and 3 stops the wave but keeps micOpen.
        // Other values change nothing here.
        updateVoiceButtonImage(voiceButton!!, status)
        when (status) {
            0 -> {
                micOpen = false
                stopWave()
            }
            1 -> {
                micOpen = true
            }
            2 -> {
                if (voiceOpen && micOpen) {
                    startWave()
                }
            }
            3 -> {
                stopWave()
            }
            else -> {
            }
        }
    }

    private fun updateVoiceButtonImage(voiceButton: YYImageView, status: Int) {
        // Statuses 0 and 1 set the image and record the state in a view tag. Status 2 leaves the
        // image unchanged.
        when (status) {
            0 -> {
                voiceButton.setBackgroundResource(R.drawable.im_title_mic_portrait_close)
                voiceButton.setTag(R.id.voice_status, 0)
            }
            1 -> {
                voiceButton.setBackgroundResource(R.drawable.im_title_portrati_mic_open)
                voiceButton.setTag(R.id.voice_status, 1)
            }
            2 -> {

            }
            3 -> {
                // Status 3 redraws from the tag left by the last 0 or 1. With no tag yet, it falls
                // back to the closed image.
                val tag = voiceButton.getTag(R.id.voice_status)
                if (tag is Int && tag == 1) {
                    voiceButton.setBackgroundResource(R.drawable.im_title_portrati_mic_open)
                } else {
                    voiceButton.setBackgroundResource(R.drawable.im_title_mic_portrait_close)
                }
            }
        }
    }

    private fun startWave() {
        waveView?.start()
    }

    private fun stopWave() {
        waveView?.stop()
    }

    fun setAvatarClickListener(listener: View.OnClickListener) {
        headFrameView?.setOnClickListener(listener)
    }

    fun setNameClickListener(listener: View.OnClickListener) {
        nameView?.setOnClickListener(listener)
    }

    fun setVoiceListener(listener: VoiceStateListener) {
        voiceListener = listener
    }

    interface VoiceStateListener {
        fun onVoiceToggle(view: View, isOpen: Boolean)
    }

    fun bindUser(targetUserInfo: UserInfoBean?) {
        if (targetUserInfo != null) {
            targetUid = targetUserInfo.uid
            nameView?.text = targetUserInfo.nick
            loadAvatar(headFrameView?.circleImageView, targetUserInfo)
            followView.bindFollowStatus(targetUid, FollowerUtils.enterType2ePath(15.toString()))
            requestOnlineStatus(targetUserInfo)
        } else {
            // A null user only clears the name; targetUid, avatar and follow binding keep their
            // previous values.
            nameView?.text = ""
        }
    }

    fun loadAvatar(iv: RecycleImageView?, targetUserInfo: UserInfoBean?) {
        if (targetUserInfo == null) {
            iv?.setImageResource(R.drawable.icon_avatar_default_female)
        } else {
            // Sex value 1 picks the male placeholder and anything else the female one. The
            // placeholder is used both while loading and on failure, and the avatar url gets a 75
            // thumbnail postfix.
            val defaultRes = if (targetUserInfo.sex == 1)
                R.drawable.icon_avatar_default_male
            else
                R.drawable.icon_avatar_default_female

            ImageLoader.loadImage(iv, targetUserInfo.avatar + YYImageUtils.getThumbnailPostfix(75),
                defaultRes, defaultRes)
        }
    }

    fun updateMyVoiceStatus(status: Int) {
        if (RuntimeContext.sIsDebuggable) {
            FeatureLog.i(
                "FTVoice", "updateMyVoiceStatus status = " + status
            )
        }

        // Statuses 2 and 3 leave voiceOpen and the image unchanged; status 2 only logs in debug
        // builds.
        when (status) {
            0 -> {
                voiceOpen = false
                myVoiceButton?.setImageResource(R.drawable.im_title_my_voice_off)
            }
            3 -> {

            }
            1 -> {
                voiceOpen = true
                myVoiceButton?.setImageResource(R.drawable.im_title_my_voice_on)
            }
            2 -> {
                if (RuntimeContext.sIsDebuggable) {
                    FeatureLog.i(
                        "FTVoice",
                        "updateMyVoiceStatus mIsVoiceOpen = " + voiceOpen
                    )
                }
            }
        }
    }

    fun requestOnlineStatus(targetUserInfo: UserInfoBean) {
        // In group A the whole distance/time line is hidden and no request is made.
        if (NAB.A == NewABDefine.BBS_FRIENDS_REC_CHANGE.test) {
            distanceLayout?.visibility = View.GONE
            return
        }
        ServiceManagerProxy.getService(IUserInfoService::class.java).requestUserOnline(
            targetUid,
            object : SimpleProtoCallback<GetUserStatusRes>() {
                override fun onResponse(res: GetUserStatusRes, code: Long, msgTip: String) {
                    super.onResponse(res, code, msgTip)
                    MLog.info("SingleUserIMTitleLayout", "getNewOnlineInfo : $res")
                    // With no entries, the line keeps whatever visibility it had before.
                    if (res.users.size <= 0)  {
                        return
                    }
                    distanceLayout?.visibility = View.VISIBLE

                    // Only the first returned entry is used. The local user's info is read from
                    // the cache to get their birthday for the age check.
                    val status = res.users[0]
                    val userInfoBean = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(
                        AccountUtil.getUid(),
                        null
                    )
                    val myAge = DateUtils.getAge(userInfoBean.birthday)
                    val otherAge = DateUtils.getAge(targetUserInfo.birthday)
                    val otherCountry = (targetUserInfo.country ?: "").toUpperCase()
                    // The country is upper-cased, so a lower-case code matches. A null country
                    // becomes empty and falls under the 16-year rule.
                    val isEN = "US" == otherCountry || "BR" == otherCountry || "ES" == otherCountry
                    MLog.info(
                        "SingleUserIMTitleLayout", "getNewOnlineInfo myAge: $myAge, otherAge: $otherAge, otherCountry: $otherCountry")
                    // 美国、巴西、西班牙双方都需大于等于18岁，其他地区双方都需大于等于16岁，才显示距离
                    if (!TextUtils.isEmpty(status.dist) && (!isEN || myAge >= 18 && otherAge >= 18) && (isEN || myAge >= 16 && otherAge >= 16) && NAB.D == NewABDefine.BBS_FRIENDS_REC_CHANGE.test) {
                        // Distance also needs a non-empty dist and group D. For example, a US peer
                        // aged 17 with a local user aged 20 fails the 18 rule, so the text is
                        // cleared and the divider hidden.
                        dividerView?.visibility = View.VISIBLE
                        distanceView?.text = status.dist
                    } else {
                        distanceView?.text = ""
                        dividerView?.visibility = View.GONE
                    }

                    // Online shows a fixed string. Otherwise the offline timestamp is formatted by
                    // BBSUtils.
                    if (status.online) {
                        timeView?.text = context.getString(R.string.im_new_distance_online)
                    } else {
                        // With no online flag and no positive offline time, the time, distance
                        // and divider are cleared.
                        if (status.offline_at > 0) {
                            timeView?.text = BBSUtils.formatPostTimeWithMax(status.offline_at)
                        } else {
                            timeView?.text = ""
                            distanceView?.text = ""
                            dividerView?.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Accessing followView here resolves the lazy lookup if it has not happened yet, then
        // drops its follow binding so it no longer receives updates after detach.
        followView.removeBinding()
    }
}
