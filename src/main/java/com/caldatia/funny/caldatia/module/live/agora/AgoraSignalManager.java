/*
 * Keeps one shared wrapper around the Agora signalling client. Companion.getInstance creates the
 * shared manager on first use. init gets the AgoraAPIOnlySignal client for a context and registers
 * the callback that receives its events. The other methods pass login, logout, instant messages,
 * invites, channel join and leave, and queries straight to that client. Only init sets the client
 * field, so init must run before any other instance method. Results arrive through the callback
 * given to init, not as return values.
 */
package com.caldatia.funny.caldatia.module.live.agora;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

public final class AgoraSignalManager {

    /**
     * Null until init assigns it. Every forwarding method uses it without a check, so calling one
     * before init throws NullPointerException.
     */
    private AgoraAPIOnlySignal agoraSignal;

    private AgoraSignalManager() {
    }

    /**
     * Takes the Kotlin marker argument and only delegates to the private no-argument constructor.
     */
    public AgoraSignalManager(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The shared manager, created on first use by Companion.getInstance or replaced through
     * setInstance.
     */
    private static AgoraSignalManager instance = null;
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        /**
         * 双重校验
         * @return AgoraSignalManager
         */
        public final AgoraSignalManager getInstance() {
            // Checks once without the lock for the common case, then again while holding the class
            // lock, so a thread that waited for the lock does not create a second manager.
            if (AgoraSignalManager.instance == null) {
                synchronized (AgoraSignalManager.class) {
                    if (AgoraSignalManager.instance == null) AgoraSignalManager.instance = new AgoraSignalManager();
                }
            }
            AgoraSignalManager mInstance = instance;
            // Reads the field again and throws NullPointerException if it is null, so a caller
            // never receives null from here.
            if (mInstance == null) Intrinsics.throwNpe();
            return mInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void logout() {
        agoraSignal.logout();
    }

    /**
     * Unlike Companion.getInstance, this returns the field as it stands, which is null until the
     * companion or setInstance has assigned it.
     */
    public static final AgoraSignalManager getInstance() {
        return instance;
    }

    public static final void setInstance(AgoraSignalManager manager) {
        instance = manager;
    }

    /**
     * 初始化声网
     * @param context Context
     * @param callback CallBack
     */
    public final void init(Context context, NativeAgoraAPI.CallBack callback) {
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The client is fetched on each call to init, so calling init again replaces agoraSignal
        // and registers the new callback on the client that getInstance returns.
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(context, "YOUR_AGORA_APP_ID");
        Intrinsics.checkExpressionValueIsNotNull(signal, "AgoraAPIOnlySignal.getIn…(ctx, Configs.LIVE_APPID)");
        this.agoraSignal = signal;
        this.agoraSignal.callbackSet(callback);
    }

    /**
     * 查询用户状态
     * @param account String
     */
    public final void queryUserStatus(String account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        agoraSignal.queryUserStatus(account);
    }

    /**
     * 发送即时消息
     * @param account String
     * @param messageType Int
     * @param msg String
     * @param msgID String
     */
    public final void sendInstantMessage(String account, int messageType, String msg,
                                         String msgID) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(msgID, "msgID");
        agoraSignal.messageInstantSend(account, messageType, msg, msgID);
    }

    /**
     * 邀请用户
     * @param channelID String
     * @param account String
     * @param uid Int
     */
    public final void inviteUser(String channelID, String account, int uid) {
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        Intrinsics.checkParameterIsNotNull(account, "account");
        agoraSignal.channelInviteUser(channelID, account, uid);
    }

    /**
     * 按掩码补全默认参数 (uid 为 0, ext 为 null) 后登录
     * @param account String 用户Id
     * @param token String 用户Token
     * @param uid Int
     * @param ext String
     */
    public static void loginWithDefaults(AgoraSignalManager manager, String account, String token, int uid, String ext, int mask, Object marker) {
        // Bit 4 of mask replaces uid with 0 and bit 8 replaces ext with null. For mask 12 both are
        // replaced; for mask 0 the passed values are kept. marker is never read.
        if ((mask & 4) != 0) {
            uid = 0;
        }

        if ((mask & 8) != 0) {
            ext = null;
        }

        manager.login(account, token, uid, ext);
    }

    /**
     * 登录声网服务器
     * @param account String 用户Id
     * @param token String 用户Token
     * @param uid Int
     * @param ext String
     */
    public final void login(String account, String token, int uid, String ext) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // account is the only argument taken from the parameters; the other login2 arguments are
        // fixed values, so token, uid and ext do not reach the client.
        agoraSignal.login2("YOUR_AGORA_APP_ID", account, "_no_need_token", 0, "", 5, 1);
    }

    public final int getStatus() {
        return this.agoraSignal.getStatus();
    }

    /**
     * 加入频道
     * @param channelID String
     */
    public final void joinChannel(String channelID) {
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        this.agoraSignal.channelJoin(channelID);
    }

    /**
     * 离开频道
     * @param channelID String
     */
    public final void leaveChannel(String channelID) {
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        this.agoraSignal.channelLeave(channelID);
    }

    /**
     * 查询频道内用户数量
     * @param channelID String
     */
    public final void queryChannelUserNum(String channelID) {
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        agoraSignal.channelQueryUserNum(channelID);
    }
}
