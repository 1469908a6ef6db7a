package com.caldatia.funny.caldatia.module.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Country entry as received from the server. It is also passed between Android components as a
 * Parcelable, and it carries a local selected flag that has no JSON name.
 */
public final class CountryInfo implements Parcelable {

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and so named.
     */
    public static final CountryCreator CREATOR = new CountryCreator(null);
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "language_id")
    private int languageId;
    @SerializedName(value = "language_code")
    private String languageCode = "";
    @SerializedName(value = "country_name")
    private String countryName = "";
    @SerializedName(value = "phone_code")
    private String phoneCode = "";

    @SerializedName(value = "currency_type")
    private String currencyType = "";
    @SerializedName(value = "currency_code")
    private String currencyCode = "";

    private boolean selected;

    public CountryInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, languageCode,
     * languageId, then the four strings, then selected. Reordering either side alone shifts every
     * later value.
     */
    public CountryInfo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        id = parcel.readInt();
        String readString = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        languageCode = readString;
        languageId = parcel.readInt();
        readString = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        countryName = readString;
        readString = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        phoneCode = readString;
        readString = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        currencyType = readString;
        readString = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        currencyCode = readString;
        // selected travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        selected = parcel.readByte() != (byte) 0;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final void setLanguageCode(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.languageCode = str;
    }

    public final int getLanguageId() {
        return this.languageId;
    }

    public final void setLanguageId(int i) {
        this.languageId = i;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final void setCountryName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.countryName = str;
    }

    public final String getPhoneCode() {
        return this.phoneCode;
    }

    public final void setPhoneCode(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.phoneCode = str;
    }

    public final String getCurrencyType() {
        return this.currencyType;
    }

    public final void setCurrencyType(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.currencyType = str;
    }

    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final void setCurrencyCode(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.currencyCode = str;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        android.os.Parcel parcel2 = parcel;
        parcel2.writeInt(this.id);
        parcel2.writeString(this.languageCode);
        parcel2.writeInt(this.languageId);
        parcel2.writeString(this.countryName);
        parcel2.writeString(this.phoneCode);
        parcel2.writeString(this.currencyType);
        parcel2.writeString(this.currencyCode);
        parcel2.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final class CountryCreator implements Creator {
        private CountryCreator() {
        }

        /**
         * The argument is ignored; this overload only forwards to the private constructor.
         */
        public CountryCreator(DefaultConstructorMarker marker) {
            this();
        }

        public CountryInfo createCountryInfo(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CountryInfo(parcel);
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        public CountryInfo[] createCountryArray(int size) {
            return new CountryInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createCountryInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createCountryArray(size);
        }
    }
}
