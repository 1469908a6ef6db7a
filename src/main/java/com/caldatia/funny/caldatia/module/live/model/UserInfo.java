/*
 * Parcelable user record with three strings and three ints. It can be built from values, with no
 * arguments, or from a Parcel, and is written back in a fixed order. The nested Creator lets
 * Android rebuild instances from a Parcel. userName, userHead and userAccount are public, while
 * the ints are private with getters; userAccount has no getter.
 */
package com.caldatia.funny.caldatia.module.live.model;


import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value object. The no-argument constructor leaves userSex and userHeat at 1 and userId at 0.
 */
public final class UserInfo implements Parcelable {
    public String userName;
    public String userHead;
    public String userAccount;
    private int userSex = 1;
    private int userHeat = 1;
    private int userId;

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public final int getUserHeat() {
        return userHeat;
    }

    /**
     * Implements the raw Parcelable.Creator: createFromParcel and newArray only delegate to the
     * typed fromParcel and newUserArray.
     */
    public static final class Creator implements Parcelable.Creator {

        public UserInfo fromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new UserInfo(parcel);
        }

        public UserInfo[] newUserArray(int size) {
            // Returns an array of the given size whose elements all start null.
            return new UserInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newUserArray(size);
        }
    }

    public UserInfo() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order must match the reads in UserInfo(Parcel): name, account, head, userSex,
        // userHeat, userId. Reordering either side shifts every later value.
        parcel.writeString(userName);
        parcel.writeString(userAccount);
        parcel.writeString(userHead);
        parcel.writeInt(userSex);
        parcel.writeInt(userHeat);
        parcel.writeInt(userId);
    }

    /**
     * A null name, account or head throws; the three ints accept any value.
     */
    public UserInfo(String name, String account, String head, int userSex, int userHeat, int userId) {
        Intrinsics.checkParameterIsNotNull(name, "userName");
        Intrinsics.checkParameterIsNotNull(account, "userAccount");
        Intrinsics.checkParameterIsNotNull(head, "userHead");
        this.userName = name;
        this.userAccount = account;
        this.userHead = head;
        this.userSex = userSex;
        this.userHeat = userHeat;
        this.userId = userId;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    public UserInfo(Parcel parcel) {
        // this() runs the field initializers first, but every field is then overwritten from the
        // parcel.
        this();
        String name = parcel.readString();
        // If the parcel holds a null string at this position, this check throws; account and head
        // below are checked the same way.
        Intrinsics.checkExpressionValueIsNotNull(name, "parcel.readString()");
        this.userName = name;

        String account = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(account, "parcel.readString()");
        this.userAccount = account;

        String head = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(head, "parcel.readString()");
        this.userHead = head;
        this.userSex = parcel.readInt();
        this.userHeat = parcel.readInt();
        this.userId = parcel.readInt();

    }

    /**
     * Android finds the Creator through a public static field named CREATOR, so this field must
     * keep that name.
     */
    public static final Creator CREATOR = new Creator();

    public final String getUserName() {
        return this.userName;
    }

    public final String getUserHead() {
        return this.userHead;
    }

    public final int getUserSex() {
        return this.userSex;
    }

    public final int getUserId() {
        return this.userId;
    }
}
