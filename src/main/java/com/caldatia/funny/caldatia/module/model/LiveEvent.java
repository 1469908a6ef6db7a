/*
 * A mutable record of one event. It holds a code in type, a functionId, text in message, remark
 * and note, and numbers in status and level, all with defaults. It also holds a LiveRoom, a
 * channel id and a user account whose getters throw until a value is set. Codes come from private
 * constants, read through static getters, through the stateless CodeHelper in DEFAULT by number or
 * by name, and through two public TYPE constants.
 */
package com.caldatia.funny.caldatia.module.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;

/**
 * No-argument defaults are an empty message, remark and note, status -1, level 1, and type and
 * functionId 0. account, channelId and userAccount start null.
 */
public final class LiveEvent {
    public LiveEvent() {
        this.message = "";
        this.status = -1;
        this.remark = "";
        this.level = 1;
        this.note = "";
    }

    /**
     * Only functionId differs from the defaults; the three nullable fields stay unset.
     */
    public LiveEvent(int functionId) {
        this();
        this.functionId = functionId;
    }

    /**
     * type stays 0 unless set, so an event built without the four-argument constructor or setType
     * matches none of the codes, which start at 1002.
     */
    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * account is non-null only after the four-argument constructor or a direct write to the public
     * field.
     */
    public final LiveRoom getAccount() {
        LiveRoom liveRoom = this.account;
        // An unset account throws UninitializedPropertyAccessException here instead of returning
        // null, so callers never get null from this getter.
        if (liveRoom == null) {
            Intrinsics.throwUninitializedPropertyAccessException("account");
        }
        return liveRoom;
    }

    public LiveEvent(LiveRoom account, int type, String msg, int functionId) {
        // this() runs first, so status, level, remark and note keep their defaults.
        this();
        // A null account or msg throws here, after this() has already put the defaults in place.
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        this.account = account;
        // userAccount is the user id with "1" appended, so an id of 42 gives "421". setUserAccount
        // can later replace it with any non-null string.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(account.getUserId());
        stringBuilder.append("1");
        this.userAccount = stringBuilder.toString();
        this.type = type;
        this.message = msg;
        this.functionId = functionId;
    }

    public final void setUserAccount(String userAccount) {
        // A null value throws, with "<set-?>" as the parameter name in the message; the same check
        // guards each String setter.
        Intrinsics.checkParameterIsNotNull(userAccount, "<set-?>");
        this.userAccount = userAccount;
    }

    public final String getUserAccount() {
        // Set by the four-argument constructor or setUserAccount; a read before that throws, as
        // getAccount does.
        String userAccount = this.userAccount;
        if (userAccount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userAccount");
        }
        return userAccount;
    }

    public final void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    /**
     * message, remark and note are never null through this class's own code: they get non-null
     * defaults, and every writer rejects null, so their getters need no check.
     */
    public final String getMessage() {
        return this.message;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setChannelId(String channelId) {
        Intrinsics.checkParameterIsNotNull(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getFunctionId() {
        return this.functionId;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }

    /**
     * channelId has no default; it is set only through setChannelId or the public field.
     */
    public final String getChannelId() {
        String channelId = this.channelId;
        // Like account, this throws UninitializedPropertyAccessException until a value is set.
        if (channelId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelId");
        }
        return channelId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getNote() {
        return this.note;
    }

    private int type;
    private String message;
    private int status;
    private String remark;
    private int level;

    private int functionId;
    private String note;
    /**
     * These three fields are public and can be assigned null directly, skipping the setters'
     * checks; their getters then throw rather than return null.
     */
    public LiveRoom account;
    public String channelId;

    public String userAccount;

    /**
     * Forwards to the static getters, so DEFAULT and LiveEvent return the same codes. It holds no
     * state.
     */
    public static final class CodeHelper {
        public final int getCode1002() {
            return LiveEvent.getCode1002();
        }

        public final int getCode1003() {
            return LiveEvent.getCode1003();
        }

        public final int getCode1004() {
            return LiveEvent.getCode1004();
        }

        public final int getCode1005() {
            return LiveEvent.getCode1005();
        }

        public final int getCode1006() {
            return LiveEvent.getCode1006();
        }

        public final int getCode1007() {
            return LiveEvent.getCode1007();
        }

        public final int getCode1008() {
            return LiveEvent.getCode1008();
        }

        public final int getCode1009() {
            return LiveEvent.getCode1009();
        }

        public final int getCode1010() {
            return LiveEvent.getCode1010();
        }

        public final int getCode1011() {
            return LiveEvent.getCode1011();
        }

        public final int getCode1012() {
            return LiveEvent.getCode1012();
        }

        public final int getCode1013() {
            return LiveEvent.getCode1013();
        }

        public final int getCode1014() {
            return LiveEvent.getCode1014();
        }

        public final int getCode1015() {
            return LiveEvent.getCode1015();
        }

        public final int getCode1016() {
            return LiveEvent.getCode1016();
        }

        public final int getCode1017() {
            return LiveEvent.getCode1017();
        }

        // The commands and events by name, paired so each sender and its handler read one code.
        public final int getCancel() { return LiveEvent.getCode1002(); }
        /**
         * Each named getter returns one of the numbered codes, and several names share a code, so
         * an event's type alone cannot tell those names apart.
         */
        public final int getLogout() { return LiveEvent.getCode1003(); }
        /**
         * getRefuse and getReject both give 1004.
         */
        public final int getRefuse() { return LiveEvent.getCode1004(); }
        public final int getReject() { return LiveEvent.getCode1004(); }
        public final int getAccept() { return LiveEvent.getCode1005(); }
        public final int getBusy() { return LiveEvent.getCode1006(); }
        public final int getFetchLive() { return LiveEvent.getCode1007(); }
        /**
         * getChannelCreated and getInvite both give 1008, and the join pair below both give 1009.
         */
        public final int getChannelCreated() { return LiveEvent.getCode1008(); }
        public final int getInvite() { return LiveEvent.getCode1008(); }
        public final int getChannelJoined() { return LiveEvent.getCode1009(); }
        public final int getJoinChannel() { return LiveEvent.getCode1009(); }
        /**
         * getCloseLive and getLeaveChannel share 1010; getChannelLeft and getLiveEnd share 1011.
         */
        public final int getCloseLive() { return LiveEvent.getCode1010(); }
        public final int getLeaveChannel() { return LiveEvent.getCode1010(); }
        public final int getChannelLeft() { return LiveEvent.getCode1011(); }
        public final int getLiveEnd() { return LiveEvent.getCode1011(); }
        /**
         * Three names share 1012: getSendMessage, getPeerMessage and getSettlementDone.
         */
        public final int getSendMessage() { return LiveEvent.getCode1012(); }
        public final int getPeerMessage() { return LiveEvent.getCode1012(); }
        public final int getSettlementDone() { return LiveEvent.getCode1012(); }
        /**
         * getChatEvent and getReceiveMessage share 1013, getGift and getGiftSent share 1014, and
         * getGiftEvent and getGiftReceived share 1015.
         */
        public final int getChatEvent() { return LiveEvent.getCode1013(); }
        public final int getReceiveMessage() { return LiveEvent.getCode1013(); }
        public final int getGift() { return LiveEvent.getCode1014(); }
        public final int getGiftSent() { return LiveEvent.getCode1014(); }
        public final int getGiftEvent() { return LiveEvent.getCode1015(); }
        public final int getGiftReceived() { return LiveEvent.getCode1015(); }
        /**
         * getUserOffline and getStartCharging are the only names for 1016 and 1017.
         */
        public final int getUserOffline() { return LiveEvent.getCode1016(); }
        public final int getStartCharging() { return LiveEvent.getCode1017(); }

        /**
         * Private, so instances come only through the marker constructor.
         */
        private CodeHelper() {
        }

        /**
         * The marker is ignored and may be null, as DEFAULT passes it.
         */
        public CodeHelper(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The static getters return the private constants, and CodeHelper reads the same values
     * through them, so a code changed in its constant changes on both paths.
     */
    public static final int getCode1002() {
        return CODE_1002;
    }

    public static final int getCode1003() {
        return CODE_1003;
    }

    public static final int getCode1004() {
        return CODE_1004;
    }

    public static final int getCode1005() {
        return CODE_1005;
    }

    public static final int getCode1006() {
        return CODE_1006;
    }

    public static final int getCode1007() {
        return CODE_1007;
    }

    public static final int getCode1008() {
        return CODE_1008;
    }

    public static final int getCode1009() {
        return CODE_1009;
    }

    public static final int getCode1010() {
        return CODE_1010;
    }

    public static final int getCode1011() {
        return CODE_1011;
    }

    public static final int getCode1012() {
        return CODE_1012;
    }

    public static final int getCode1013() {
        return CODE_1013;
    }

    public static final int getCode1014() {
        return CODE_1014;
    }

    public static final int getCode1015() {
        return CODE_1015;
    }

    public static final int getCode1016() {
        return CODE_1016;
    }

    public static final int getCode1017() {
        return CODE_1017;
    }

    /**
     * The shared CodeHelper for callers that read the codes through an instance rather than
     * through the static getters.
     */
    public static final CodeHelper DEFAULT = new CodeHelper(null);

    /**
     * Codes run without gaps from 1002 to 1017. 1001 is defined in PendingUpload.
     */
    private static final int CODE_1002 = 1002;
    private static final int CODE_1003 = 1003;
    private static final int CODE_1004 = 1004;
    private static final int CODE_1005 = 1005;
    private static final int CODE_1006 = 1006;
    private static final int CODE_1007 = 1007;
    private static final int CODE_1008 = 1008;
    private static final int CODE_1009 = 1009;
    private static final int CODE_1010 = 1010;
    private static final int CODE_1011 = 1011;
    private static final int CODE_1012 = 1012;
    private static final int CODE_1013 = 1013;
    private static final int CODE_1014 = 1014;
    private static final int CODE_1015 = 1015;
    private static final int CODE_1016 = 1016;
    private static final int CODE_1017 = 1017;

    /**
     * Posted by MainActivity once LiveService is bound: LiveService logs in to signalling (the
     * Cancel branch). TYPE_ACTIVITY_DESTROYED makes it log out.
     */
    public static final int TYPE_SERVICE_CONNECTED = CODE_1002;
    /**
     * Both TYPE constants are compile-time constants, so callers in other classes hold copies of
     * their values and must be recompiled if the values change. TYPE_ACTIVITY_DESTROYED equals
     * getLogout's 1003, and TYPE_SERVICE_CONNECTED equals getCancel's 1002.
     */
    public static final int TYPE_ACTIVITY_DESTROYED = CODE_1003;

}
