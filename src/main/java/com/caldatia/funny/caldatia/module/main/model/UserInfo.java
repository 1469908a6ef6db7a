/*
 * Holds a user's account data as read from JSON by Gson, and can be written to and rebuilt from a
 * Parcel. The setters for name and head turn null or empty input into "". getUserHead and
 * getDisplayName never return null: the first falls back to "" and the second to a fixed
 * placeholder name. Many getters and setters are aliases over one shared field. For example,
 * getCoins, getGoldNum and getBalance all read userPackage. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.caldatia.funny.caldatia.module.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class UserInfo
        implements Parcelable {

    /**
     * Parcel readers look up this static CREATOR to rebuild instances, and its createFromParcel
     * ends in the Parcel constructor.
     */
    public static final UserInfoCreator CREATOR = new UserInfoCreator();

    /**
     * Starts at -1, and that value stays when the JSON has no user_id key, because Gson builds the
     * object through the no-argument constructor.
     */
    @SerializedName("user_id")
    private int userId = -1;

    public final int getUserId() {
        return userId;
    }

    @SerializedName("user_name")
    private String userName = "";

    @SerializedName("user_head")
    private String userHead = "";

    /**
     * Defaults to 1 when user_sex is absent, unlike the 0 default of the other int fields.
     */
    @SerializedName("user_sex")
    private int userSex = 1;

    public final int getUserSex() {
        return userSex;
    }

    @SerializedName("user_age")
    private int userAge;

    public final int getUserAge() {
        return userAge;
    }

    @SerializedName("user_package")
    private double userPackage;

    public final double getUserPackage() {
        return userPackage;
    }

    public final void setUserPackage(double value) {
        userPackage = value;
    }

    @SerializedName("user_score")
    private double userScore;

    public final double getUserScore() {
        return userScore;
    }

    @SerializedName("user_authentication")
    private int userAuthentication;

    public final int getUserAuthentication() {
        return userAuthentication;
    }

    @SerializedName("live_level")
    private int liveLevel;

    public final int getLiveLevel() {
        return liveLevel;
    }

    @SerializedName("live_price")
    private double livePrice;

    public final double getLivePrice() {
        return livePrice;
    }

    @SerializedName("vmount")
    private int videoNum;

    public final int getVideoNum() {
        return videoNum;
    }

    @SerializedName("wmount")
    private int watchHistoryNum;

    public final int getWatchHistoryNum() {
        return watchHistoryNum;
    }

    private double lowPrice;

    public final double getLowPrice() {
        return lowPrice;
    }

    private double highPrice;

    public final double getHighPrice() {
        return highPrice;
    }

    private String signature;

    public final String getSignature() {
        return signature;
    }

    /**
     * Returns "" for both null and empty, so callers need no null check; getAvatar and
     * getProfileUrl go through here too.
     */
    public final String getUserHead() {
        if (TextUtils.isEmpty(userHead)) return "";
        return userHead;
    }

    /**
     * Falls back to a fixed placeholder name, not "", when userName is null or empty; getNickName
     * and getNickname return the same result.
     */
    public final String getDisplayName() {
        if (TextUtils.isEmpty(userName)) return "Geraldine";
        return userName;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public final void setUserHead(String userHead) {
        // Null and empty input both store "", so after any call here the field is non-null.
        if (TextUtils.isEmpty(userHead)) {
            this.userHead = "";
        } else {
            this.userHead = userHead;
        }
    }

    public final void setLivePrice(double livePrice) {
        this.livePrice = livePrice;
    }

    public final void setUserName(String userName) {
        // Same normalisation as setUserHead: null or empty input leaves "" in the field.
        if (TextUtils.isEmpty(userName)) {
            this.userName = "";
        } else {
            this.userName = userName;
        }
    }

    public final void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public final void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public final void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public final void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    // The names other callers use for the fields above.

    public final String getUserName() {
        // Returns the raw field with no fallback, so an empty name comes back as "" while
        // getDisplayName gives the placeholder.
        return userName;
    }

    /**
     * The signalling account: the user id followed by "1", like AppConfig's ticket.
     */
    public final String getUserAccount() {
        // Integer-plus-string concatenation appends the digit as text: userId 42 gives "421", and
        // the default -1 gives "-11".
        return userId + "1";
    }

    public final String getAvatar() {
        return getUserHead();
    }

    public final String getProfileUrl() {
        return getUserHead();
    }

    public final String getNickName() {
        return getDisplayName();
    }

    public final String getNickname() {
        return getDisplayName();
    }

    public final int getLevel() {
        return liveLevel;
    }

    /**
     * The coin balance, kept in userPackage.
     */
    public final double getCoins() {
        return userPackage;
    }

    public final double getGoldNum() {
        return userPackage;
    }

    public final double getBalance() {
        return userPackage;
    }

    /**
     * setBalance and setUserPackage write the same field, so a change through either one shows in
     * getCoins, getGoldNum, getBalance and getUserPackage.
     */
    public final void setBalance(double balance) {
        userPackage = balance;
    }

    public final double getScore() {
        return userScore;
    }

    public final double getChatPrice() {
        // Same value as getLivePrice.
        return livePrice;
    }

    public final int getVerifyStatus() {
        // Same value as getUserAuthentication.
        return userAuthentication;
    }

    public final void setAge(int age) {
        setUserAge(age);
    }

    /**
     * Weight is kept in lowPrice, height in highPrice and the friends goal in signature, as
     * PersonalDetailsActivity reads them.
     */
    public final void setWeight(double weight) {
        setLowPrice(weight);
    }

    public final void setHeight(double height) {
        setHighPrice(height);
    }

    public final void setMakeFriendsGoal(String makeFriendsGoal) {
        setSignature(makeFriendsGoal);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The writes must match the reads in the Parcel constructor one for one. A field added to
        // one side must be added at the same spot in the other, or every later value is read from
        // the wrong position.
        parcel.writeInt(userId);
        parcel.writeString(userName);
        parcel.writeString(userHead);
        parcel.writeInt(userSex);
        parcel.writeInt(userAge);
        parcel.writeDouble(userPackage);
        parcel.writeDouble(userScore);
        parcel.writeInt(userAuthentication);
        parcel.writeInt(liveLevel);
        parcel.writeDouble(livePrice);
        parcel.writeInt(videoNum);
        parcel.writeInt(watchHistoryNum);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public UserInfo() {
    }

    public UserInfo(Parcel parcel) {
        this();
        // Reads in the same order that writeToParcel writes. readString gives back null where null
        // was written, which bypasses the "" normalisation in the setters.
        this.userId = parcel.readInt();
        this.userName = parcel.readString();
        this.userHead = parcel.readString();
        this.userSex = parcel.readInt();
        this.userAge = parcel.readInt();
        this.userPackage = parcel.readDouble();
        this.userScore = parcel.readDouble();
        this.userAuthentication = parcel.readInt();
        this.liveLevel = parcel.readInt();
        this.livePrice = parcel.readDouble();
        this.videoNum = parcel.readInt();
        this.watchHistoryNum = parcel.readInt();
    }

    public static final class UserInfoCreator
            implements Creator {

        private UserInfoCreator() {
        }

        public UserInfo createUserInfo(Parcel parcel) {
            return new UserInfo(parcel);
        }

        public UserInfo[] newUserInfoArray(int size) {
            return new UserInfo[size];
        }

        /**
         * The raw Creator interface works with Object; the typed helpers do the work and return
         * UserInfo.
         */
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createUserInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newUserInfoArray(size);
        }

    }

}
