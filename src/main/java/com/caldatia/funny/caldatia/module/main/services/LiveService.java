/*
 * Runs as an Android service that bridges the app and the Agora signaling helper in both
 * directions. App commands arrive as LiveEvent posts in messageInstantSend, which picks an action
 * by function id: send instant messages, invite, log in or out, join or leave a channel, or create
 * a channel. Incoming signaling traffic lands in agoraCallback, which reads a JSON status field
 * and turns it into EventBus posts, activity launches or handler messages. An invite stores the
 * caller's fields on the service and queues MSG_SHOW_WINDOW, and ServiceHandler then shows a
 * floating invite window with a countdown. The inviting flag and the caller fields are shared by
 * the callback, the handler, the window's listeners and removeInviteView.
 */
package com.caldatia.funny.caldatia.module.main.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.live.activity.CallActivity;
import com.caldatia.funny.caldatia.module.live.activity.LiveActivity;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.live.agora.AgoraSignalManager;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.live.event.SettlementEvent;
import com.caldatia.funny.caldatia.module.live.model.ChannelInfo;
import com.caldatia.funny.caldatia.module.live.model.UserInfo;
import com.caldatia.funny.caldatia.module.model.AccountHolder;
import com.caldatia.funny.caldatia.module.model.LiveEvent;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.CircleTextProgressbar;
import com.shinelive.echat.R;

import io.agora.NativeAgoraAPI;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听直播间的邀请消息
 */
public final class LiveService extends Service {

    private final String logTag = LiveService.class.getSimpleName();
    /**
     * Caller details from the last invite that was accepted for display in
     * onMessageInstantReceive; read later by showInviteWindow, its click listeners and
     * fetchLiveAndStart to build a UserInfo.
     */
    private String userName;
    private String userAccount;
    private String userHead;
    /**
     * Starts at 1 and is overwritten by each displayed invite. Unlike the other caller fields it
     * has no fallback, so an invite without userSex throws JSONException out of
     * onMessageInstantReceive before the window is queued.
     */
    private int userSex = 1;
    private int userHeat;
    private int userId;
    /**
     * Signaling account of the last peer that sent an instant message or an invite. Reject,
     * accept, busy, peer-message and gift commands all go back to it, and it stays null until such
     * a message arrives.
     */
    private String agoraUser;
    /**
     * True while the invite window is on screen. Set in showInviteWindow, and cleared by either
     * click listener, the countdown listener and removeInviteView.
     */
    private boolean inviting;
    private AgoraSignalManager agoraHelper;
    private ServiceHandler serviceHandler;
    /**
     * Returned by DialogUtils.addFloatingView and kept so the same manager can remove floatView
     * later.
     */
    private WindowManager windowManager;
    /**
     * Inflated on the first invite and reused for every later one.
     */
    private View floatView;
    /**
     * Account from the last 1001 command, also saved through AppPrefs so onInviteReceived can
     * reload it when this instance has none.
     */
    private LiveRoom anchorUser;

    /**
     * Receives every command from the app on the main thread. Because it is sticky, the last
     * LiveEvent posted before this service registered is delivered on register. The function code
     * travels in getFunctionId().
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void messageInstantSend(final LiveEvent event) {
        AppLog.instance.error(logTag, "已经收到消息... event.functionID=" + event.getFunctionId());
        int function = event.getFunctionId();

        if (function == LiveEvent.DEFAULT.getCancel()) {
            // Every cancel-coded event runs the signaling login first, so this branch also brings
            // the connection up when no account is given.
            loginToSignal(null);
            // A caller's cancel carries the called account; the service-connected message has none.
            if (event.userAccount != null) {
                agoraHelper.sendInstantMessage(event.getUserAccount(), event.getType(), event.getMessage(), event.getFunctionId() + "");
            }
        } else if (function == LiveEvent.DEFAULT.getLogout()) {
            agoraHelper.logout();
        } else if (function == 1001) {
            // While an invite window is up, the command is only logged, so anchorUser keeps its
            // earlier value.
            if (inviting) {
                AppLog.instance.error(logTag, "已经收到邀请，正在处理邀请，请稍候...");
            } else {
                agoraHelper.sendInstantMessage(event.getUserAccount(), event.getType(), event.getMessage(), event.getFunctionId() + "");

                agoraHelper.sendInstantMessage(event.getAccount().getUserId() + "2", event.getType(), event.getMessage(), event.getFunctionId() + "");

                agoraHelper.sendInstantMessage(event.getAccount().getUserId() + "3", event.getType(), event.getMessage(), event.getFunctionId() + "");

                anchorUser = event.getAccount();
                // Persisted so a later onInviteReceived can still find the anchor after this field
                // is lost.
                AppPrefs.INSTANCE.setLiveInfo(LiveService.this, anchorUser);
            }
        } else if (function == LiveEvent.DEFAULT.getInvite()) {
            AppLog.instance.error(logTag, "channelId = " + event.getChannelId() + " ,userid=" + agoraUser);

            // Invites the last peer seen in agoraUser into the event's channel, not the account
            // carried by the event.
            agoraHelper.inviteUser(event.getChannelId(), agoraUser, 0);
        } else if (function == LiveEvent.DEFAULT.getReject()) {
            // The function id is sent as its decimal string in the last argument, e.g. 1001
            // becomes "1001"; the same form is used by every send in this method.
            agoraHelper.sendInstantMessage(agoraUser, event.getType(), event.getMessage(), event.getFunctionId() + "");
        } else if (function == LiveEvent.DEFAULT.getAccept()) {
            agoraHelper.sendInstantMessage(agoraUser, event.getType(), event.getMessage(), event.getFunctionId() + "");
        } else if (function == LiveEvent.DEFAULT.getBusy()) {
            agoraHelper.sendInstantMessage(agoraUser, event.getType(), event.getMessage(), event.getFunctionId() + "");
        } else if (function == LiveEvent.DEFAULT.getFetchLive()) {
            // Creates a channel and opens LiveActivity with the stored caller, as a click on the
            // countdown does.
            fetchLiveAndStart();
        } else if (function == LiveEvent.DEFAULT.getJoinChannel()) {
            // Join and leave use one fixed channel name rather than the event's channel id.
            agoraHelper.joinChannel("douliao");
        } else if (function == LiveEvent.DEFAULT.getLeaveChannel()) {
            agoraHelper.leaveChannel("douliao");
        } else if (function == LiveEvent.DEFAULT.getPeerMessage()) {
            agoraHelper.sendInstantMessage(agoraUser, event.getType(), event.getMessage(), event.getFunctionId() + "");
        } else if (function == LiveEvent.DEFAULT.getGift()) {
            agoraHelper.sendInstantMessage(agoraUser, event.getType(), event.getMessage(), event.getFunctionId() + "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.instance.error(logTag, " onCreate ");

        // The Agora helper and the handler must exist before register(): a sticky LiveEvent is
        // delivered at registration time, and its handler uses agoraHelper straight away.
        agoraHelper = AgoraSignalManager.COMPANION.getInstance();
        agoraHelper.init(LiveService.this, agoraCallback);

        // Created on the thread running onCreate, the main thread, so show and dismiss messages
        // are handled there and may touch the window manager.
        serviceHandler = new ServiceHandler(LiveService.this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.instance.error(logTag, " onDestroy ");
        // Unregistering first stops new commands from arriving while the window is being removed.
        EventBus.getDefault().unregister(this);
        // Does nothing unless an invite window is currently up.
        removeInviteView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.instance.error(logTag, " onBind ");
        // Each bind returns a new binder that wraps this same service instance.
        return new ServiceBinder(LiveService.this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLog.instance.error(logTag, " onTaskRemoved ");
    }

    /**
     * Logs in with the ticket from AppConfig. Both callers in this class pass a null destination.
     */
    private void loginToSignal(final String destination) {
        agoraHelper.login(AppConfig.INSTANCE.getTicket(), destination, 0, null);

        // The status is read straight after the login call and is only logged.
        int status = agoraHelper.getStatus();
        AppLog.instance.error(logTag, " status = " + status);
    }


    /**
     * Receives Agora signaling events. Callbacks with empty bodies are deliberate no-ops, and
     * several others only log.
     */
    private final NativeAgoraAPI.CallBack agoraCallback = new NativeAgoraAPI.CallBack() {
        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {

        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onBCCall_result(String reason, String json, String callID) {

        }

        @Override
        public void onInvokeRet(String callID, String err, String resp) {

        }


        @Override
        public void onMessageSendProgress(String messageID, String x1, String x2, String prog) {
        }

        @Override
        public void onMessageSendSuccess(String messageID) {
            AppLog.instance.error(logTag,  "onMessageSendSuccess  messageID = " + messageID);
        }

        @Override
        public void onMessageSendError(String messageID, int ecode) {
            AppLog.instance.error(logTag,"onMessageSendError  messageID = " + messageID + ", ecode = " + ecode);
            "1001".equals(messageID);
            // An error code of 400 triggers a fresh login; other codes are only logged.
            if (ecode == 400) {
                loginToSignal(null);
            }
        }

        @Override
        public void onLog(String txt) {

        }

        @Override
        public void onLoginSuccess(int uid, int fd) {
            AppLog.instance.error(logTag, "onLoginSuccess  uid = " + uid + ", fd = " + fd);
        }

        @Override
        public void onQueryUserStatusResult(String name, String status) {
            AppLog.instance.error(logTag,  " onQueryUserStatusResult name = " + name + " , status = " + status);
        }

        @Override
        public void onLoginFailed(int ecode) {
            AppLog.instance.error(logTag, "onLoginFailed  ecode = " + ecode);
            // Each failure starts another login with the same ticket, so repeated failures keep
            // retrying.
            agoraHelper.login(AppConfig.INSTANCE.getTicket(), null, 0, null);
        }

        @Override
        public void onLogout(int ecode) {

        }

        @Override
        public void onMessageInstantReceive(String account, int uid, String msgstr) throws JSONException {
            AppLog.instance.error(logTag,  "onMessageInstantReceive  account = " + account + ",uid =" + uid + ", msg = " + msgstr);
            // Set before parsing, so even a message whose JSON fails to parse becomes the reply
            // target.
            agoraUser = account;
            final JSONObject json = new JSONObject(msgstr);
            Object status;
            try {
                // json.get throws when the key is missing, and such a message is handled as an
                // invite. A status that is not a String equal to one of the types matches no
                // branch and is ignored.
                status = json.get(STATUS_KEY);
            } catch (Exception e) {
                status = INVITE_TYPE;
            }

            if (status.equals(INVITE_TYPE)) {
                // Only one incoming invite is held at a time. Further invites are dropped while its
                // window is queued or up, so the stored caller fields stay as they are.
                if (inviting || serviceHandler.hasMessages(MSG_SHOW_WINDOW)) {
                    return;
                }
                // Each field falls back on its own: name "Jack", account and avatar empty, heat
                // and id 0.
                try {
                    userName = json.getString(USER_NAME_KEY);
                } catch (Exception e) {
                    userName = "Jack";
                }
                try {
                    userAccount = json.getString(USER_ACCOUNT_KEY);
                } catch (Exception e) {
                    userAccount = "";
                }
                try {
                    userHead = json.getString(USER_HEAD_KEY);
                } catch (Exception e) {
                    userHead = "";
                }
                userSex = json.getInt(USER_SEX_KEY);
                try {
                    userHeat = json.getInt(USER_HEAT_KEY);
                } catch (Exception e) {
                    userHeat = 0;
                }
                try {
                    userId = json.getInt(USER_ID_KEY);
                } catch (Exception e) {
                    userId = 0;
                }
                // The window is built by the handler rather than here.
                serviceHandler.sendEmptyMessage(MSG_SHOW_WINDOW);
            } else if (status.equals(REFUSE_TYPE)) {
                // Tells subscribers the peer refused, using an AccountHolder built with 1.
                EventBus.getDefault().post(new AccountHolder(1));
            } else if (status.equals(CANCEL_TYPE)) {
                // A peer's cancel closes the invite window through the handler. If no window is
                // up, removeInviteView does nothing.
                serviceHandler.sendEmptyMessage(MSG_DISMISS_WINDOW);
            } else if (status.equals(CHATS_TYPE)) {
                LiveEvent message = new LiveEvent();
                message.setFunctionId(LiveEvent.DEFAULT.getChatEvent());
                // getString throws if the message key is missing, so no chat event is posted then.
                // The post is sticky so a subscriber that registers later still gets the last chat
                // line.
                message.setMessage(json.getString(MESSAGE_KEY));
                EventBus.getDefault().postSticky(message);
            } else if (status.equals(GIFTS_TYPE)) {
                // optInt and optString give 0 and "" for missing keys, so a partial gift message
                // is still posted.
                int id = json.optInt(GIFT_ID_KEY);
                String url = json.optString(GIFT_URL_KEY);
                int number = json.optInt(GIFT_NUMBER_KEY);
                String name = json.optString(GIFT_NAME_KEY);
                LiveEvent message = new LiveEvent();
                message.setFunctionId(LiveEvent.DEFAULT.getGiftEvent());
                // Gift data is carried in general-purpose LiveEvent fields: status is the id,
                // remark the url, level the count and note the name. Subscribers must read the
                // same fields.
                message.setStatus(id);
                message.setRemark(url);
                message.setLevel(number);
                message.setNote(name);
                EventBus.getDefault().post(message);
            } else if (status.equals(SETTLEMENT_TYPE)) {
                // Sticky, so a screen that subscribes after the message arrived still receives it.
                EventBus.getDefault().postSticky(new SettlementEvent());
            }
        }

        @Override
        public void onMsg(String account, String uid, String msg) {

        }

        @Override
        public void onMessageAppReceived(String msg) {

        }

        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msgstr) {
            AppLog.instance.error(logTag,  "onMessageChannelReceive channelID = " + channelID + " , msg = " + msgstr);

        }

        @Override
        public void onError(String name, int ecode, String desc) {

        }

        @Override
        public void onInviteReceived(final String channelID, final String account,
                                     final int uid, final String peer) {
            if (anchorUser == null) {
                // The in-memory anchor is preferred; prefs are read only when no 1001 command has
                // set it in this instance.
                anchorUser = AppPrefs.INSTANCE.getAnchorInfo(LiveService.this);
            }

            AppLog.instance.error(logTag, " onInviteReceived  channelID=" + channelID + ",account =" + account + "，mAnchorAccount=" + anchorUser.getUserId());
            agoraUser = account;

            // Opens the live screen with the anchor and the invited channel, then notifies
            // subscribers with an AccountHolder of type 3 and a UserPreviewActivity.MessageEvent.
            LiveActivity.launcher.start(LiveService.this, anchorUser, null, channelID);

            AccountHolder holder = new AccountHolder();
            holder.setType(3);
            EventBus.getDefault().post(holder);

            EventBus.getDefault().post(new UserPreviewActivity.MessageEvent());
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {

        }

        @Override
        public void onChannelJoined(String channelID) {
            AppLog.instance.error(logTag, "onChannelJoined = " + channelID);
            // The count result comes back in onChannelQueryUserNumResult, which then queries a
            // user status.
            agoraHelper.queryChannelUserNum(channelID);
        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            AppLog.instance.error(logTag, "onChannelJoinFailed = " + channelID);
            // Retries the same channel straight away, so each failure causes another attempt.
            agoraHelper.joinChannel(channelID);
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            AppLog.instance.error(logTag, " onChannelLeaved  channelID = " + channelID);
            // Lets subscribers know the signaling channel was left.
            EventBus.getDefault().post(new LiveEvent(LiveEvent.DEFAULT.getChannelLeft()));
        }

        @Override
        public void onChannelQueryUserNumResult(String channelId, int ecode, int num) {
            AppLog.instance.error(logTag, "onChannelQueryUserNumResult channelId = " + channelId + ",num = " + num);
            agoraHelper.queryUserStatus("@{agora.account}");
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
            AppLog.instance.error(logTag, "onChannelUserJoined account = " + account);

        }

        @Override
        public void onChannelUserLeaved(String account, int uid) {
            AppLog.instance.error(logTag, "onChannelUserLeaved account = " + account);
        }

        @Override
        public void onChannelQueryUserIsIn(String channelID, String account, int isIn) {

        }

        @Override
        public void onChannelUserList(String[] accounts, int[] uids) {

        }

        @Override
        public void onChannelAttrUpdated(String channelID, String name, String value, String type) {

        }

        @Override
        public void onUserAttrAllResult(String account, String value) {

        }

        @Override
        public void onUserAttrResult(String account, String name, String value) {

        }

        @Override
        public void onReconnecting(int nretry) {

        }

        @Override
        public void onReconnected(int fd) {

        }
    };

    /**
     * JSON keys read from a gifts message.
     */
    private static final String GIFT_ID_KEY = "gift_id";
    private static final String GIFT_URL_KEY = "gift_url";
    private static final String GIFT_NUMBER_KEY = "gift_number";
    private static final String GIFT_NAME_KEY = "gift_name";


    /**
     * Values of the status key that onMessageInstantReceive dispatches on.
     */
    private static final String INVITE_TYPE = "invite";
    private static final String REFUSE_TYPE = "refuse";
    private static final String CANCEL_TYPE = "cancel";
    private static final String CHATS_TYPE = "chats";
    private static final String GIFTS_TYPE = "gifts";
    private static final String SETTLEMENT_TYPE = "settlement";
    /**
     * Message codes for ServiceHandler: show and dismiss the invite window.
     */
    private static final int MSG_SHOW_WINDOW = 10001;
    private static final int MSG_DISMISS_WINDOW = 10002;

    /**
     * JSON keys of an invite message and of the status and chat text.
     */
    private static final String USER_NAME_KEY = "userName";
    private static final String USER_ACCOUNT_KEY = "userAccount";
    private static final String USER_HEAD_KEY = "userHead";
    private static final String USER_SEX_KEY = "userSex";
    private static final String USER_ID_KEY = "userId";
    private static final String USER_HEAT_KEY = "userHeat";
    private static final String STATUS_KEY = "status";
    private static final String MESSAGE_KEY = "message";


    @SuppressLint("HandlerLeak")
    public static final class ServiceHandler extends Handler {
        private final SoftReference<LiveService> serviceRef;

        public ServiceHandler(final LiveService service) {
            super();
            serviceRef = new SoftReference<>(service);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_WINDOW) {
                // The window is shown only when AppPrefs reports live status for the service.
                // Otherwise the invite is dropped and inviting stays false, so the next invite is
                // accepted.
                if (AppPrefs.INSTANCE.isLiveStatus(serviceRef.get())) {
                    serviceRef.get().showInviteWindow();
                }
            } else if (msg.what == MSG_DISMISS_WINDOW) {
                serviceRef.get().removeInviteView();
            }
        }
    }

    public final void showInviteWindow() {
        // A second invite queued before the first window showed finds the window up.
        if (inviting) return;
        // Set before the window is built so a second show message returns at the check above.
        inviting = true;
        if (floatView == null) {
            floatView = LayoutInflater.from(LiveService.this).inflate(R.layout.dialog_receive_invitation, null);
        }
        final LiveService context = LiveService.this;
        // Adds the reused view as a floating window, and keeps the manager used for removal.
        windowManager = DialogUtils.INSTANCE.addFloatingView(LiveService.this, floatView);

        final CircleTextProgressbar countdown = floatView.findViewById(R.id.progress);
        countdown.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        countdown.setProgressLineWidth(DisplayUtil.INSTANCE.dpToPx(context, 2f));
        countdown.setOutLineWidth(DisplayUtil.INSTANCE.dpToPx(context, 2f));
        countdown.setProgressColor(getResources().getColor(R.color.color_1fc969));
        countdown.setOutLineColor(getResources().getColor(R.color.white));
        countdown.setInCircleColor(getResources().getColor(R.color.transparent));
        // The countdown runs for 15000 ms, i.e. 15 seconds.
        countdown.setTimeMillis(15000);
        countdown.start();

        final CircleImageView image = floatView.findViewById(R.id.head);
        final TextView name = floatView.findViewById(R.id.name);
        final TextView detail = floatView.findViewById(R.id.detail);

        // The avatar and name are the caller's, parsed from the invite.
        ImageLoader.instance.loadImage(LiveService.this, userHead, image);
        name.setText(userName);
        // Tapping the detail area closes the window and opens CallActivity with the stored caller.
        // The flag is cleared first so a later invite can be shown.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                inviting = false;
                windowManager.removeView(floatView);
                countdown.stop();

                CallActivity.COMPANION.start(LiveService.this, null, new UserInfo(
                        userName, userAccount, userHead, userSex, userHeat, userId));
            }
        });
        // Tapping the countdown closes the window, then creates a channel and opens LiveActivity
        // with the caller.
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                inviting = false;
                windowManager.removeView(floatView);
                countdown.stop();

                fetchLiveAndStart();
            }
        });
        // Closes the window when the reported max is 100 while it is still up. The inviting check
        // keeps this from calling removeView again after a click has already removed the view.
        countdown.setOnProgressListener(1, new CircleTextProgressbar.OnProgressListener() {
            @Override
            public final void onProgress(final int progress, final int max) {
                if (max == 100 && inviting) {
                    inviting = false;
                    windowManager.removeView(floatView);
                }
            }
        });
    }

    private void fetchLiveAndStart() {
        // Only onSuccess is handled; the caller fields are read when the response arrives, not
        // when the request is made.
        LiveRoomApi.INSTANCE.createChannel(new ResultCallback<ChannelInfo>() {
            @Override
            public void onSuccess(ChannelInfo dataResponse) {
                LiveActivity.launcher.start(LiveService.this, null, new UserInfo(
                        userName, userAccount, userHead, userSex, userHeat, userId), dataResponse.getChannel());
            }
        });
    }

    private void removeInviteView() {
        // Acts only when a window is up and both the view and its manager exist. The flag is
        // cleared before removeView, so it is reset even if removal throws.
        if (inviting && windowManager != null && floatView != null) {
            try {
                inviting = false;
                windowManager.removeView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets bound clients reach this service instance directly.
     */
    public static final class ServiceBinder extends Binder {
        private final LiveService service;

        public ServiceBinder(final LiveService service) {
            super();
            this.service = service;
        }

        public final LiveService getService() {
            return service;
        }
    }

    /**
     * Exposes the private JSON keys and status values to other classes through the single
     * COMPANION instance.
     */
    public static final class LiveServiceCompanion {
        private LiveServiceCompanion() {
        }

        public final String getUserNameKey() {
            return USER_NAME_KEY;
        }

        public final String getUserAccountKey() {
            return USER_ACCOUNT_KEY;
        }

        public final String getUserHeadKey() {
            return USER_HEAD_KEY;
        }

        public final String getUserSexKey() {
            return USER_SEX_KEY;
        }

        public final String getUserIdKey() {
            return USER_ID_KEY;
        }

        public final String getUserHeatKey() {
            return USER_HEAT_KEY;
        }

        public final String getStatusKey() {
            return STATUS_KEY;
        }

        public final String getMessageKey() {
            return MESSAGE_KEY;
        }

        public final String getGiftIdKey() {
            return GIFT_ID_KEY;
        }

        public final String getGiftUrlKey() {
            return GIFT_URL_KEY;
        }

        public final String getGiftNumberKey() {
            return GIFT_NUMBER_KEY;
        }

        public final String getGiftNameKey() {
            return GIFT_NAME_KEY;
        }

        public final String getInviteType() {
            return INVITE_TYPE;
        }

        public final String getRefuseType() {
            return REFUSE_TYPE;
        }

        public final String getCancelType() {
            return CANCEL_TYPE;
        }

        public final String getChatsType() {
            return CHATS_TYPE;
        }

        public final String getGiftsType() {
            return GIFTS_TYPE;
        }

        public final String getSettlementType() {
            return SETTLEMENT_TYPE;
        }

        // Other names the senders use for the keys and types above.
        public final String getKeyType() {
            return STATUS_KEY;
        }

        public final String getKeyMessageType() {
            return STATUS_KEY;
        }

        public final String getKeyContent() {
            return MESSAGE_KEY;
        }

        public final String getKeyAvatar() {
            return USER_HEAD_KEY;
        }

        public final String getKeyUserId() {
            return USER_ID_KEY;
        }

        public final String getKeyNickName() {
            return USER_NAME_KEY;
        }

        /**
         * The caller's level travels as the heat shown beside the caller on the other side.
         */
        public final String getKeyLevel() {
            return USER_HEAT_KEY;
        }

        public final String getTypeCallRequest() {
            return INVITE_TYPE;
        }

        public final String getTypeChat() {
            return CHATS_TYPE;
        }

        public final String getTypeSettlement() {
            return SETTLEMENT_TYPE;
        }
    }

    /**
     * Only instance of the companion, since its constructor is private.
     */
    public static final LiveService.LiveServiceCompanion COMPANION = new LiveService.LiveServiceCompanion();
}
