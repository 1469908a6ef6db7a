/*
 * Holds one country entry as it is read from JSON by the annotated keys and passes it between
 * Android components as a Parcelable. The text fields default to empty strings when a key is
 * absent. The selected flag has no key annotation, so Gson maps it under its own field name.
 * writeToParcel and the Parcel constructor must keep the same field order, and CountryCreator,
 * published as CREATOR, rebuilds instances through that constructor.
 */
package com.caldatia.funny.caldatia.module.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class CountryInfo implements Parcelable {

    /**
     * Android looks up this field by its exact name when it unparcels an instance, and the null
     * argument only selects the public constructor.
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
     * Reads in exactly the order writeToParcel writes: id, languageCode, languageId, the four
     * remaining strings, then selected as a byte. If the order changes, for example by swapping
     * the languageCode and languageId reads, the bytes are read as the wrong types. A null string
     * read from the parcel throws at its Intrinsics check.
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
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        selected = parcel.readByte() != (byte) 0;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final void setLanguageCode(String languageCode) {
        // The string setters reject null through the Intrinsics check, so a caller that wants to
        // clear a value must pass an empty string.
        Intrinsics.checkParameterIsNotNull(languageCode, "<set-?>");
        this.languageCode = languageCode;
    }

    public final int getLanguageId() {
        return this.languageId;
    }

    public final void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final void setCountryName(String countryName) {
        Intrinsics.checkParameterIsNotNull(countryName, "<set-?>");
        this.countryName = countryName;
    }

    public final String getPhoneCode() {
        return this.phoneCode;
    }

    public final void setPhoneCode(String phoneCode) {
        Intrinsics.checkParameterIsNotNull(phoneCode, "<set-?>");
        this.phoneCode = phoneCode;
    }

    public final String getCurrencyType() {
        return this.currencyType;
    }

    public final void setCurrencyType(String currencyType) {
        Intrinsics.checkParameterIsNotNull(currencyType, "<set-?>");
        this.currencyType = currencyType;
    }

    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final void setCurrencyCode(String currencyCode) {
        Intrinsics.checkParameterIsNotNull(currencyCode, "<set-?>");
        this.currencyCode = currencyCode;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
        // languageCode is written before languageId, which is the reverse of the field
        // declarations, and the constructor reads them in this same order.
        parcel.writeString(this.languageCode);
        parcel.writeInt(this.languageId);
        parcel.writeString(this.countryName);
        parcel.writeString(this.phoneCode);
        parcel.writeString(this.currencyType);
        parcel.writeString(this.currencyCode);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final class CountryCreator implements Creator {
        private CountryCreator() {
        }

        /**
         * The marker argument exists only to reach the private constructor, and CREATOR passes
         * null for it.
         */
        public CountryCreator(DefaultConstructorMarker marker) {
            this();
        }

        public CountryInfo createCountryInfo(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CountryInfo(parcel);
        }

        public CountryInfo[] createCountryArray(int size) {
            return new CountryInfo[size];
        }

        /**
         * Android's Parcelable machinery calls this method and newArray, and both forward to the
         * typed helpers above.
         */
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createCountryInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            // The returned array holds only nulls, and a negative size throws
            // NegativeArraySizeException.
            return createCountryArray(size);
        }
    }
}
