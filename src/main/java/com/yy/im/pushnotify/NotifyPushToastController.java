/*
 * Queues in-app notification banners for game invites, room and channel invites, match and quiz
 * results, posts, push pushes and float notices, shows them one at a time, and carries out the
 * actions the user takes on them. handleMessage turns each incoming message into a ToastData and
 * passes it to enqueueToast. enqueueToast either shows the toast at once through showToast or,
 * when the priority flag is on, keeps lower-priority toasts waiting in toastQueue. showToast
 * records the toast as currentToast and dispatches on the class of noticeInfo or on notifyType to
 * a show method, which builds a MessageToastView or FloatNoticeView and adds it through
 * IExtViewService. Every show method and async callback first checks that its uuid still matches
 * currentToast. Removal goes through dismissCurrentToast and hideToastView, which clear
 * currentToast and, with priority on, post the next queued toast; the view callbacks enter rooms,
 * accept or start games and report statistics.
 */
package com.yy.im.pushnotify;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.constant.WindowNameDef;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.UserInfoBean;
import com.yy.appbase.extlayer.IExtViewService;
import com.yy.appbase.extlayer.IHagoFloatView;
import com.yy.appbase.floatnotice.FloatNoticeInfo;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.appbase.growth.IGameDownloadCallback;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.notify.NotifyPushChannelToastInfo;
import com.yy.appbase.notify.NotifyPushToastInfo;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnProfileListCallback;
import com.yy.appbase.service.home.IHomeService;
import com.yy.appbase.service.home.IMainPageState;
import com.yy.appbase.service.home.PageType;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlagBaseKeys;
import com.yy.base.utils.SpannableStringUtil;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemServiceUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DeviceManager;
import com.yy.framework.core.ui.IHidePushToast;
import com.yy.hiyo.amongus.base.AmongUsUtil;
import com.yy.hiyo.amongus.base.IAmongUsService;
import com.yy.hiyo.amongus.base.ITeamUpRoomSimpleCallback;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.EntryInfo;
import com.yy.hiyo.channel.base.FirstEntType;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.IRoomService;
import com.yy.hiyo.channel.base.bean.ChannelToastMsg;
import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData;
import com.yy.hiyo.channel.base.hiido.ChannelBaseTrack;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.recommend.ChannelInviteMgr;
import com.yy.hiyo.game.base.BaseGameReqBean;
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean;
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean;
import com.yy.hiyo.game.base.IMGamePkNotifyBean;
import com.yy.hiyo.game.base.IMGameResBean;
import com.yy.hiyo.game.base.IMPKAcceptReqBean;
import com.yy.hiyo.game.base.IMPKAcceptResBean;
import com.yy.hiyo.game.base.bean.GameDownloadInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext;
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper;
import com.yy.hiyo.game.service.IGameAudioService;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.game.service.IGameService;
import com.yy.hiyo.game.service.bean.Game2V2MatchContext;
import com.yy.hiyo.game.service.bean.GameContextDef;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.bean.GameTeamMatchContext;
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext;
import com.yy.hiyo.game.service.callback.IIMPKGameListener;
import com.yy.hiyo.game.service.callback.IIMTeamGameListener;
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback;
import com.yy.hiyo.game.service.protocol.GameLifeWrapper;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.main.base.ActivityTaskUtils;
import com.yy.hiyo.social.base.HiidoHelper;
import com.yy.hiyo.social.base.SocialBaseMsgDef;
import com.yy.hiyo.user.interest.IInterestLabelService;
import com.yy.im.R;
import com.yy.im.floatnotice.FloatNoticeClickListener;
import com.yy.im.floatnotice.FloatNoticeView;
import com.yy.im.model.BbsDetailParams;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import common.ERet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * The controller is both the toast callback and the view listener for every MessageToastView it
 * creates, passing itself into each view's constructor and to setToastViewListener. The single
 * currentToast field tracks the one toast being shown or prepared.
 */
public class NotifyPushToastController extends DefaultController implements MessageToastView.IToastCallback, MessageToastView.IToastViewListener {

    /**
     * Cached result of SettingFlagBaseKeys.isNotifyToastPriorityEnable(). It stays null until
     * isToastPriorityEnabled first reads it, so the setting is read once for the life of the
     * controller.
     */
    private Boolean toastPriorityEnabled;

    /**
     * Toasts waiting to be shown. Only enqueueToast (with priority on) and pickHigherPriorityToast
     * add to it, and hideFloatNotice can remove from it. It is drained one item at a time by the
     * posted enqueueToast(toastQueue.poll()) calls in showToast and hideToastView.
     */
    private LinkedList<ToastData> toastQueue = new LinkedList<>();

    /**
     * The toast on screen or being prepared for the screen. Each show method and each profile
     * callback compares its uuid with this one, so work for a toast that was replaced or dismissed
     * in the meantime is dropped.
     */
    private ToastData currentToast;

    /**
     * While true, showToast treats every toast as not shown. It is set from
     * MSG_DISABLE_SHOW_NOTIFY_TOAST and reset to false 20000 ms after that message.
     */
    private boolean disableShowToast;

    /**
     * Only the PK-cancel and hide-toast messages are registered here. The game lifecycle and match
     * listeners are also hooked in, so a game preload, a game exit or a match start dismisses the
     * current toast. The listener fields are instance initializers, which Java runs before the
     * rest of the constructor body, so they are already set when they are registered.
     */
    public NotifyPushToastController(Environment environment) {
        super(environment);
        registerMessage(BaseMsgDef.NOTIFY_CANCEL_PK);
        registerMessage(BaseMsgDef.MSG_HIDE_NOTIFY_TOAST);
        getServiceManager().getService(IGameCenterService.class).registerGameLifecycle(gameLifeListener);
        getServiceManager().getService(IGameCenterService.class).registerGameMatchEvent(matchLifecycleListener);
    }

    /**
     * Reads the flag lazily on the first call and returns the cached Boolean, auto-unboxed, on
     * every later call.
     */
    private boolean isToastPriorityEnabled() {
        if (toastPriorityEnabled == null) {
            toastPriorityEnabled = SettingFlagBaseKeys.isNotifyToastPriorityEnable();
        }
        MLog.debug("NotifyPushToastController", "userToastPriority: " + toastPriorityEnabled);
        return toastPriorityEnabled;
    }

    /**
     * Timer body that every show path posts with the toast's duration, and that the touch and
     * scroll callbacks restart. It only asks a MessageToastView to hide itself. A FloatNoticeView
     * is not a MessageToastView, so float notices are never timed out by this runnable.
     */
    private final Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentToast != null) {
                View toastView = currentToast.toastView;
                if (toastView instanceof MessageToastView) {
                    ((MessageToastView) toastView).hideToast();
                }
            }

        }
    };

    /**
     * Builds one ToastData per supported message and hands it to enqueueToast. Fields that a
     * branch does not set keep the ToastData defaults: notifyType 0, priority 0 and duration 5000.
     * Toasts that carry a noticeInfo are later dispatched on its class, so their notifyType is
     * never used to choose the view.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BaseMsgDef.NOTIFY_RECEIVE_PK) {

            // msg.obj is cast without a type check. A payload that is not a GameMessageModel
            // throws here, while a null payload is ignored below.
            GameMessageModel message = (GameMessageModel) msg.obj;

            if (message == null) {
                return;
            }

            MLog.info("NotifyPushToastController", "NOTIFY_RECEIVE_PK gameId=%s", message.getGameId());

            IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
            if (service == null) {
                return;
            }

            // Only the synchronous return value is used and no callback is passed. When that value
            // is null, the invite is dropped without a toast.
            UserInfoBean userInfoBean = service.getUserInfo(message.getToUserId(), null);
            if (userInfoBean == null) {
                return;
            }

            ToastData toastData = new ToastData();
            toastData.gameMessage = message;
            toastData.notifyType = ToastData.TYPE_PK_INVITE;

            // Invites from an AI sender get PRIORITY_HIGH. With priority on, a normal-priority
            // toast that arrives while such an invite is shown is queued instead of replacing it.
            if (SystemUtils.isAI(message.getFromUserId())) {
                toastData.priority = ToastData.PRIORITY_HIGH;
            }
            toastData.pushSource = "2";

            enqueueToast(toastData);

        } else if (msg.what == BaseMsgDef.NOTIFY_CANCEL_PK) {
            // Only the toast on screen is compared by pkId. Queued invites with the same pkId stay
            // in toastQueue.
            final String cancelPkId = (String) msg.obj;
            if (TextUtils.isEmpty(cancelPkId)) {
                return;
            }

            if (currentToast != null) {
                GameMessageModel gameMessage = currentToast.gameMessage;
                if (gameMessage != null && gameMessage.getPkId().equals(cancelPkId)) {
                    dismissCurrentToast();
                }
            }
        } else if (msg.what == BaseMsgDef.MSG_HIDE_NOTIFY_TOAST) {
            // Only a toast carrying a game message, which only PK invites set, is dismissed by
            // this message.
            if (currentToast != null && currentToast.gameMessage != null) {
                dismissCurrentToast();
            }
        } else if (msg.what == ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST) {
            // msg.obj must be a boxed Long. It is unboxed into the partner uid that
            // showMessageToast's TYPE_MATCH_SUCCESSS branch uses for the profile request.
            long fromUid = (long)msg.obj;
            ToastData toastData = new ToastData();
            toastData.fromUid = fromUid;
            toastData.notifyType = ToastData.TYPE_MATCH_SUCCESSS;
            enqueueToast(toastData);
        } else if(msg.what == ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST) {
            Bundle bundle = (Bundle) msg.obj;

            ToastData toastData = new ToastData();
            toastData.fromUid = bundle.getLong("uid");
            toastData.extras = new ArrayMap<>();
            // The quiz text is stored under quiz_content. showMessageToast reads it back with an
            // instanceof check and falls back to an empty string.
            toastData.extras.put("quiz_content", bundle.getString("text", ""));
            toastData.pushSource = bundle.getString("push_source", "");
            toastData.notifyType = ToastData.TYPE_QUIZ_SUCCESS;
            enqueueToast(toastData);
        } else if (msg.what == BaseMsgDef.VOICE_ROOM_INVITE_TOAST) {
            final Bundle bundle = (Bundle) msg.obj;

            String pushSource = bundle.getString("push_source", "");

            ToastData toastData = new ToastData();
            toastData.fromUid = bundle.getLong("fromUid");

            // Voice room invites are always high priority. Their extras keep the room id, token,
            // invite url, sender and sources for the view and for enterTeamUpRoom, which copies
            // push_source (ToastData.KEY_PUSH_SOURCE) into preSource.
            toastData.priority = ToastData.PRIORITY_HIGH;
            toastData.extras = new ArrayMap<>();
            toastData.extras.put("roomId", bundle.getString("roomId", ""));
            toastData.extras.put("roomToken", bundle.getString("roomPwdToken", ""));
            toastData.extras.put("source", bundle.getString("source", ""));
            toastData.extras.put("inviteUrl", bundle.getString("inviteUrl", ""));
            toastData.extras.put("fromUid", toastData.fromUid);
            toastData.extras.put("roomSource", bundle.getString("room_source", ""));
            toastData.extras.put("push_source", pushSource);
            toastData.notifyType = ToastData.TYPE_VOICE_ROOM_INVITE;
            toastData.pushSource = pushSource;

            enqueueToast(toastData);
        } else if(msg.what == BaseMsgDef.CHANNEL_INVITE_TOAST) {
            Bundle bundle = (Bundle) msg.obj;
            String pushSource = bundle.getString("push_source", "");
            ToastData toastData = new ToastData();
            toastData.fromUid = bundle.getLong("fromUid");
            toastData.extras = new ArrayMap<>();
            toastData.extras.put("roomId", bundle.getString("roomId", ""));
            toastData.extras.put("roomToken", bundle.getString("roomPwdToken", ""));
            toastData.extras.put("source", bundle.getString("source", ""));
            toastData.extras.put("push_source", pushSource);
            String content = bundle.getString("content", "");
            // An empty content falls back to the stock channel-invite text, so showMessageToast
            // always finds a String under content for this type.
            toastData.extras.put("content", TextUtils.isEmpty(content) ? ResourceUtils.getString(R.string.tips_channel_invite_toast) : content);
            toastData.notifyType = ToastData.TYPE_CHANNEL_INVITE;
            toastData.pushSource = pushSource;
            enqueueToast(toastData);
        } else if (msg.what == BaseMsgDef.SHOW_CHANNEL_TOAST_MSG) {
            if (msg.obj instanceof ChannelToastMsg) {
                ToastData toastData = new ToastData();
                toastData.extras = new ArrayMap<>();
                toastData.notifyType = ToastData.TYPE_CHANNEL_TOAST;
                // The ChannelToastMsg carries the sender and the prepared text. arg1 is kept as
                // channel_toast_from, which reportMessageShow and handleChannelToastClick compare
                // with 1 and 2 to choose the statistics event.
                toastData.extras.put("channel_toast_msg", msg.obj);
                toastData.extras.put("channel_toast_from", msg.arg1);
                enqueueToast(toastData);
            }
        } else if (msg.what == BaseMsgDef.SHOW_DEEPLINK_GAME_TOAST) {
            MLog.info("NotifyPushToastController", "SHOW_DEEPLINK_GAME_TOAST obj:%s", msg.obj);
            if (msg.obj instanceof String) {
                ToastData toastData = new ToastData();
                toastData.deepLinkGameId = (String)msg.obj;
                toastData.notifyType = ToastData.TYPE_DEEPLINK_GAME_MSG;
                enqueueToast(toastData);
            }
        }
         else if(msg.what == BaseMsgDef.OFFICIAL_GAME_TO_CHANNEL) {
            // Only noticeInfo is set here. showToast routes a NotifyPushChannelToastInfo to
            // showChannelToast before it looks at notifyType.
            if (msg.obj instanceof NotifyPushChannelToastInfo) {
                ToastData toastData = new ToastData();
                toastData.noticeInfo = (NotifyPushChannelToastInfo) msg.obj;
                enqueueToast(toastData);
            }
         }  else if (msg.what == BaseMsgDef.MSG_BBS_TYPE) {
            ToastData toastData = new ToastData();
            toastData.notifyType = ToastData.TYPE_BBS;
            toastData.extras = new ArrayMap<>();

            Bundle bundle = (Bundle) msg.obj;
            toastData.extras.put("title", bundle.getString("title", ""));
            toastData.extras.put("avatar", bundle.getString("avatar", ""));
            toastData.extras.put("content", bundle.getString("content", ""));
            toastData.extras.put("uid", bundle.getLong("uid", 0));
            toastData.extras.put("sex", bundle.getInt("sex", 1));

            // Bundle keys feed the BbsDetailParams constructor in order. notice_type becomes a
            // boolean by comparison with 1, and the literal true fills the fifth argument.
            // showMessageToastView later gives these params to the view through setBbsDetail.
            BbsDetailParams bbsDetailParams = new BbsDetailParams(
                        bundle.getInt("bbsType"),
                        bundle.getString("ppostid"),
                        bundle.getString("postid"),
                        bundle.getInt("posttype"),
                        true,
                        bundle.getInt("jumpType"),
                        bundle.getInt("ppostsource"),
                        bundle.getString("channelid"),
                        bundle.getInt("notice_type", 0) == 1,
                    bundle.getInt("ptype", 0));
            toastData.extras.put("jump_bbs_detail", bbsDetailParams);
            toastData.pushSource = bundle.getString("push_source","");

            enqueueToast(toastData);
        } else if (msg.what == BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST) {
            // An arg1 of 0 or less disables showing and a positive arg1 enables it. In either case
            // a reset to false is posted 20000 ms later. While disabled, showToast discards each
            // toast it receives and moves on to the next queued one, so toasts are dropped rather
            // than held.
            disableShowToast = msg.arg1 <= 0;
            YYTaskExecutor.postToMainThread(() -> disableShowToast = false, 20000);
        } else if (msg.what == BaseMsgDef.MSG_SHOW_NOTIFY_TOAST) {
            // This message carries its payload in msg.getData() instead of msg.obj.
            // base_toast_info_type is cast to NotifyPushToastInfo, and the priority defaults to 0
            // when absent.
            Bundle data = msg.getData();
            if (data != null) {
                ToastData toastData = new ToastData();
                toastData.noticeInfo = (NotifyPushToastInfo)data.get("base_toast_info_type");
                toastData.priority = data.getInt("base_toast_priority", 0);
                toastData.pushSource = data.getString("push_source", "");
                enqueueToast(toastData);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE) {
            if (msg.obj instanceof FloatNoticeInfo) {
                ToastData toastData = new ToastData();
                toastData.noticeInfo = (FloatNoticeInfo) msg.obj;
                // The priority of a float notice comes from arg1 of the message.
                toastData.priority = msg.arg1;
                enqueueToast(toastData);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_HIDE_FLOAT_NOTICE) {
            // A String obj is the notice id. hideFloatNotice removes the matching toast whether it
            // is on screen or still queued.
            if(msg.obj instanceof String){
                hideFloatNotice((String) msg.obj);
            }
        } else if (msg.what == ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE) {
            if (msg.obj instanceof FloatNoticeInfo) {
                updateFloatNotice((FloatNoticeInfo) msg.obj);
            }
        } else if (msg.what == BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM){
            // The toast is built only when the home page window is current; see
            // showFollowMostActiveRoom.
            showFollowMostActiveRoom(msg);
        } else if (msg.what == ImBaseMsgDef.MSG_HAGO_CERTIFICATION) {
            ToastData toastData = new ToastData();
            toastData.notifyType = ToastData.TYPE_HAGO_CERTIFICATION;
            toastData.extras = new ArrayMap<>();

            Bundle bundle = (Bundle) msg.obj;
            toastData.extras.put("title", bundle.getString("title", ""));
            toastData.extras.put("avatar", bundle.getString("avatar", ""));
            toastData.extras.put("content", bundle.getString("content", ""));
            toastData.extras.put("url", bundle.getString("url", ""));
            toastData.pushSource = bundle.getString("push_source", "");

            enqueueToast(toastData);
        }  else if (msg.what == ImBaseMsgDef.MSG_PLAT_FRIEND) {
            ToastData toastData = new ToastData();
            toastData.notifyType = ToastData.TYPE_PLAT_FRIEND;
            toastData.extras = new ArrayMap<>();

            Bundle bundle = (Bundle) msg.obj;
            toastData.extras.put("title", bundle.getString("title", ""));
            toastData.extras.put("avatar", bundle.getString("avatar", ""));
            toastData.extras.put("content", bundle.getString("content", ""));
            toastData.extras.put("url", bundle.getString("url", ""));
            // No default is given here, so a missing push_source leaves pushSource null, unlike
            // the certification branch above, which defaults to an empty string.
            toastData.pushSource = bundle.getString("push_source");

            enqueueToast(toastData);
        } else if (msg.what == ImBaseMsgDef.MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY) {
            ToastData toastData = new ToastData();
            toastData.notifyType = ToastData.TYPE_GAME_OFFICIAL_TOAST;
            toastData.extras = new ArrayMap<>();
            // The ToastData is filled in inside the executor task and enqueued on the main thread.
            // The payload is the Bundle of a nested Message carried in msg.obj.
            final Message msgs =(Message) msg.obj;
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    toastData.fromUid = msgs.getData().getLong("fromUid",0L);
                    toastData.extras.put("uid", toastData.fromUid);
                    toastData.extras.put("gid",msgs.getData().getString("gid",""));
                    toastData.extras.put("content",  msgs.getData().getString("content", ""));
                    toastData.extras.put("title",  msgs.getData().getString("title", ""));
                    toastData.extras.put("avatar",  msgs.getData().getString("avatar", ""));
                    toastData.extras.put("extra",  msgs.getData().getLong("extra",0));
                    toastData.extras.put("pkId", msgs.getData().getString("pkId", ""));
                    toastData.extras.put("from",msgs.getData().getInt("from",1));
                    toastData.extras.put("roomId", msgs.getData().getString("roomId", ""));
                    // The bundle's roomPwdToken is stored under roomToken, the key used for room
                    // tokens in the other extras maps.
                    toastData.extras.put("roomToken", msgs.getData().getString("roomPwdToken", ""));
                    toastData.pushSource = msgs.getData().getString("push_source", "");

                    // enqueueToast reads and writes currentToast and toastQueue, which the rest of
                    // the controller touches on the main thread, so the call is posted back there
                    // instead of being made from the executor thread.
                    YYTaskExecutor.postToMainThread(() -> enqueueToast(toastData));
                }
            });

        } else if (msg.what == BaseMsgDef.SHOW_INTEREST_LABEL_NOTIFY_TOAST) {
            // Interest toasts carry no extras. showMessageToast shows them with empty text and
            // reports their show itself.
            ToastData toastData = new ToastData();
            toastData.notifyType = ToastData.TYPE_INTEREST;
            enqueueToast(toastData);
        }
    }

    /**
     * Reports a click for the current toast with its pushSource. It neither dismisses nor
     * navigates; the more specific callbacks below do that.
     */
    @Override
    public void onToastClick() {
        if (currentToast != null) {
            // 通知栏点击上报
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20025571")
                            .put("function_id", "push_click")
                            .put("push_source", currentToast.pushSource)
                            .put("push_position", "3"));
        }
    }

    /**
     * Called by showToast once a show method returned true. For toasts that need a profile
     * request, this is before the view is attached.
     */
    private void reportToastShown() {
        if (currentToast != null) {
            // 通知栏展示上报
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20025571")
                            .put("function_id", "show")
                            .put("push_source", currentToast.pushSource)
                            .put("push_position", "3"));
        }
    }

    /**
     * currentToast is assigned before dispatch because every show method refuses to run unless the
     * uuid it receives equals currentToast.uuid.
     */
    private void showToast(@NonNull ToastData toastData) {
        currentToast = toastData;
        boolean shown;
        Object noticeInfo = toastData.noticeInfo;
        if (disableShowToast) {
            MLog.info("NotifyPushToastController", "disable show toastView");
            shown = false;
        } else if (noticeInfo instanceof NotifyPushChannelToastInfo) {
            NotifyPushChannelToastInfo channelToastInfo = (NotifyPushChannelToastInfo)noticeInfo;
            shown = showChannelToast(toastData.uuid, channelToastInfo, toastData.duration);
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20035809")
                    .put("function_id","guide_goto_channel_show")
                    .put("remind_type", Integer.toString(2))
                    .put("gid", channelToastInfo.getGameId()));

        } else if (noticeInfo instanceof NotifyPushToastInfo) {
            NotifyPushToastInfo pushInfo = (NotifyPushToastInfo)noticeInfo;
            shown = showPushToast(toastData.uuid, pushInfo, toastData.duration);
        } else if (noticeInfo instanceof FloatNoticeInfo) {
            FloatNoticeInfo floatNoticeInfo = (FloatNoticeInfo) noticeInfo;
            shown = showFloatNotice(toastData.uuid, floatNoticeInfo);
        } else {
            // All remaining toasts go through showMessageToast, which may return true before its
            // profile request has finished.
            shown = showMessageToast(toastData.uuid, toastData.notifyType, toastData.duration);
        }

        // A failed toast is discarded, not re-queued. The next queued toast is posted rather than
        // shown inline, so the current call stack unwinds first. poll() gives null on an empty
        // queue, and enqueueToast ignores null.
        if (!shown) {
            currentToast = null;
            YYTaskExecutor.postToMainThread(() -> enqueueToast(toastQueue.poll()));
        } else {
            reportToastShown();
        }
    }

    /**
     * Builds a MessageToastView in the channel-guide layout from the notice's title and content,
     * attaches it and schedules its hide after duration. Unlike showPushToast, it checks no
     * window, channel or game state. It also applies the full-screen offset whether or not the
     * party SDK is active.
     */
    private boolean showChannelToast(String uuid, NotifyPushChannelToastInfo channelToastInfo, long duration){
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        final MessageToastView toastView = new MessageToastView(RuntimeContext.sApplicationContext, this, currentToast.gameMessage);
        currentToast.toastView = toastView;
        toastView.setMessage(ToastData.TYPE_CHANNEL_GUIDE_GAME, new SpannableStringBuilder(channelToastInfo.getContent()), channelToastInfo.getTitle(),"", 0);
        toastView.setToastViewListener(this);
        IExtViewService extService = getServiceManager().getService(IExtViewService.class);
        // When the ext layer re-attaches the view under the party SDK, the offset is applied
        // again, but only if the view's context is an Activity. hideView routes through
        // dismissCurrentToast so that the queue advances.
        extService.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                // party sdk下，重新添加至当前页面
                if (RuntimeContext.isHagoPartySdk() && toastView.getContext() instanceof Activity) {
                    Activity activity = (Activity) toastView.getContext();
                    DeviceManager.fullScreenOffsetView(activity, toastView);
                }
            }

            @Override
            public View getFloatView() {
                return toastView;
            }

            @Override
            public void hideView() {
                dismissCurrentToast();
            }
        });
        DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), toastView);
        // 直接开启，并移除前一个Runnable
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, duration);
        return true;
    }

    /**
     * Shown only when the current window is not on the notice's black list and, if a white list is
     * given, is on it. No hide timer is scheduled. The notice stays until its close button, a hide
     * message, a replacement by a new toast or a game or match event dismisses it.
     */
    private boolean showFloatNotice(final String uuid, FloatNoticeInfo info) {
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null");
            return false;
        }
        if (isInWindowList(info.getBlackWindowList(), false)) {
            MLog.info("NotifyPushToastController", "showFloatNotice in black window");
            return false;
        }
        if (!isInWindowList(info.getWhiteWindowList(), true)) {
            MLog.info("NotifyPushToastController", "showFloatNotice no in white window");
            return false;
        }
        // The environment's Activity is used only while it is the current activity. Otherwise the
        // view is built on the application context.
        Context context = getEnvironment().getActivity();
        if (context == null || !ActivityTaskUtils.INSTANCE.getCurActivity().equals(context)) {
            context = RuntimeContext.sApplicationContext;
        }
        final FloatNoticeView floatView = new FloatNoticeView(context);
        currentToast.toastView = floatView;
        floatView.setCloseListener(new FloatNoticeClickListener() {
            @Override
            public void onClose(@NotNull View view) {
                dismissCurrentToast();
            }
        });
        IExtViewService extService = getServiceManager().getService(IExtViewService.class);
        extService.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {

            }

            @Override
            public View getFloatView() {
                return floatView;
            }

            @Override
            public void hideView() {
                dismissCurrentToast();
            }
        });
        floatView.bindNotice(info);


        return true;
    }

    /**
     * Applies info to whichever FloatNoticeView is on screen, after the same black and white list
     * checks as showFloatNotice. A queued float notice is not updated, and when a check fails the
     * old content stays.
     */
    private void updateFloatNotice(FloatNoticeInfo info) {
        if (currentToast == null) {
            MLog.debug("NotifyPushToastController", "updateFloatNotice ignore, currentFloatData is null");
            return;
        }
        View view = currentToast.toastView;
        if (view instanceof FloatNoticeView) {
            if (isInWindowList(info.getBlackWindowList(), false)) {
                MLog.info("NotifyPushToastController", "updateFloatNotice in black window");
                return;
            }
            if (!isInWindowList(info.getWhiteWindowList(), true)) {
                MLog.info("NotifyPushToastController", "updateFloatNotice no in white window");
                return;
            }
            ((FloatNoticeView) view).updateNotice(info);
        }
    }

    /**
     * 从队列里选一个优先级高的Toast
     */
    @NonNull
    private ToastData pickHigherPriorityToast(@NonNull ToastData toastData) {
        // Takes from the head the first toast with a strictly higher priority than toastData.
        // Entries with equal or lower priority are polled and put back at the head in their order.
        // When a higher one is found, toastData goes to the tail and the higher one is returned.
        // Example: queue [p0, p0, p1] with toastData p0 returns p1 and leaves the queue as
        // [p0, p0, toastData]. Recursion depth is at most the queue length.
        ToastData newToast = toastQueue.poll();
        if (newToast == null) {
            return toastData;
        }
        // The comparison is strict, so toastData wins over queued toasts of equal priority. With
        // queue [p1] and toastData p1, nothing is higher, the p1 is put back and toastData is
        // returned. The first higher toast from the head is taken, not the highest: with [p1, p2]
        // and toastData p0, p1 is returned and the queue becomes [p2, p0].
        if (newToast.priority > toastData.priority) {
            toastQueue.offer(toastData);
            return newToast;
        }
        ToastData picked = pickHigherPriorityToast(toastData);
        toastQueue.addFirst(newToast);
        return picked;
    }

    /**
     * An empty list answers isWhite, so an empty black list never blocks and an empty white list
     * always allows. Otherwise the current window name, or the home-tab name that WindowNameDef
     * maps it to, must appear in the list. With no current window, the name used is the empty
     * string.
     */
    private boolean isInWindowList(List<String> windows, boolean isWhite) {
        if (FP.empty(windows)) {
            return isWhite;
        }
        String curWindowName = "";
        AbstractWindow abstractWindow = getCurrentWindow();
        if (abstractWindow == null) {
            MLog.error("NotifyPushToastController", "getCurrentWindow null");
        } else {
            curWindowName = abstractWindow.getName();
        }
        String newName = WindowNameDef.getNewNameIfHomeTab(curWindowName);
        return windows.contains(curWindowName) || windows.contains(newName);
    }

    /**
     * 显示推送toast
     *
     * @return true成功显示 false显示失败
     */
    private boolean showPushToast(final String uuid, @NonNull final NotifyPushToastInfo i, long duration) {
        // Checks run in this order: uuid, channel forbid, a game playing, home-tab shield, shield
        // by window type or name, and the window's own hide flag. Any hit returns false, so
        // showToast moves on to the next toast.
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }
        // 频道要求屏蔽浮层时不展示
        if (isChannelForbidToast()) {
            return false;
        }

        if (getServiceManager() != null && getServiceManager().getService(IGameCenterService.class) != null && getServiceManager().getService(IGameCenterService.class).isPlaying()) {
            return false;
        }


        String curWindowName = "";
        int curWindowType = -1;
        AbstractWindow abstractWindow = getCurrentWindow();
        if (abstractWindow == null) {
            MLog.error("NotifyPushToastController", "getCurrentWindow null");
        } else {
            curWindowName = abstractWindow.getName();
            curWindowType = abstractWindow.getWindowType();
        }
        // On the home page, the window name is replaced by the current tab's name after the
        // tab-shield check. The later shield(curWindowName) test therefore matches per tab rather
        // than for the home page as a whole.
        if (WindowNameDef.isHomePage(curWindowName)) {
            IHomeService homeService = getServiceManager().getService(IHomeService.class);
            if (homeService != null) {
                if (i.shieldHomeTab(homeService.getCurrentPageType())) {
                    MLog.info("NotifyPushToastController", "shield home tab: %s", homeService.getCurrentPageType().name());
                    return false;
                } else {
                    curWindowName = WindowNameDef.getHomeTabName(homeService.getCurrentPageType());
                }
            }
        }
        if (i.shield(curWindowType) || i.shield(curWindowName)) {
            MLog.info("NotifyPushToastController", "shield window: %s", curWindowName);
            return false;
        }

        if (abstractWindow instanceof IHidePushToast && ((IHidePushToast) abstractWindow).isHidePushToast()) {
            MLog.info("NotifyPushToastController", "currentWindow need hide");
            return false;
        }
        // 创建显示通栏消息的view
        final MessageToastView toastView = new MessageToastView(RuntimeContext.sApplicationContext, this, currentToast.gameMessage);
        currentToast.toastView = toastView;
        toastView.setPushInfo(i);
        toastView.setToastViewListener(this);
        IExtViewService extService = getServiceManager().getService(IExtViewService.class);
        extService.addNoticeContentView(new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                // party sdk下，重新添加至当前页面
                if (RuntimeContext.isHagoPartySdk() && toastView.getContext() instanceof Activity) {
                    Activity activity = (Activity) toastView.getContext();
                    DeviceManager.fullScreenOffsetView(activity, toastView);
                }
            }

            @Override
            public View getFloatView() {
                return toastView;
            }

            @Override
            public void hideView() {
                dismissCurrentToast();
            }
        });
        //适配全面屏
        if (!RuntimeContext.isHagoPartySdk()) {
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), toastView);
        }

        // 记下推送类型为3的推送信息, 隐藏时使用
        if (i.getPushType() == 3) {
            currentToast.pushInfo = i;
        }

        // 开启一个隐藏view的定时器
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, duration);

        reportPushEvent("notify_push_show", i);
        return true;
    }

    /**
     * Dispatches on the clicked view id and then on the push's jump type. isFormClicked marks a
     * click that was acted on. Under the party SDK, a click that was not acted on sends the
     * back-to-root notification, just as a null info does.
     */
    @Override
    public void onPushToastAction(NotifyPushToastInfo info, int actionId) {
        if (info == null) {
            // 点击空白区域, 如果是在party会议室的收藏window内, 回到默认window
            if (RuntimeContext.isHagoPartySdk()) {
                NotificationCenter.getGlobalInstance().notify(
                        Notification.obtain(NotificationDef.N_PARTY_SDK_BACK_ROOT_WINDOW, 500));
            }

            return;
        }
        boolean isFormClicked = false;

        // Jump types 2, 4 and 5 dismiss the toast. Type 10000 only hands the uri to IYYUriService
        // and leaves the toast to its timer. Only type 2 reports a click here.
        if (actionId == R.id.tv_im_toast_action) {
            if (info.getJumpType() == 2) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", info.getTargetUid());
                bundle.putInt("im_page_source", 8);
                msg.setData(bundle);
                msg.what = BaseMsgDef.IM_ROOM_SHOW;
                sendMessageSync(msg);

                dismissCurrentToast();
                isFormClicked = true;
                reportPushEvent("click", info);
            } else if (info.getJumpType() == 10000) {
                IYYUriService service = getServiceManager().getService(IYYUriService.class);
                service.handleUriString(info.getJumpUri());
                isFormClicked = true;
            } else if (info.getJumpType() == 4) {
                PushJumpHelper.jumpToTarget();
                dismissCurrentToast();
                isFormClicked = true;
            } else if (info.getJumpType() == 5) {
                dismissCurrentToast();
                isFormClicked = true;
            }
        } else if (actionId == R.id.toast_action_container) {
            // pushInfo is cleared before dismissing, so hideToastView does not send the sit-down
            // hide message for a toast the user acted on. An empty cid does nothing and leaves
            // isFormClicked false.
            if (info.getJumpType() == 1) {
                if (currentToast != null) {
                    currentToast.pushInfo = null;
                }
                String cid = (String) info.getExt("cid", "");
                if (StringUtils.isNotEmpty(cid)) {
                    String goBack = (String) info.getExt("goback", "");
                    MLog.info("NotifyPushToastController", "goback: " + goBack);
                    // The push fields are attached only for DIY pushes. getPushId turns the ext
                    // value into a string, so an absent pushId becomes "0".
                    EnterParam enterParam = EnterParam.of(cid).entry(40).putExtra("goback", goBack).build();
                    if (isDiyPush(info)) {
                        enterParam.setExtra("needPushReport", true);
                        enterParam.setExtra("pushId", getPushId(info));
                        enterParam.setExtra("pushState", "2");
                    }
                    getServiceManager().getService(IRoomService.class).enterRoom(enterParam);
                    dismissCurrentToast();
                    isFormClicked = true;
                    reportNotificationBarEvent("channel_notification_bar_click", info);
                }
            }
        } else if (actionId == R.id.layout_normal) {
            // Jump type 0 on the normal layout opens GOTO_OFFICIAL_MESSAGE_PAGE through the
            // asynchronous sendMessage, while the IM_ROOM_SHOW path above uses sendMessageSync.
            if (info.getJumpType() == 0) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", 10L);
                msg.setData(bundle);
                msg.what = AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE;
                sendMessage(msg);

                dismissCurrentToast();
                isFormClicked = true;
                reportPushEvent("click", info);
            }
        } else if (actionId == R.id.content_layout) {
            //点了content 就跟点击actionselct一样，不上报
            if (info.getJumpType() == 10000) {
                IYYUriService service = getServiceManager().getService(IYYUriService.class);
                service.handleUriString(info.getJumpUri());
                isFormClicked = true;
            }  else if (info.getJumpType() == 4) {
                PushJumpHelper.jumpToTarget();
                isFormClicked = true;
            }
        }

        if (!isFormClicked && RuntimeContext.isHagoPartySdk()) {
            // 点击空白区域, 如果是在party会议室的收藏window内, 回到默认window
            NotificationCenter.getGlobalInstance().notify(
                    Notification.obtain(NotificationDef.N_PARTY_SDK_BACK_ROOT_WINDOW, 500));
        }
        // DIY push clicks are reported for every action id, including clicks that did nothing.
        if (isDiyPush(info)) {
            ChannelBaseTrack.INSTANCE.reportPush("push_click", getPushId(info), "2", (String) info.getExt("cid", ""));
        }
    }

    /**
     * Each pushType reports under its own event. Types 1 and 2 use the extra strings, and types 3
     * and 4 both go to reportNotificationBarEvent. Any other type reports nothing except the DIY
     * event below.
     */
    private void reportPushEvent(String functionID, NotifyPushToastInfo info) {
        if (info == null) {
            return;
        }
        if (info.getPushType() == 1) {
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                    .eventId("20025571")
                    .put("function_id", functionID)
                    .put("push_source", info.getExtraString1())
                    .put("business_order_no", info.getExtraString2()));
        } else if (info.getPushType() == 2) {
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", functionID)
                            .put("message_type", info.getExtraString1())
                            .put("source", String.valueOf(info.getSource())));
        } else if (info.getPushType() == 3
                || info.getPushType() == 4) {
            // 都上报
            reportNotificationBarEvent("channel_notification_bar_show", info);
        }
        if (isDiyPush(info)) {
            ChannelBaseTrack.INSTANCE.reportPush("push_show", getPushId(info), "2", (String) info.getExt("cid", ""));
        }
    }

    /**
     * The ext value is cast to boolean, so isDiyPush must hold a Boolean when it is present. An
     * absent value gives false.
     */
    private boolean isDiyPush(NotifyPushToastInfo info) {
        if (info != null) {
            return (boolean)info.getExt("isDiyPush", false);
        } else {
            return false;
        }
    }

    /**
     * Applies String.valueOf to the ext value. An absent pushId gives "0", and a null info gives
     * an empty string.
     */
    private String getPushId(NotifyPushToastInfo info) {
        if (info != null) {
            return String.valueOf(info.getExt("pushId", 0L));
        } else {
            return "";
        }
    }

    /**
     * All three ext values are cast to String, so they must be stored as Strings. The fromUid
     * value is what gets reported as other_uid.
     */
    private void reportNotificationBarEvent(String functionID, NotifyPushToastInfo info) {
        String from = (String) info.getExt("from", "1");
        String type = (String) info.getExt("fromUid", "");
        String pushType = (String) info.getExt("push_type", "-1");
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", functionID)
                        .put("push_type", pushType)
                        .put("notification_bar_type", from)
                        .put("other_uid", type));
    }


    /**
     * Dismisses the current toast on game preload and on game exit. With priority on, this also
     * posts the next queued toast 1000 ms later.
     */
    GameLifeWrapper gameLifeListener = new GameLifeWrapper() {
        @Override
        public void onPreloadGame(GamePlayContext gamePlayContext) {
            super.onPreloadGame(gamePlayContext);
            dismissCurrentToast();
        }

        @Override
        public void onGameExited(GamePlayContext gameContext, int exitReason) {
            super.onGameExited(gameContext, exitReason);
            dismissCurrentToast();
        }
    };
    /**
     * Only onGameMatchStart acts; the prepare and finish callbacks are empty.
     */
    IMatchGameLifecycle matchLifecycleListener = new IMatchGameLifecycle() {
        @Override
        public void prepareGameMatch(GameInfo gameInfo, GameMatchContext context) {
        }

        @Override
        public void onGameMatchStart(GameInfo gameInfo, GameMatchContext context) {
            dismissCurrentToast();
        }

        @Override
        public void onMatchFinish(GameInfo gameInfo, GameMatchContext context, int quitReason) {
        }

    };

    /**
     * Decides between showing now and queueing. With priority on, a newcomer of equal or higher
     * priority replaces the shown toast, which is dropped rather than re-queued, and
     * pickHigherPriorityToast picks what to show; a lower newcomer waits. Example: p0 shown and p1
     * arrives, so p0 is removed and p1 is shown. p1 shown and p0 arrives, so p0 is queued. With
     * priority off, the newcomer always replaces the shown toast and nothing is added to the
     * queue.
     */
    void enqueueToast(ToastData toastData) {
        if (toastData == null) {
            return;
        }

        if (currentToast != null) {
            if (isToastPriorityEnabled()) {
                // 优先级高的在前面
                if (currentToast.priority <= toastData.priority) {
                    // 当前显示的取消掉, 防止延时导致队列里的优先级高的要等当前的消息播放完, 但这时当前消息已经在当前页面都播放不完了
                    hideToastView(false);
                    // hideToastView(false) is used instead of dismissCurrentToast so that no
                    // delayed poll is posted; the replacement is chosen right here.
                    ToastData newToast = pickHigherPriorityToast(toastData);
                    showToast(newToast);
                } else {
                    // 把优先级低的放进队列等着
                    MLog.debug("NotifyPushToastController", "showFloatToastView offer notifyType %d, current priority: %d, new priority: %d", toastData.notifyType, currentToast.priority, toastData.priority);
                    toastQueue.offer(toastData);
                }
            } else {
                // With priority off, dismissCurrentToast calls hideToastView(false), so no next
                // toast is posted before the newcomer is shown.
                dismissCurrentToast();
                showToast(toastData);
            }
        } else {
            showToast(toastData);
        }
    }

    /**
     * Checks the shown toast first and returns after dismissing it when the ids match. Otherwise
     * only the first queued float notice with that id is removed.
     */
    private void hideFloatNotice(String id){
        if (currentToast != null) {
            View view = currentToast.toastView;
            if (view instanceof FloatNoticeView) {
                if (((FloatNoticeView) view).isSameNotice(id)) {
                    dismissCurrentToast();
                    return;
                }
            }
        }
        int index = -1;
        for (int i = 0; i < toastQueue.size(); i++) {
            ToastData toast = toastQueue.get(i);
            if (toast.noticeInfo instanceof FloatNoticeInfo && StringUtils.equal(((FloatNoticeInfo) toast.noticeInfo).getNoticeId(), id)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < toastQueue.size()) {
            toastQueue.remove(index);
        }
    }

    /**
     * Asks synchronously through CHANNEL_NEED_FORBID_TOAST. Only a Boolean true result blocks, so
     * a missing handler or any other result allows the toast.
     */
    private boolean isChannelForbidToast() {
        Object result = sendMessageSync(BaseMsgDef.CHANNEL_NEED_FORBID_TOAST);
        if (result instanceof Boolean && (Boolean) result) {
            MLog.error("NotifyPushToastController", "channel is playing game,block float bar");
            return true;
        }
        return false;
    }

    /**
     * Filters by window type and notify type, works out the sender uid and text, and then does one
     * of two things. It either shows the toast at once through showMessageToastView, or it starts
     * a profile request and returns true before the view exists. The async callbacks pass uuid
     * along, so a toast replaced meanwhile is not shown, and a request error removes the toast
     * through dismissToastOf.
     */
    private boolean showMessageToast(final String uuid, final int notifyType, long duration) {
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }


        String curWindowName = "";
        int curWindowType = -1;
        AbstractWindow abstractWindow = getCurrentWindow();
        if (abstractWindow == null) {
            MLog.error("NotifyPushToastController", "getCurrentWindow null");
        } else {
            curWindowName = abstractWindow.getName();
            curWindowType = abstractWindow.getWindowType();
        }
        if ("RoomCreateWindow".equals(curWindowName)) {
            MLog.info("NotifyPushToastController", "currentWindow name is roomCreate, not show toast");
            return false;
        }


        if (abstractWindow instanceof IHidePushToast && ((IHidePushToast) abstractWindow).isHidePushToast()) {
            MLog.info("NotifyPushToastController", "currentWindow need hide");
            return false;
        }
        MLog.info("NotifyPushToastController", "notifyType: %d, 当前Window的类型: %d", notifyType, curWindowType);

        // A channel that forbids toasts blocks every type on this path. A blocked PK invite from
        // an AI sender is reported with scence 4.
        if (isChannelForbidToast()) {
            GameMessageModel message = currentToast.gameMessage;
            if (notifyType == ToastData.TYPE_PK_INVITE && message != null && SystemUtils.isAI(message.getFromUserId())) {
                // 上报AI被屏蔽
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "receive_ai_invite")
                        .put("scence", "4"));
            }
            return false;
        }

        // These window types block every notify type that reaches this point.
        if (curWindowType == 101
                || curWindowType == 105
                || curWindowType == 109
                || curWindowType == 115
                || curWindowType == 117
                || curWindowType == 119
                || curWindowType == 112
                || curWindowType == 122
        ) {
            MLog.info("NotifyPushToastController", "show notify toast block because window not match!!!");
            return false;
        }

        // Window type 103 shows no banner. A PK invite with a game message is passed to
        // IGameCenterService.notifyGameInvite instead, and showToast then moves on to the next
        // toast.
        if (curWindowType == 103) {
            // 收到游戏邀请时不弹浮层, 转交游戏中心处理
            if (notifyType == ToastData.TYPE_PK_INVITE && currentToast.gameMessage != null) {
                getServiceManager().getService(IGameCenterService.class).notifyGameInvite(currentToast.gameMessage);
            }
            return false;
        }

        SpannableStringBuilder cs = null;
        long uid = 0;
        long realUid = 0;
        // BBS toasts are shown directly only outside window types 114 and 100. In those two
        // windows the type falls through to the final else branch, where its null gameMessage
        // returns false. The casts rely on handleMessage having stored sex as an int and uid as a
        // long.
        if (notifyType == ToastData.TYPE_BBS && curWindowType != 114 && curWindowType != 100) {
            return showMessageToastView(uuid, notifyType, new SpannableStringBuilder((String) currentToast.extras.get("content")),
                    (String) currentToast.extras.get("avatar"), (int) currentToast.extras.get("sex"),
                    (String) currentToast.extras.get("title"), (long) currentToast.extras.get("uid"), duration);
        } else if (notifyType == ToastData.TYPE_GAME_OFFICIAL_TOAST) {
            // The instanceof checks give empty strings and a uid of 0 when a value is missing or
            // of another type, and the sex is always passed as 0.
            if (currentToast.extras == null) {
                return false;
            }
            String content = "";
            if (currentToast.extras.get("content") instanceof String) {
                content = (String) currentToast.extras.get("content");
            }

            String avatar = "";
            if (currentToast.extras.get("avatar") instanceof String) {
                avatar = (String) currentToast.extras.get("avatar");
            }

            String title = "";
            if (currentToast.extras.get("title") instanceof String) {
                title = (String) currentToast.extras.get("title");
            }

            long uidGame = 0;
            if (currentToast.extras.get("uid") instanceof Long) {
                uidGame = (long) currentToast.extras.get("uid");
            }

            return showMessageToastView(uuid, notifyType, new SpannableStringBuilder(content),
                    avatar, 0, title, uidGame, duration);
        } else if(notifyType == ToastData.TYPE_INTEREST){
            // The interest show is reported here with a fixed push_source, before the view is
            // built, so it is counted even if showMessageToastView then refuses the uuid.
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571")
                    .put("function_id", "push_show")
                    .put("push_source", "20210325"));
            return showMessageToastView(uuid, notifyType, null,"", 0, "", 0L, duration);
        } else if (notifyType == ToastData.TYPE_HAGO_CERTIFICATION || notifyType == ToastData.TYPE_PLAT_FRIEND) {

            // Certification and friend toasts pass the signed-in user's uid, so
            // showMessageToastView skips the relationship check for them and reports the show at
            // once.
            return showMessageToastView(uuid, notifyType, new SpannableStringBuilder((String) currentToast.extras.get("content")),
                    (String) currentToast.extras.get("avatar"), 0,
                    (String) currentToast.extras.get("title"), AccountUtil.getUid(), duration);
        } else if (notifyType == ToastData.TYPE_MATCH_SUCCESSS) {
            // Match and quiz toasts are not shown in window type 102. Types that only set uid and
            // cs here continue to the profile request in the last branch below.
            if (curWindowType == 102) {
                return false;
            }
            uid = currentToast.fromUid;
            cs = new SpannableStringBuilder("");
        } else if (notifyType == ToastData.TYPE_QUIZ_SUCCESS) {
            if (curWindowType == 102) {
                return false;
            }
            uid = currentToast.fromUid;

            String content = "";
            if (currentToast.extras != null) {
                Object contentObj = currentToast.extras.get("quiz_content");
                if (contentObj instanceof String) {
                    content = (String) contentObj;
                }
            }
            cs = new SpannableStringBuilder(content);
        } else if (notifyType == ToastData.TYPE_VOICE_ROOM_INVITE) {
            // Voice room invites are blocked in window types 102 and 114, as channel invites are
            // below.
            if (curWindowType == 102 || curWindowType == 114) {
                return false;
            }
            uid = currentToast.fromUid;
            cs = new SpannableStringBuilder(ResourceUtils.getString(R.string.tips_channel_invite_toast));
        } else if (notifyType == ToastData.TYPE_CHANNEL_TOAST) {
            if (currentToast.extras != null) {
                Object contentObj = currentToast.extras.get("channel_toast_msg");
                if (!(contentObj instanceof ChannelToastMsg)) {
                    return false;
                }
                ChannelToastMsg channelToastMsg = (ChannelToastMsg) contentObj;
                if (channelToastMsg.msg == null) {
                    return false;
                }
                // The sender uid comes from the channel message and the text from its prepared
                // charSequenceContent. A missing ChannelToastMsg or inner msg returns false.
                uid = channelToastMsg.msg.getFrom();
                cs = new SpannableStringBuilder(channelToastMsg.charSequenceContent);
            }
        } else if (notifyType == ToastData.TYPE_CHANNEL_INVITE) {
            if (curWindowType == 102 || curWindowType == 114) {
                return false;
            }
            uid = currentToast.fromUid;
            if (currentToast.extras != null) {
                Object contentObj = currentToast.extras.get("content");
                String defaultMsg = ResourceUtils.getString(R.string.tips_channel_invite_toast);
                if (contentObj instanceof String) {
                    defaultMsg = (String) contentObj;
                }
                cs = new SpannableStringBuilder(defaultMsg);
            }
        } else if (notifyType == ToastData.TYPE_DEEPLINK_GAME_MSG) {
            // Only the text is set here. The icon and title come from the game info in the later
            // deep-link branch.
            if (StringUtils.isEmpty(currentToast.deepLinkGameId)) {
                MLog.info("NotifyPushToastController", "mDeepLinkGameId null!!!");
                return false;
            }
            cs = new SpannableStringBuilder(ResourceUtils.getString(R.string.tips_game_download_finish));
        } else {
            // Types without a branch above, such as PK invites, need a game message. Window types
            // 102 and 107 block them. In window type 106, invite types 0 and 1 are skipped, as is
            // a pkId equal to the one IGameInviteService reports as pushed.
            if (curWindowType == 102) {
                return false;
            }

            if (curWindowType == 107) {
                return false;
            }

            if (currentToast.gameMessage == null) {
                return false;
            }

            if (curWindowType == 106) {
                if (currentToast.gameMessage.getInviteType() == 1 || currentToast.gameMessage.getInviteType() == 0) {
                    return false;
                }
                if (!StringUtils.isEmpty(currentToast.gameMessage.getPkId()) && currentToast.gameMessage.getPkId().equals(getServiceManager().getService(IGameInviteService.class).getPushPkId())) {
                    return false;
                }
            }


            // With a shadow uid the two values are swapped, so the profile is requested for the
            // shadow and realUid holds the sender. Example: from 100 and shadow 200 give uid 200
            // and realUid 100, and the PK callback below then shows uid 100 with shadowUid 200.
            // With a shadow of 0 nothing changes.
            uid = currentToast.gameMessage.getFromUserId();
            realUid = currentToast.gameMessage.getShadowUid();
            if (realUid != 0) {
                long temp = uid;
                uid = realUid;
                realUid = temp;
            }
            MLog.info("NotifyPushToastController", "浮层展示时候对方的影子uid:%d, 来源uid: %d", uid, realUid);

            ImService imService = getServiceManager().getService(ImService.class);
            if (imService == null) {
                return false;
            }
            // In window type 100, the toast is not shown when its sender is the user currently
            // being chatted with. A uid of 0 never matches.
            if (curWindowType != 106 && uid == imService.getCurrChatUid() && uid != 0 && curWindowType == 100) {
                MLog.info("NotifyPushToastController", "current window im");
                return false;
            }

            IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
            if (gameInfoService == null) {
                return false;
            }
            String gid = currentToast.gameMessage.getGameId();
            GameInfo gameInfo = gameInfoService.getGameInfoByGid(gid);
            // An empty gid is only logged; the null gameInfo check below decides whether the toast
            // goes on.
            if (TextUtils.isEmpty(gid)) {
                MLog.info("PushNotify", "gameId为空");
            }
            if (gameInfo == null) {
                MLog.info("PushNotify", "获取到的gameInfo为空");
                return false;
            }

            // The text is the accept-content string followed by the game name, each block in its
            // own colour.
            cs = SpannableStringUtil.getSpannableString(
                    new SpannableStringUtil.ISpannableBlock[]{
                            new SpannableStringUtil.SpannableStringBlock(ResourceUtils.getString(R.string.im_push_game_accept_content), 0xFF0B0505),
                            new SpannableStringUtil.SpannableStringBlock(gameInfo.getGname(), 0xFFFF4A6D)
                    });
        }

        IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
        if (service == null) {
            return false;
        }
        SpannableStringBuilder finalCs = cs;
        // PK invites are not shown in window type 114. When the message already carries the
        // sender's avatar and name, no request is made, and the shown uid is the message's own
        // sender uid rather than the shadow.
        if (notifyType == ToastData.TYPE_PK_INVITE) {

            if (curWindowType == 114) {
                return false;
            }

            if (!TextUtils.isEmpty(currentToast.gameMessage.getFromUserAvatar()) &&
            !TextUtils.isEmpty(currentToast.gameMessage.getFromUserName())) {
                return showMessageToastView(uuid, notifyType, cs, currentToast.gameMessage.getFromUserAvatar(), currentToast.gameMessage.getFromUserSex(),
                    currentToast.gameMessage.getFromUserName(), currentToast.gameMessage.getFromUserId(), duration);
            } else {
                // finalRealUid is the sender after the swap above. When it is non-zero, the
                // fetched profile is relabelled with it and the shadow uid is kept as shadowUid.
                final long finalRealUid = realUid;
                service.getUserInfo(uid, new OnProfileListCallback() {
                    @Override
                    public void onUISuccess(List<UserInfoBean> list) {
                        if (list != null && list.size() > 0) {
                            UserInfoBean userInfo = list.get(0);
                            if (finalRealUid != 0) {
                                userInfo.setShadowUid(userInfo.getUid());
                                userInfo.setUid(finalRealUid);
                            }
                            showMessageToastView(uuid, notifyType, finalCs, userInfo.getAvatar(), userInfo.getSex(),
                                    userInfo.getNick(), userInfo.getUid(), duration);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissToastOf(uuid);
                    }

                    @Override
                    public void onResponseError(int code, String msg, String method) {
                        dismissToastOf(uuid);
                    }
                });

                // An invite from an AI sender that needed a profile request while on the home page
                // is reported with scence 1.
                if (WindowNameDef.isHomePage(curWindowName) && SystemUtils.isAI(currentToast.gameMessage.getFromUserId())) {
                    HiidoStatis.reportEvent(
                            HiidoEvent.obtain().eventId("20024017")
                                    .put("function_id", "receive_ai_invite")
                                    .put("scence", "1"));
                }
            }
        } else if (notifyType == ToastData.TYPE_VOICE_ROOM_INVITE || notifyType == ToastData.TYPE_CHANNEL_INVITE) {
            // Invites are not shown on the home page's discovery tab.
            if (WindowNameDef.isHomePage(curWindowName)) {
                IMainPageState pageState = getServiceManager().getService(IHomeService.class)
                        .currentPageState().getValue();
                if (pageState != null && pageState.getType() == PageType.DISCOVERY) {
                    return false;
                }
            }
            service.getUserInfo(uid, new OnProfileListCallback() {
                @Override
                public void onUISuccess(List<UserInfoBean> list) {
                    // currentToast is checked because the response can arrive after a dismissal,
                    // and showInviteToastView also rejects a stale uuid. Missing extras values
                    // arrive as null.
                    if (list != null && list.size() > 0 && currentToast != null && currentToast.extras != null) {
                        UserInfoBean userInfo = list.get(0);
                        showInviteToastView(uuid, notifyType, finalCs, userInfo.getAvatar(), userInfo.getSex(),
                                userInfo.getNick(), userInfo.getUid(), (String) currentToast.extras.get("roomId"),
                                (String) currentToast.extras.get("roomToken"), (String) currentToast.extras.get("inviteUrl"),
                                (String) currentToast.extras.get("roomSource"), duration);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissToastOf(uuid);
                }

                @Override
                public void onResponseError(int code, String msg, String method) {
                    dismissToastOf(uuid);
                }
            });
        } else if (notifyType == ToastData.TYPE_DEEPLINK_GAME_MSG){
            // When gameInfo is missing, nothing is attached, but execution continues to the timer
            // below and true is returned.
            GameInfo gameInfo = getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(currentToast.deepLinkGameId);
            if (gameInfo != null) {
                MLog.info("NotifyPushToastController", "TYPE_DEEPLINK_GAME_MSG gameInfo showMessageToastView");
                return showMessageToastView(uuid, notifyType, finalCs, gameInfo.getIconUrl(), 0, gameInfo.getGname(), 0, duration);

            } else {
                MLog.info("NotifyPushToastController", "TYPE_DEEPLINK_GAME_MSG gameInfo null");
            }
        } else {
            // Match, quiz, channel-toast and PK-style toasts without cached sender data are shown
            // once the profile of uid arrives, with the resolved avatar, sex and nick.
            service.getUserInfo(uid, new OnProfileListCallback() {
                @Override
                public void onUISuccess(List<UserInfoBean> list) {
                    if (list != null && list.size() > 0) {
                        UserInfoBean userInfo = list.get(0);


                        showMessageToastView(uuid, notifyType, finalCs, userInfo.getAvatar(), userInfo.getSex(),
                                userInfo.getNick(), userInfo.getUid(), duration);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissToastOf(uuid);
                }

                @Override
                public void onResponseError(int code, String msg, String method) {
                    dismissToastOf(uuid);
                }
            });
        }

        // 开启一个隐藏view的定时器
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, duration);
        return true;
    }

    /**
     * Builds and attaches the MessageToastView for the current toast. pushUid and actUserSex are
     * stored first because reportMessageShow and startGame read them. For another user, the show
     * is reported only after the relationship check has set userChoice; for uid 0 or the signed-in
     * user it is reported at once.
     */
    private boolean showMessageToastView(final String uuid, final int notifyType, SpannableStringBuilder cs, String avatar, int sex, String nickName, long uid, long duration) {
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        currentToast.pushUid = uid;
        currentToast.actUserSex = sex;

        BbsDetailParams params = null;
        if (currentToast.extras != null) {
            Object obj = currentToast.extras.get("jump_bbs_detail");
            if (obj instanceof BbsDetailParams) {
                params = (BbsDetailParams)obj;
            }
        }

        // 创建显示通栏消息的view
        final MessageToastView toastView = new MessageToastView(RuntimeContext.sApplicationContext, this, currentToast.gameMessage);
        currentToast.toastView = toastView;
        if (params != null) {
            toastView.setBbsDetail(params);
        }
        toastView.setToastViewListener(this);
        // Match toasts show both people: the signed-in user's avatar and sex from UserInfoModule,
        // and the partner's from the arguments.
        if (notifyType == ToastData.TYPE_MATCH_SUCCESSS) {
            UserInfoKS userInfoKS = ((UserInfoModule)KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(AccountUtil.getUid(), null);
            toastView.setMatchInfo(notifyType, nickName, userInfoKS.getAvatar(), avatar, userInfoKS.getSex(), sex);
        } else if (notifyType == ToastData.TYPE_VOICE_ROOM_INVITE || notifyType == ToastData.TYPE_CHANNEL_INVITE) {
            toastView.setExtras(currentToast.extras);
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
        } else if (notifyType == ToastData.TYPE_CHANNEL_TOAST) {
            if (currentToast.extras == null) {
                return false;
            }
            Object contentObj = currentToast.extras.get("channel_toast_msg");
            if (!(contentObj instanceof ChannelToastMsg)) {
                return false;
            }
            ChannelToastMsg channelToastMsg = (ChannelToastMsg) contentObj;
            if (channelToastMsg.params == null) {
                return false;
            }
            currentToast.extras.put("roomId", channelToastMsg.params.roomId);
            currentToast.extras.put("roomToken", channelToastMsg.params.password);
            toastView.setExtras(currentToast.extras);
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
        } else if(notifyType == ToastData.TYPE_BBS) {
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
        } else if (notifyType == ToastData.TYPE_HAGO_CERTIFICATION || notifyType == ToastData.TYPE_PLAT_FRIEND) {
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
            toastView.setExtras(currentToast.extras);
        } else if (notifyType == ToastData.TYPE_GAME_OFFICIAL_TOAST) {
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
            toastView.setExtras(currentToast.extras);
        } else {
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
        }

        // This wrapper has no re-attach handling, unlike the invite and push views. hideView still
        // routes through dismissCurrentToast.
        IHagoFloatView floatView = new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
            }

            @Override
            public View getFloatView() {
                return toastView;
            }

            @Override
            public void hideView() {
                dismissCurrentToast();
            }
        };
        IExtViewService extService = getServiceManager().getService(IExtViewService.class);
        extService.addNoticeContentView(floatView);
        // 在party上面不需要添加法子去添加到最上层
        if (!RuntimeContext.isHagoPartySdk()) {
            //适配全面屏
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), toastView);
        }
        // The relationship check runs only for a real other user; its callback reports the show
        // after setToastChoice has set userChoice.
        if(uid != 0 && uid != AccountUtil.getUid()){
            checkRelationship(uid, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer result) {
                    reportMessageShow(notifyType);
                    return null;
                }
            });
        } else {
            reportMessageShow(notifyType);
        }
        // The notify sound plays for each toast that this method attaches.
        playNotifyVoice();
        // 开启一个隐藏view的定时器
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, duration);

        return true;
    }

    /**
     * Works like showMessageToastView for the two invite types, but gives the view a fresh map of
     * room fields in which fromUid is the uid resolved by the profile request. currentToast.extras
     * keeps its original values, which onChannelEnterAction and handleChannelToastClick still
     * read.
     */
    private boolean showInviteToastView(final String uuid, final int notifyType, SpannableStringBuilder cs, String avatar, int sex, String nickName, long uid,
                                        final String roomId, final String roomToken, final String inviteUrl, final String roomSource, long duration) {
        if (currentToast == null || !StringUtils.equal(uuid, currentToast.uuid)) {
            MLog.debug("NotifyPushToastController", "handleShowFloatToast ignore, currentFloatData is null or uuid not equal");
            return false;
        }

        currentToast.pushUid = uid;
        currentToast.actUserSex = sex;

        // 创建显示通栏消息的view
        final MessageToastView toastView = new MessageToastView(RuntimeContext.sApplicationContext, this, currentToast.gameMessage);
        currentToast.toastView = toastView;
        toastView.setToastViewListener(this);
        if (notifyType == ToastData.TYPE_VOICE_ROOM_INVITE || notifyType == ToastData.TYPE_CHANNEL_INVITE) {
            Map m = new HashMap();
            m.put("roomId", roomId);
            m.put("roomToken", roomToken);
            m.put("inviteUrl", inviteUrl);
            m.put("fromUid", uid);
            m.put("roomSource", roomSource);
            toastView.setExtras(m);
            toastView.setMessage(notifyType, cs, nickName, avatar, sex);
        }

        IHagoFloatView floatView = new IHagoFloatView() {
            @Override
            public void onReAttachWindow() {
                // party sdk下，重新添加至当前页面
                if (RuntimeContext.isHagoPartySdk() && toastView.getContext() instanceof Activity) {
                    Activity activity = (Activity) toastView.getContext();
                    DeviceManager.fullScreenOffsetView(activity, toastView);
                }
            }

            @Override
            public View getFloatView() {
                return toastView;
            }

            @Override
            public void hideView() {
                dismissCurrentToast();
            }
        };
        IExtViewService extService = getServiceManager().getService(IExtViewService.class);
        extService.addNoticeContentView(floatView);
        // 在party上面不需要添加法子去添加到最上层
        if (!RuntimeContext.isHagoPartySdk()) {
            //适配全面屏
            DeviceManager.fullScreenOffsetView(getEnvironment().getActivity(), toastView);
        }

        if(uid != 0 && uid != AccountUtil.getUid()){
            checkRelationship(uid, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer result) {
                    reportMessageShow(notifyType);
                    return null;
                }
            });
        } else {
            reportMessageShow(notifyType);
        }
        playNotifyVoice();
        // 开启一个隐藏view的定时器
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, duration);
        return true;
    }

    /**
     * Asks through the IM_CHECK_RELATIONSHIP notification with a one-uid list. The answer pair
     * maps to 0 when the uid is in the first list, 1 when it is in the second and 2 otherwise, and
     * setToastChoice receives that value.
     */
    private void checkRelationship(long uid, Function1<Integer, Unit> callback){
        List<Long> list = new ArrayList<>(1);
        list.add(uid);
        FriendListViewModel.RelationCheckParam params = new FriendListViewModel.RelationCheckParam(new Function1<Pair<? extends List<? extends Long>, ? extends List<? extends Long>>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends List<? extends Long>, ? extends List<? extends Long>> pair) {
                int relationship = 2;

                if(pair.getFirst() != null && pair.getFirst().contains(uid)){
                    relationship = 0;
                } else if(pair.getSecond() != null && pair.getSecond().contains(uid)){
                    relationship = 1;
                }
                setToastChoice(relationship, callback);
                return null;
            }
        }, list);
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHECK_RELATIONSHIP, params));
    }

    /**
     * Only choice 1 counts as a friend: it sets userChoice 1 and calls showFriendRelation, while
     * choices 0 and 2 both set userChoice 0 and call showOtherRelation. The callback, which
     * reports the show, runs only while the current toast holds a MessageToastView, so a toast
     * dismissed before the answer reports nothing.
     */
    private void setToastChoice(final int choice, Function1<Integer, Unit> function){
        if(currentToast != null && currentToast.toastView != null && currentToast.toastView instanceof MessageToastView){
            MessageToastView toastView = (MessageToastView)currentToast.toastView;
            if(1 == choice){
                currentToast.userChoice = 1;
                toastView.showFriendRelation();
                function.invoke(1);
            } else {
                currentToast.userChoice = 0;
                toastView.showOtherRelation();
                function.invoke(0);
            }
        }
    }

    /**
     * The toast call is posted to the main thread, so callers on any thread can use it.
     */
    private void showGameInvalidToast(){
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.game_invalid), 200);
            }
        });
    }

    /** Drops the toast of uuid while it is the one shown (its profile could not be had), so the queue moves on. */
    private void dismissToastOf(String uuid) {
        if (currentToast != null && StringUtils.equal(uuid, currentToast.uuid)) {
            dismissCurrentToast();
        }
    }

    /**
     * With priority on, dismissing also posts the next queued toast after 1000 ms. With it off,
     * the queue is not touched.
     */
    private void dismissCurrentToast() {
        if (isToastPriorityEnabled()) {
            // 当前显示消息消失, 需要把队列里的消息pop出来再显示
            hideToastView(true);
        } else {
            hideToastView(false);
        }
    }

    /**
     * 隐藏显示的view
     *
     * @param turnNext 是否转为显示下一个Toast
     */
    private void hideToastView(boolean turnNext) {
        // Removes the view from the ext layer and clears currentToast. When the CHANNEL_TAB_NOTIFY
        // test is A and the toast holds a pushType 3 pushInfo, it first sends the sit-down hide
        // message with the push's image url.
        MLog.debug("NotifyPushToastController", "hideFloatToastView turnNext:" + turnNext);
        if (currentToast != null) {
            View toastView = currentToast.toastView;
            if (toastView != null) {
                IExtViewService extService = getServiceManager().getService(IExtViewService.class);
                extService.removeNoticeContentView(toastView);
                currentToast.toastView = null;
            }
            // pushInfo is cleared only inside the A branch; currentToast itself is dropped just
            // after in every case.
            if (NAB.A.equals(NewABDefine.CHANNEL_TAB_NOTIFY.getTest())) {
                if (currentToast.pushInfo != null && currentToast.pushInfo.getPushType() == 3) {
                    Message message = Message.obtain();
                    message.what = ImBaseMsgDef.MSG_CHANNEL_SIT_DOWN_FLOAT_LAYER_HIDE;
                    message.obj = currentToast.pushInfo.getImgUrl();
                    sendMessage(message);
                }
                currentToast.pushInfo = null;
            }
            currentToast = null;
        }
        // The next toast goes through enqueueToast, so it is shown at once unless a toast arrived
        // during the delay, in which case the usual priority comparison applies.
        if (turnNext) {
            // 延迟隐藏上一个, 显示新的, 避免Toast距离太近导致丢失
            YYTaskExecutor.postToMainThread(() -> enqueueToast(toastQueue.poll()), 1000);
        }
    }

    /**
     * Reads currentToast's pushUid, actUserSex, userChoice and extras, so it must run while the
     * toast is still current; with no current toast it does nothing. Each notify type maps to its
     * own event, and types not listed report nothing.
     */
    private void reportMessageShow(int notifyType) {
        if (currentToast == null) {
            return;
        }
        String gid = currentToast.gameMessage == null ? "" : currentToast.gameMessage.getGameId();
        if (notifyType == ToastData.TYPE_PK_INVITE) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20042069")
                            .put("function_id", "home_game_invite_show")
                            .put("gid", gid)
                    .put("is_ai", SystemUtils.isAI(currentToast.pushUid)? "1" : "2"));

            // userChoice 0 reports user_type 2 and userChoice 1 reports user_type 1. Because
            // userChoice defaults to 0, a PK toast that never had a relationship check counts as
            // 2.
            if (currentToast.userChoice == 0) {
                //弹框展示
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "show")
                        .put("location", "1")
                        .put("message_type", "im_pk_game")
                        .put("user_type", "2")
                        .put("push_uid", String.valueOf(currentToast.pushUid))
                        .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));
            } else if (currentToast.userChoice == 1) {
                //弹框展示
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "show")
                        .put("location", "1")
                        .put("message_type", "im_pk_game")
                        .put("user_type", "1")
                        .put("push_uid", String.valueOf(currentToast.pushUid))
                        .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));
            }
        } else if (notifyType == ToastData.TYPE_STRANGER) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("location", "1")
                    .put("message_type", "friend")
                    .put("location", "1")
                    .put("push_uid", String.valueOf(currentToast.pushUid))
                    .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));

        } else if (notifyType == ToastData.TYPE_MATCH_SUCCESSS) {
            UserInfoKS userInfoKS = ((UserInfoModule)KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(AccountUtil.getUid(), null);
            //配对成功浮层上报
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20027465")
                    .put("page", "fipped")
                    .put("event", "show")
                    .put("event_id", "1011")
                    .put("act_uid", String.valueOf(currentToast.pushUid))
                    .put("uid_sex", String.valueOf(userInfoKS.getSex()))
                    .put("act_uid_sex", String.valueOf(currentToast.actUserSex))
                    .put("filter_sex", HiidoHelper.getFilterSexStr())
                    .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));
        } else if (notifyType == ToastData.TYPE_VOICE_ROOM_INVITE) {
            Map m = currentToast.extras;
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("message_type", "chatroom_message")
                    .put("location", "1")
                    .put("push_uid", String.valueOf(currentToast.pushUid))
                    .put("source", m == null ? "" : String.valueOf(m.get("source"))));
        } else if (notifyType == ToastData.TYPE_CHANNEL_INVITE) {
            Map m = currentToast.extras;
            // 上报邀请展示
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("message_type", "channel_message")
                    .put("location", "1")
                    .put("push_uid", String.valueOf(currentToast.pushUid))
                    .put("source", m == null ? "" : String.valueOf(m.get("source"))));
        } else if (notifyType == ToastData.TYPE_CHANNEL_TOAST) {
            Map m = currentToast.extras;
            int channelFrom = 0;
            if (m != null) {
                Object obj = m.get("channel_toast_from");
                if (obj instanceof Integer) {
                    channelFrom = (int)obj;
                }
            }
            // Channel toasts report a show only when channel_toast_from is 1.
            if (channelFrom == 1) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                        .put("function_id","channelpg_invite_guide_show"));
            }
        } else if (notifyType == ToastData.TYPE_DEEPLINK_GAME_MSG) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                    .put("function_id", "show")
                    .put("message_type", "load_success")
                    .put("location", "1")
                    .put("gid", currentToast.deepLinkGameId)
                    .put("push_uid", String.valueOf(currentToast.pushUid))
                    .put("source", String.valueOf(currentToast.gameMessage == null ? -1 : currentToast.gameMessage.getSource())));
        }
    }

    /**
     * 开始游戏
     */
    @Override
    public void startGame(final GameMessageModel message) {
        // Reports the acceptance, dismisses the toast, then acts on gameTimeLimitType. Type 1
        // accepts the PK invite directly or after a download, type 2 checks the independent game
        // room and joins it, and other values do nothing more. Each missing service or info ends
        // the flow, some with the game-invalid toast.
        MLog.info("NotifyPushToastController", "startGame");
        if (currentToast != null) {
            // Only a toast that resolved a sender (pushUid non-zero) reports the accept event.
            // userChoice selects user_type the same way as in reportMessageShow.
            if (currentToast.pushUid != 0 && currentToast.userChoice == 0) {
                //同意上报
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "click_ok")
                        .put("message_type", "im_pk_game")
                        .put("location", "1")
                        .put("user_type", "2")
                        .put("push_uid", String.valueOf(currentToast.pushUid))
                        .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));
            } else if (currentToast.pushUid != 0 && currentToast.userChoice == 1) {
                //同意上报
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                        .put("function_id", "click_ok")
                        .put("message_type", "im_pk_game")
                        .put("location", "1")
                        .put("user_type", "1")
                        .put("push_uid", String.valueOf(currentToast.pushUid))
                        .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));
            }
            String gid = currentToast.gameMessage == null ? "" : currentToast.gameMessage.getGameId();
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20042069")
                    .put("function_id", "home_game_invite_click")
                    .put("gid", gid)
                    .put("is_ai", SystemUtils.isAI(currentToast.pushUid) ? "1" : "2"));
        }

        dismissCurrentToast();

        if (message == null) {
            return;
        }
        // A time-limited invite that IGameInviteService no longer holds shows the canceled tip
        // instead of starting the game.
        if (message.getGameTimeLimitType() == 1
                && !getServiceManager().getService(IGameInviteService.class).isGameInviteExist(message.getPkId())) {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.im_invitation_canceled_tips), Toast.LENGTH_LONG);
            return;
        }

        final IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
        if (gameInfoService == null) {
            return;
        }
        final GameInfo gameInfo = gameInfoService.getGameInfoByGid(message.getGameId());
        if (gameInfo == null) {
            showGameInvalidToast();
            return;
        }

        IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
        if (userInfoService == null) {
            return;
        }
        final UserInfoBean userInfo = userInfoService.getUserInfo(AccountUtil.getUid(), null);
        if (userInfo == null) {
            showGameInvalidToast();
            return;
        }

        final IGameService gameService = getServiceManager().getService(IGameService.class);
        final IGameInviteService gameInviteService = getServiceManager().getService(IGameInviteService.class);
        if (gameService == null) {
            return;
        }
        if (gameInviteService == null) {
            return;
        }

        boolean isGameValid = gameService.isGameValid(gameInfo);

        int curWindowType = -1;
        AbstractWindow abstractWindow = getCurrentWindow();
        if (abstractWindow == null) {
            MLog.error("NotifyPushToastController", "getCurrentWindow null");
        } else {
            curWindowType = abstractWindow.getWindowType();
        }
        if (message.getGameTimeLimitType() == 1) {
            // Accepts now when the game is ready or the current window type is 106. Otherwise the
            // game is downloaded first.
            if (isGameValid || curWindowType == 106) {
                acceptPkInvite(message, userInfo, gameInviteService, gameInfo);
            } else {
                MLog.info("NotifyPushToastController", "startGame download gameId=%s", gameInfo.getGid());
                if (message.getShadowUid() != 0){ // 如果对面有影子，进行监听，下载好游戏之后准备进行匹配
                    // The download is requested through NEW_USER_SHADOW_AI_GAME_DOWNLOAD with a
                    // callback. The callback accepts only when success is true and the reported id
                    // equals this game's gid, so a failed download accepts nothing.
                    Bundle bundle = new Bundle();
                    bundle.putString("game_id" , gameInfo.gid);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = GrowthMsgDef.NEW_USER_SHADOW_AI_GAME_DOWNLOAD;
                    msg.obj = new IGameDownloadCallback() {
                        @Override
                        public void onResult(String gameId, boolean success) {
                            if (success && StringUtils.equal(gameId, gameInfo.gid)) {
                                acceptPkInvite(message, userInfo, gameInviteService, gameInfo);
                            }
                        }
                    };
                    MsgDispatcher.getInstance().sendMessage(msg);
                } else {
                    // 去下载游戏
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_FROM_PUSH, message));
                    // Without a shadow, only the download starts here; this controller does not
                    // accept the invite afterwards.
                    gameInfo.downloadInfo.setFrom(GameDownloadInfo.DownloadFrom.im);
                    gameService.downloadGame(gameInfo);
                }
            }
        } else if (message.getGameTimeLimitType() == 2) {
            if (isGameValid) {
                // 判断房间是否被解散
                getServiceManager().getService(IGameInviteService.class).getMsgInviteService().indepGameAccept(message.getRoomId(), new IIndepGameAcceptCallback() {
                    @Override
                    public void onIndepGameAcceptSuccess(String extendJson) {
                        // On success, the game is joined with an indie play context built from the
                        // room id and payload, and the invite is removed. On failure, the code is
                        // shown through TeamInviteResCodeHelper.
                        IndieGamePlayContext gameContext = new IndieGamePlayContext.Builder(GameContextDef.JoinFrom.FROM_NOTIFY)
                                .roomId(message.getRoomId())
                                .payload(message.getInfoPayload())
                                .build();
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028013").put("function_id", "4").put("gid", message.getGameId()));
                        getServiceManager().getService(IGameCenterService.class).joinGame(gameInfo, gameContext);
                        getServiceManager().getService(IGameInviteService.class).removeGameInvite(message.getPkId());
                    }

                    @Override
                    public void onIndepGameAcceptFail(long code, String msg) {
                        TeamInviteResCodeHelper.showToast(code);
                    }
                });
            } else {
                // 去下载游戏
                ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.tips_game_start_download), Toast.LENGTH_LONG);
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_ENTER_FROM_PUSH, message));
                gameInfo.downloadInfo.setFrom(GameDownloadInfo.DownloadFrom.im);
                gameService.downloadGame(gameInfo);
            }
        }
    }

    /**
     * Builds the accept request from the signed-in user's profile and the game's module version,
     * and shows the invalid toast when checkBean rejects it. Team invites go through the team
     * service and others through the PK service. The listener objects carry the message so the
     * response can start the game. The invite is removed in either case, even when the chosen
     * service is absent.
     */
    private void acceptPkInvite(final GameMessageModel message, final UserInfoBean userInfo,
        final IGameInviteService gameInviteService, GameInfo gameInfo) {
        IMPKAcceptReqBean acceptReqBean = IMPKAcceptReqBean.newBuilder()
                .pk_id(message.getPkId())
                .accept(true)
                .isGoldGame(message.isGoldGame())
                .my_sex(userInfo.getSex())
                .my_nick(userInfo.getNick())
                .my_pic_url(userInfo.getAvatar())
                .gameVersion(gameInfo.getModulerVer()).build();

        if (!IMPKAcceptReqBean.checkBean(acceptReqBean)) {
            showGameInvalidToast();
            return;
        }

        if (message.isFromTeamInvite()) {
            if (gameInviteService.getGameTeamInviteService() != null) {
                gameInviteService.getGameTeamInviteService().teamImInviteAccept(gameInfo.getGid(), message.getGameTemplate(), message.getTeamId(), true, message.getFromUserId(), new TeamGameListener(message));
            }
        } else {
            if (gameInviteService.getPkGameInviteService() != null) {
                gameInviteService.getPkGameInviteService().pkGameImPkAcceptReq(acceptReqBean, new PkGameListener(message));
            }
        }

        getServiceManager().getService(IGameInviteService.class).removeGameInvite(message.getPkId());
    }

    /**
     * Action 2 opens the chat marked as returning to the match page and reports the click; any
     * other action opens the plain chat. Both read currentToast.fromUid, so the toast is dismissed
     * only at the end.
     */
    @Override
    public void onMatchToastAction(int action) {
        if (currentToast == null) {
            return;
        }
        if (action == 2) {
            // 跳到私聊页面需要先显示私聊页面
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isReturnToWemeet", true);
            bundle.putBoolean("isFromWemeetMatch", true);
            bundle.putLong("target_uid", currentToast.fromUid);
            bundle.putInt("im_page_source", 8);
            msg.setData(bundle);
            msg.what = BaseMsgDef.IM_ROOM_SHOW;
            sendMessageSync(msg);

            // 配对成功点击上报
            Message msg1 = Message.obtain();
            msg1.what = SocialBaseMsgDef.WEMEET_MATCH_NOTIFICATION_CLICKED;
            msg1.obj = currentToast.fromUid;
            sendMessage(msg1);

            // 配对成功结果dialog点击数上报
            UserInfoKS userInfoKS = ((UserInfoModule)KvoModuleManager.getModule(UserInfoModule.class)).getUserInfo(AccountUtil.getUid(), null);

            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20027465")
                    .put("page", "fipped")
                    .put("event", "click")
                    .put("event_id", "1011")
                    .put("act_uid", String.valueOf(currentToast.fromUid))
                    .put("uid_sex", String.valueOf(userInfoKS.getSex()))
                    .put("act_uid_sex", String.valueOf(currentToast.actUserSex))
                    .put("filter_sex", HiidoHelper.getFilterSexStr()));
        } else { // 跳转至IM页面
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putLong("target_uid", currentToast.fromUid);
            bundle.putInt("im_page_source", 8);
            msg.setData(bundle);
            msg.what = BaseMsgDef.IM_ROOM_SHOW;
            sendMessageSync(msg);
        }

        dismissCurrentToast();
    }

    /**
     * For the gid hago.amongus, the room status decides: a closed status enters the room,
     * otherwise the AmongUs page opens. Other games enter the room directly. The click reports
     * read currentToast, so it is dismissed last.
     */
    @Override
    public void onTeamUpAction(String roomId, String pwd, long showTipsUids, String gid) {
        if (currentToast == null) {
            return;
        }
        if ("hago.amongus".equals(gid)) {
            getServiceManager().getService(IAmongUsService.class).getSimpleTeamUpRoomStatus(roomId, new ITeamUpRoomSimpleCallback() {
                @Override
                public void onResult(boolean isClosed) {
                    if (isClosed) {
                        enterTeamUpRoom(roomId, pwd, showTipsUids);
                    } else {
                        AmongUsUtil.toAmongUsPage(null);
                    }
                }
            });
        } else {
            enterTeamUpRoom(roomId, pwd, showTipsUids);
        }

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
                .put("function_id", "click_ok")
                .put("message_type", "chatroom_message")
                .put("location", "1")
                .put("push_uid", String.valueOf(currentToast.pushUid))
                .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023799")
                .put("function_id", "chat_invite_click")
                .put("act_uid", String.valueOf(currentToast.fromUid))
                .put("room_id", roomId));

        dismissCurrentToast();
    }

    /**
     * Enters with entry 6 and a sub-window entry info. A String push_source in the current toast's
     * extras becomes preSource.
     */
    private void enterTeamUpRoom(String roomId, String pwd, long showTipsUids) {
        EnterParam param = EnterParam.of(roomId).pwdToken(pwd).entry(6).entryInfo(new EntryInfo(FirstEntType.SUB_WINDOW, "2", null)).showTipsUis(showTipsUids)
            .isInvited(true).build();
        if (currentToast != null && currentToast.extras != null) {
            Object pushSourceObj = currentToast.extras.get(ToastData.KEY_PUSH_SOURCE);
            if (pushSourceObj instanceof String) {
                param.preSource = (String) pushSourceObj;
            }
        }
        ServiceManagerProxy.getServiceManager().getService(IRoomService.class).enterRoom(param);
    }

    /**
     * The entry code defaults to 6 and is replaced by channel_enter_from when it is set, for
     * example 155 for toasts from showFollowMostActiveRoom. A non-empty token extra is forwarded.
     * handleChannelToastClick runs before dismissCurrentToast because it reads
     * currentToast.extras.
     */
    @Override
    public void onChannelEnterAction(String roomId, String pwd, int fromType) {
        EnterParam.Builder builder = EnterParam.of(roomId).pwdToken(pwd);
        int from = 6;
        if (currentToast != null && currentToast.extras != null) {
            Object tokenObj = currentToast.extras.get("token");
            if (tokenObj instanceof String && !TextUtils.isEmpty((String) tokenObj)) {
                builder.putExtra("token", tokenObj);
            }
            Object obj = currentToast.extras.get("channel_enter_from");
            if (obj instanceof Integer) {
                from = (int)obj;
            }
            Object pushSourceObj = currentToast.extras.get(ToastData.KEY_PUSH_SOURCE);
            if (pushSourceObj instanceof String) {
                builder.preSource((String) pushSourceObj);
            }
        }
        builder.entry(from);
        builder.entryInfo(new EntryInfo(FirstEntType.SUB_WINDOW, "2", null));
        EnterParam param = builder.build();
        ServiceManagerProxy.getServiceManager().getService(IRoomService.class).enterRoom(param);
        handleChannelToastClick(roomId, fromType);
        dismissCurrentToast();
    }

    /**
     * The from argument is not used; the join always passes FROM_DEEP_LINK. Nothing happens when
     * no deep-link game id is set, and an unknown game is still reported and dismissed.
     */
    @Override
    public void onDeepLinkGameJoin(GameContextDef.JoinFrom from) {
        if (currentToast == null) {
            return;
        }
        if (StringUtils.isNotEmpty(currentToast.deepLinkGameId)) {
            GameInfo gameInfo =  getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(currentToast.deepLinkGameId);
            if (gameInfo != null) {
                getServiceManager().getService(IGameCenterService.class)
                        .startJoinGameFlow(gameInfo, GameContextDef.JoinFrom.FROM_DEEP_LINK);
            }

            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20024017")
            .put("function_id", "click_ok")
            .put("message_type", "load_success")
            .put("location", "1")
                    .put("gid", currentToast.deepLinkGameId)
                    .put("push_uid", "0")
                    .put("source", String.valueOf(currentToast.gameMessage == null?-1:currentToast.gameMessage.getSource())));


            currentToast.deepLinkGameId = null;
            dismissCurrentToast();
        }
    }

    /**
     * Sends the enter-channel message for a guide notice but leaves the toast on screen.
     */
    @Override
    public void onGuideGameClick() {
        if (currentToast == null) {
            return;
        }
        if (currentToast.noticeInfo instanceof NotifyPushChannelToastInfo) {
            NotifyPushChannelToastInfo notifyPushChannelToastInfo = (NotifyPushChannelToastInfo) currentToast.noticeInfo;
            EnterParam enterParam = EnterParam.obtain(notifyPushChannelToastInfo.getChannelId(), 39);
            enterParam.setExtra("key_guide_game_id", notifyPushChannelToastInfo.getGameId());
            enterParam.entryInfo = new EntryInfo(FirstEntType.SUB_WINDOW, "2", null);
            MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.ChannelMsgDef.OFFICIAL_MSG_GAME_USER_ENTER_CHANNEL, 2, -1, enterParam);
        }
    }

    @Override
    public void onOpenWebUrl(String url) {
        getServiceManager().getService(IWebService.class).loadUrl(url, "");
    }

    @Override
    public void onOpenUri(String url) {
        IYYUriService service = getServiceManager().getService(IYYUriService.class);
        service.handleUriString(url);
    }

    /**
     * Opens the interest label chooser and reports the click. The toast is not dismissed here.
     */
    @Override
    public void onInterestLabelClick() {
        ServiceManagerProxy.getService(IInterestLabelService.class).openChooseInterestLabel(1, null);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025571")
                .put("function_id", "push_click")
                .put("push_source", "20210325"));
    }

    /**
     * Picks a click event from fromType and channel_toast_from. fromType 10 with from 1 records
     * the guide click through ChannelInviteMgr, and fromType 9 with from 2 reports the follow-room
     * click. fromType 9 with any other from reports nothing. Every other case, including 10 with
     * another from, reports room_invite_success with the room's plugin id. A non-Integer from
     * reports nothing.
     */
    public void handleChannelToastClick(String roomId, int fromType) {
        if (currentToast != null && currentToast.extras != null) {
            Object obj = currentToast.extras.get("channel_toast_from");
            if (obj instanceof Integer) {
                int fromChannelPage = (int)obj;
                if (fromType == 10 && fromChannelPage == 1) {
                    ChannelInviteMgr.onChannelClick();
                    // 点击上报
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                            .put("function_id","channelpg_invite_guide_click"));
                } else if (fromType == 9){
                    if(fromChannelPage == 2) {
                        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                                .put("function_id","emain_active_notify_click")
                                .put("gid", (String)currentToast.extras.get("gid"))
                                .put("room_id", (String)currentToast.extras.get("roomId"))
                                .put("token", (String)currentToast.extras.get("token")));

                    }
                } else {
                    IChannel channel = ServiceManagerProxy.getServiceManager().getService(IChannelCenterService.class).getChannel(roomId);
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                            .put("function_id","room_invite_success")
                            .put("room_id", roomId)
                            .put("invite_friend_enter", "9")
                            .put("invite_id", AccountUtil.getUid()+"")
                            .put("app_type", "8")
                            .put("mode_key", RuntimeContext.useOldRoom() ? "1" : "2")
                            .put("gid", getChannelPluginId(channel)));
                }
            }
        }
    }

    /**
     * Returns an empty string when the channel, its plugin service, the current plugin data or the
     * plugin id is missing.
     */
    public String getChannelPluginId(IChannel channel) {
        if (channel != null && channel.getPluginService() != null) {
            ChannelPluginData pluginData = channel.getPluginService().getCurPluginData();
            if(pluginData == null) {
                return "";
            }
            return pluginData.getPluginId() == null ? "" : pluginData.getPluginId();
        }
        return "";
    }

    /**
     * Runs when the server answers an accept. It resolves both players' profiles and starts the
     * game: team invites go to teamMatchGame, game mode 7 goes to a 2v2 match with the friend, and
     * all others join a PK game context holding both users. A refused answer (isAccept false) does
     * nothing.
     */
    private void onImInviteAccepted(
            final GameMessageModel message,
            String gid,
            boolean isAccept,
            String resUrl,
            String roomId,
            String teamId,
            int multiModeCode,
            final String pkId,
            boolean isGoldGame,
            String originData) {
        MLog.info("NotifyPushToastController", "onImInviteAcceptRes gameId=%s, isAccept=%b", gid, isAccept);
        if (message == null) {
            return;
        }

        IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
        if (gameInfoService == null) {
            return;
        }

        final GameInfo gameInfo = gameInfoService.getGameInfoByGid(gid);

        if (isAccept) {
            IUserInfoService userInfoService = getServiceManager().getService(IUserInfoService.class);
            if (userInfoService == null) {
                return;
            }
            long friendUid = message.getFromUserId();
            long realUid = message.getShadowUid();

            // selfInfo and friendInfo are filled from the synchronous results below, and again by
            // the callbacks if fresh profiles arrive later.
            final UserInfoKS selfInfo = new UserInfoKS();
            selfInfo.uid = AccountUtil.getUid();
            final UserInfoKS friendInfo = new UserInfoKS();
            friendInfo.uid = friendUid;
            friendInfo.shadowUid = realUid;

            final UserInfoBean userInfo = userInfoService.getUserInfo(AccountUtil.getUid(), new OnProfileListCallback(){
                @Override
                public void onUISuccess(List<UserInfoBean> list) {
                    if (list == null) {
                        return;
                    }
                    for (UserInfoBean userInfo: list) {
                        if (userInfo.getUid() == selfInfo.getUid()) {
                            selfInfo.update(userInfo);
                            break;
                        }
                    }
                }

                @Override
                public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                }

                @Override
                public void onResponseError(int code, @Nullable String msg, @Nullable String method) {

                }
            });

            UserInfoBean friendInfoBean = null;
            // With a shadow uid, the shadow's profile is used for the friend but relabelled, both
            // in the copied bean and in the callback: uid becomes the sender and shadowUid the
            // shadow.
            if (realUid != 0) {
                // 如果存在影子，则需要对对面的头像进行反转
                UserInfoBean temp = userInfoService.getUserInfo(realUid, new OnProfileListCallback(){
                    @Override
                    public void onUISuccess(List<UserInfoBean> list) {
                        if (list == null) {
                            return;
                        }
                        for (UserInfoBean userInfo: list) {
                            if (userInfo.getUid() == realUid) {
                                friendInfo.update(userInfo);
                                friendInfo.setUid(friendUid);
                                friendInfo.setShadowUid(realUid);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                    }

                    @Override
                    public void onResponseError(int code, @Nullable String msg, @Nullable String method) {

                    }
                });
                if (temp != null) {
                    friendInfoBean = new UserInfoBean(temp);
                    friendInfoBean.setUid(friendUid);
                    friendInfoBean.setShadowUid(realUid);
                }
            } else {
                friendInfoBean = userInfoService.getUserInfo(friendUid, new OnProfileListCallback(){
                    @Override
                    public void onUISuccess(List<UserInfoBean> list) {
                        if (list == null) {
                            return;
                        }
                        for (UserInfoBean userInfo: list) {
                            if (userInfo.getUid() == friendInfo.getUid()) {
                                friendInfo.update(userInfo);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(@Nullable Call call, @Nullable Exception e, int id) {

                    }

                    @Override
                    public void onResponseError(int code, @Nullable String msg, @Nullable String method) {

                    }
                });

            }

            // A missing nick or avatar falls back to the values carried by the invite message.
            if (friendInfoBean != null) {
                if (StringUtils.isEmpty(friendInfoBean.getNick())) {
                    friendInfoBean.setNick(message.getFromUserName());
                }
                if (StringUtils.isEmpty(friendInfoBean.getAvatar())) {
                    friendInfoBean.setAvatar(message.getFromUserAvatar());
                }
            }

            // The invalid-game toast is shown when a profile is missing, but the flow goes on to
            // the update calls and the game start.
            if (userInfo == null || friendInfoBean == null) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.game_invalid), 200);
                    }
                });
            }
            selfInfo.update(userInfo);
            friendInfo.update(friendInfoBean);

            int curWindowType = -1;
            AbstractWindow abstractWindow = getCurrentWindow();
            if (abstractWindow == null) {
                MLog.error("NotifyPushToastController", "getCurrentWindow null");
            } else {
                curWindowType = abstractWindow.getWindowType();
            }
            // In window type 100 this only logs the chat session being left.
            if (curWindowType == 100) {
                ImService imService = getServiceManager().getService(ImService.class);
                if (imService != null) {
                    MLog.info("JoinRoom", "浮窗跳转离开Room:" + Utils.getSessionId(AccountUtil.getUid(), imService.getCurrChatUid()));
                }
            }
            if (message.isFromTeamInvite()) {//组队直连
                GameTeamMatchContext gameContext = new GameTeamMatchContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                gameContext.setGameInfo(gameInfo);
                gameContext.setMultiModeCode(multiModeCode);
                gameContext.setTeamId(teamId);
                gameContext.setInviteUid(message.getFromUserId());

                gameContext.addExtendValue("coins_game_from_invite", true);
                getServiceManager().getService(IGameCenterService.class)
                        .teamMatchGame(gameInfo, gameContext);

            } else {//PK邀请
                // Game mode 7 takes the 2v2 match path, with the friend and the game's ext values.
                // Other modes join directly with the result url, room id and extend values.
                if (gameInfo.getGameMode() == 7) {
                    Game2V2MatchContext gameMatchContext = new Game2V2MatchContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                    if (gameInfo.getExt() != null) {
                        gameMatchContext.addAllKV(gameInfo.getExt());
                    }
                    gameMatchContext.setPkId(pkId);
                    gameMatchContext.setFriendUserInfo(friendInfo);
                    getServiceManager().getService(IGameCenterService.class)
                            .matchGame(gameInfo, gameMatchContext, null);
                } else {
                    GamePlayContext gameContext = new PkGamePlayContext(GameContextDef.JoinFrom.FROM_NOTIFY);
                    gameContext.setGameUrl(resUrl);
                    gameContext.setGameInfo(gameInfo);
                    gameContext.setRoomId(roomId);
                    gameContext.updateUserInfo(friendInfo.uid, friendInfo);
                    gameContext.updateUserInfo(selfInfo.uid, selfInfo);
                    gameContext.addExtendValue("isGoldGame", isGoldGame);
                    gameContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_ACCEPT_GAME.getId());
                    gameContext.addExtendValue("extend_from_h5", originData);
                    getServiceManager().getService(IGameCenterService.class)
                            .joinGame(gameInfo, gameContext);
                }
            }
        }
    }

    /**
     * Vibrates once when a PK invite reaches its timeout; the toast itself is not removed here.
     */
    @Override
    public void onToastTimeout() {
        if (currentToast != null && isPkInviteType(currentToast.notifyType)) {
            vibrateDevice();
        }
    }

    /**
     * A view that dismisses itself goes through dismissCurrentToast, so the queue advances as it
     * does for any other dismissal.
     */
    @Override
    public void onToastViewDismissed(MessageToastView messageToastView) {
        dismissCurrentToast();
    }

    /**
     * After a scroll ends, or after a touch release below, the hide timer restarts at a fixed 5000
     * ms rather than the toast's duration.
     */
    @Override
    public void onToastScrollEnd(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, 5000);
    }

    /**
     * Touching cancels the timer, so the toast stays up while it is held.
     */
    @Override
    public void onToastTouchDown(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
    }

    @Override
    public void onToastTouchUp(MessageToastView messageToastView) {
        YYTaskExecutor.removeRunnableFromMainThread(hideToastRunnable);
        YYTaskExecutor.postToMainThread(hideToastRunnable, 5000);
    }


    /**
     * Only the accept response is handled. A kRetErrImPkInviteOutOfDate code dismisses the toast
     * and shows the canceled tip. Any other response goes to onImInviteAccepted with the
     * resource's url, room id and payload, and a null data or message is ignored.
     */
    private class PkGameListener implements IIMPKGameListener {
        private GameMessageModel message;

        public PkGameListener(GameMessageModel message) {
            this.message = message;
        }

        @Override
        public void onPkGameImPkRes(IMGameResBean data) {

        }

        @Override
        public void onPkAcceptRes(IMPKAcceptResBean data) {
            if (data == null || message == null) {
                return;
            }

            if (data.getCode() == ERet.kRetErrImPkInviteOutOfDate.getValue()) {
                MLog.info("NotifyPushToastController", "onPkAcceptRes outOfDate");
                dismissCurrentToast();
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.im_invitation_canceled_tips), Toast.LENGTH_SHORT);
                    }
                });
                return;
            }
            onImInviteAccepted(message, data.getGameId(), data.isAccept(),
                    data.getResource().getUrl(),
                    data.getResource().getRoomid(),
                    null,
                    0,
                    data.getPkId(),
                    data.isGoldGame(),
                    data.getResource().getPayload());
        }

        @Override
        public void onPKGameNotify(IMGamePkNotifyBean data) {

        }

        @Override
        public void onPKGameAccptNotify(IMGamePkAcceptNotifyBean data) {

        }

        @Override
        public void onPKGameCancelNotify(IMGamePkCancelNotifyBean data) {

        }

        @Override
        public void onPkCancelRes() {
        }

        @Override
        public void onPkFail(BaseGameReqBean data) {

        }
    }

    /**
     * Handles only accept success and accept failure. On failure it resolves the game and lets
     * TeamInviteResCodeHelper handle the code, skipping this when the game is unknown.
     */
    private class TeamGameListener implements IIMTeamGameListener {
        private GameMessageModel message;

        public TeamGameListener(GameMessageModel message) {
            this.message = message;
        }

        @Override
        public void onTeamGameImInviteSuccessRes(String gameId, String teamId, int multiCode) {

        }

        @Override
        public void onTeamGameImInviteFailRes(long code, String gameId) {

        }

        @Override
        public void onTeamGameImCancelSuccessRes(String gameId, long uid) {

        }

        @Override
        public void onTeamGameImCancelFailRes(long code) {

        }

        @Override
        public void onTeamGameImInviteAcceptRes(String gameId, String teamId, boolean isAccept, int multiModeCode) {
            // teamId is also passed as the pkId.
            onImInviteAccepted(message, gameId, isAccept, null, null, teamId, multiModeCode, teamId, false, "");
        }

        @Override
        public void onTeamGameImInviteAcceptFailRes(String gameId, String reason, boolean isDismiss, long code) {
            IGameInfoService gameInfoService = getServiceManager().getService(IGameInfoService.class);
            GameInfo gameInfo = gameInfoService.getGameInfoByGid(gameId);
            if (gameInfo == null) {
                return;
            }
            TeamInviteResCodeHelper.handleResCode(code, mContext, NotifyPushToastController.this, gameInfo);
        }

        @Override
        public void onTeamGameImAcceptNotify(String gameId, String teamId, int multiCode, boolean isInviteCancel) {

        }
    }

    /**
     * Plays the notifyToastVoice sound through IGameAudioService.
     */
    private void playNotifyVoice(){
        IGameAudioService service = getServiceManager().getService(IGameAudioService.class);
        service.play("notifyToastVoice");
    }

    private boolean isPkInviteType(int notifyType) {
        return notifyType == ToastData.TYPE_PK_INVITE;
    }

    /**
     * Vibrates once for 200 ms. From API 26 (O) it uses a one-shot VibrationEffect at default
     * amplitude, and below that the older vibrate(long). A null vibrator returns early, and any
     * exception is logged and ignored.
     */
    private void vibrateDevice() {
        try {
            Vibrator vibrator = SystemServiceUtils.getVibrator(mContext);
            if (null == vibrator) {
                return;
            }
            int duration = 200;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            MLog.error("NotifyPushToastController", e);
        }
    }

    /**
     * Only on the window named HomePageNew, compared ignoring case, is a channel-invite toast
     * queued; elsewhere the message is dropped. The show event is reported once the toast is
     * queued, whether or not it later appears. channel_enter_from 155 is read back by
     * onChannelEnterAction.
     */
    private void showFollowMostActiveRoom(Message msg) {
        MLog.info("NotifyPushToastController", "showFollowMostActiveRoomNotify");
        String curWindowName = "";
        AbstractWindow abstractWindow = getCurrentWindow();
        if (abstractWindow == null) {
            MLog.error("NotifyPushToastController", "getCurrentWindow null");
        } else {
            curWindowName = abstractWindow.getName();
        }
        if (!StringUtils.equalsIgnoreCase(curWindowName, "HomePageNew")) {
            MLog.info("NotifyPushToastController", "showFollowMostActiveRoomNotify is not HomePageWindow: " + curWindowName);
            return;
        }
        ToastData toastData = new ToastData();
        toastData.notifyType = ToastData.TYPE_CHANNEL_INVITE;
        toastData.extras = new ArrayMap<>();

        Bundle bundle = (Bundle) msg.obj;
        toastData.fromUid = bundle.getLong("uid", 0);
        toastData.extras.put("title", bundle.getString("title", ""));
        toastData.extras.put("avatar", bundle.getString("avatar", ""));
        toastData.extras.put("roomId", bundle.getString("roomId", ""));
        toastData.extras.put("content", bundle.getString("content", ""));
        toastData.extras.put("gid", bundle.getString("gid",""));
        toastData.extras.put("channel_toast_from", bundle.getInt("channel_toast_from", -1));
        toastData.extras.put("token", bundle.getString("token", ""));
        toastData.extras.put("channel_enter_from", 155);
        enqueueToast(toastData);

        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                .put("function_id","emain_active_notify_show")
                .put("gid",bundle.getString("gid","") )
                .put("room_id",bundle.getString("roomId", ""))
                .put("token", bundle.getString("token", "")));
    }

    /**
     * One queued or shown toast. uuid is a fresh random value per instance and serves as the
     * identity that all show methods and callbacks compare.
     */
    static class ToastData {
        /**
         * Type codes compared with notifyType. 0 is also the value of a ToastData whose type was
         * never set, as with notice-carrying toasts.
         */
        static final int TYPE_PK_INVITE = 0;
        static final int TYPE_STRANGER = 1;
        static final int TYPE_MATCH_SUCCESSS = 2;
        static final int TYPE_QUIZ_SUCCESS = 5;
        static final int TYPE_VOICE_ROOM_INVITE = 6;
        static final int TYPE_CHANNEL_INVITE = 9;
        static final int TYPE_CHANNEL_TOAST = 10;
        static final int TYPE_DEEPLINK_GAME_MSG = 11;
        static final int TYPE_CHANNEL_GUIDE_GAME = 12;
        static final int TYPE_BBS = 13;
        static final int TYPE_HAGO_CERTIFICATION = 14;
        static final int TYPE_PLAT_FRIEND = 15;
        static final int TYPE_GAME_OFFICIAL_TOAST = 16;
        static final int TYPE_INTEREST = 17;

        static final String KEY_PUSH_SOURCE = "push_source";

        /**
         * The only priority level named here. enqueueToast compares priorities as plain ints, so
         * other values taken from message arguments also take part in the ordering.
         */
        static final int PRIORITY_HIGH = 1;

        public final String uuid;
        public int notifyType;
        @Nullable
        public GameMessageModel gameMessage;
        @Nullable
        public Map<String, Object> extras;
        @Nullable
        public View toastView;
        /**
         * Set for deep-link toasts; onDeepLinkGameJoin clears it before dismissing.
         */
        public String deepLinkGameId;
        /**
         * Held only for pushType 3 push toasts, so that hideToastView can send the sit-down hide
         * message.
         */
        public NotifyPushToastInfo pushInfo;

        public int priority = 0;

        /**
         * Delay in ms for hideToastRunnable. No handleMessage branch changes it, so every toast
         * uses 5000.
         */
        public long duration = 5000;

        public ToastData() {
            uuid = "uuid_" + java.util.UUID.randomUUID();
        }

        /**
         * Set by showMessageToastView and setToastChoice for statistics: the shown user's sex and
         * uid, and userChoice 1 for a friend or 0 otherwise.
         */
        public int actUserSex;
        public int userChoice;
        public long pushUid;
        public String pushSource;
        public String sessionId;
        public long fromUid = 0;
        /**
         * When set, its class decides the show method in showToast, ahead of notifyType.
         */
        @Nullable
        public Object noticeInfo;

    }
}
