/*
 * Stores and reads app settings in one private SharedPreferences file, "funny_chat", through a
 * single shared instance: messaging channel names and a connection flag, the login token, user and
 * country data, the anchor of a live room, and currency settings. Every accessor goes through
 * prefs or an inline copy of it, which opens the file from the given context, or from the
 * application context for the sendbird_* keys. The stored country language feeds several readers:
 * getLanguageCode, getCountryInfo, isLanguageChanged and the currency fallback all derive their
 * results from it.
 */
package com.caldatia.funny.caldatia.util;


import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.shinelive.echat.R;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

public final class AppPrefs {

    public final static AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {

    }

    /**
     * Uses apply, which updates the in-memory values at once and writes to disk in the background,
     * unlike most context-taking setters, which use commit. All sendbird_* accessors use the
     * application context from MyApp.
     */
    public final void setSendbirdConnected(boolean connected) {
        prefs(MyApp.Companion.getContext()).edit().putBoolean("sendbird_connected", connected).apply();
    }

    public final boolean isSendbirdConnected() {
        return prefs(MyApp.Companion.getContext()).getBoolean("sendbird_connected", false);
    }

    public final void setGiftChannel(String giftChannel) {
        prefs(MyApp.Companion.getContext()).edit().putString("sendbird_gift_channel", giftChannel).apply();
    }

    /**
     * Returns an empty string when no channel is stored; the comment and like channels follow the
     * same rule.
     */
    public final String getGiftChannel() {
        return prefs(MyApp.Companion.getContext()).getString("sendbird_gift_channel", "");
    }

    public final void setCommentChannel(String commentChannel) {
        prefs(MyApp.Companion.getContext()).edit().putString("sendbird_comment_channel", commentChannel).apply();
    }

    public final String getCommentChannel() {
        return prefs(MyApp.Companion.getContext()).getString("sendbird_comment_channel", "");
    }

    public final void setLikeChannel(String likeChannel) {
        prefs(MyApp.Companion.getContext()).edit().putString("sendbird_like_channel", likeChannel).apply();
    }

    public final String getLikeChannel() {
        return prefs(MyApp.Companion.getContext()).getString("sendbird_like_channel", "");
    }

    /**
     * commit writes on the calling thread, so the token is on disk before this returns; its
     * boolean result is dropped.
     */
    public final void setToken(Context ctx, String token) {
        prefs(ctx).edit().putString("token", token).commit();
    }

    public final String getToken(Context ctx) {
        return prefs(ctx).getString("token", "");
    }

    public final void setMac(Context ctx, String mac) {
        prefs(ctx).edit().putString("mac", mac).commit();
    }

    /**
     * The default argument is evaluated before the lookup, so the MAC query runs on every call
     * even when a value is stored.
     */
    public final String getMac(Context ctx) {
        return prefs(ctx).getString("mac", NetworkUtil.Companion.getMacAddress());
    }

    /**
     * Removes every key in the file, not just login data: token, user, country, currency, anchor
     * and sendbird entries all go.
     */
    public final void clearAll(Context ctx) {
        prefs(ctx).edit().clear().commit();
    }

    /**
     * Reads the key pOCXx_uid, separate from the user_id key read by getUserId; returns 0 when
     * absent.
     */
    public final int getUid(Context ctx) {
        SharedPreferences pref = prefs(ctx);
        return pref.getInt("pOCXx_uid", 0);
    }

    /**
     * Repeats the prefs lookup inline; returns 2 when no index is stored.
     */
    public final int getProfileIndex(Context ctx) {
        SoftReference reference;
        SharedPreferences preferences = (reference = new SoftReference(ctx)).get() != null ? ((Context)reference.get()).getSharedPreferences("funny_chat", Context.MODE_PRIVATE) : null;
        if (preferences == null) {
            Intrinsics.throwNpe();
        }

        return preferences.getInt("pref_profile_index", 2);
    }

    /**
     * Same inline lookup as prefs; false until setLiveStatus stores a value.
     */
    public final boolean isLiveStatus(Context ctx) {
        SoftReference reference;
        SharedPreferences preferences = (reference = new SoftReference(ctx)).get() != null ? ((Context)reference.get()).getSharedPreferences("funny_chat", Context.MODE_PRIVATE) : null;
        if (preferences == null) {
            Intrinsics.throwNpe();
        }

        return preferences.getBoolean("live_status",false);
    }

    /**
     * Returns commit's result, true only when the write reached disk.
     */
    public final boolean setLiveStatus(Context context,boolean status) {
        return prefs(context).edit().putBoolean("live_status",status).commit();
    }

    /**
     * The SoftReference is created and read at once while the parameter still holds ctx, so get()
     * yields ctx itself. A null ctx gives null preferences, and Intrinsics.throwNpe throws instead
     * of returning null.
     */
    private final SharedPreferences prefs(Context ctx) {
        SoftReference reference;
        SharedPreferences preferences = (reference = new SoftReference(ctx)).get() != null ? ((Context)reference.get()).getSharedPreferences("funny_chat", Context.MODE_PRIVATE) : null;
        if (preferences == null) {
            Intrinsics.throwNpe();
        }

        return preferences;
    }

    /**
     * Keeps only four fields of the room; apply makes them visible to getAnchorInfo at once,
     * before the disk write finishes.
     */
    public final void setLiveInfo(Context context, LiveRoom live) {
        prefs(context).edit().putString("anchor_name", live.getUserName()).putString("anchor_head", live.getUserHead()).putInt("anchor_heat", live.getHeat()).putInt("anchor_user_id", live.getUserId()).apply();
    }

    /**
     * Builds a fresh LiveRoom from the four stored fields; other fields stay as a new LiveRoom has
     * them. With nothing stored, id and heat are 0 and name and head are empty.
     */
    public final LiveRoom getAnchorInfo(Context context) {
        SharedPreferences pref = prefs(context);

        LiveRoom live = new LiveRoom();
        live.setUserId(pref.getInt("anchor_user_id",0));
        live.setHeat(pref.getInt("anchor_heat",0));
        live.setUserName(pref.getString("anchor_name",""));
        live.setUserHead(pref.getString("anchor_head",""));
        return live;
    }

    public final void setCountryLanguage(Context context,  String countryLanguage) {
        prefs(context).edit().putString("country_language", countryLanguage).commit();
    }

    public final String getCountryLanguage(Context context) {
        // Defaults to "en", while getCountryInfo and currencyForLanguage fall back to "en_US" for
        // the same key.
        return prefs(context).getString("country_language","en");
    }

    // Derives the currency type from the stored country language.
    private final String currencyForLanguage(SharedPreferences pref) {
        String language = pref.getString("country_language", "en_US");
        if (language == null) {
            return "";
        }
        // Dispatches on the string's hashCode and then confirms with equals, so a different string
        // sharing one of these hashes still gets "". For example "ko_KR" yields "KRW", "zh_CN"
        // yields "RMB" and "en_US" yields "USD", while unknown tags, including a stored bare "en",
        // yield "".
        int hashCode = language.hashCode();
        if (hashCode != 94501116) {
            if (hashCode != 95454463) {
                if (hashCode != 100042441) {
                    if (hashCode != 100876622) {
                        if (hashCode != 102217250) {
                            if (hashCode != 106983531) {
                                if (hashCode != 110320671) {
                                    if (hashCode != 115861276) {
                                        if (hashCode != 96646636) {
                                            if (hashCode == 96646644 && language.equals("en_US")) {
                                                return "USD";
                                            }
                                            return "";
                                        }
                                        return language.equals("en_UK") ? "USD" : "";
                                    }
                                    return language.equals("zh_CN") ? "RMB" : "";
                                }
                                return language.equals("th_TH") ? "USD" : "";
                            }
                            return language.equals("pt_BR") ? "USD" : "";
                        }
                        return language.equals("ko_KR") ? "KRW" : "";
                    }
                    return language.equals("ja_JP") ? "USD" : "";
                }
                return language.equals("id_IN") ? "INR" : "";
            }
            return language.equals("de_DE") ? "USD" : "";
        }
        return language.equals("cd_CA") ? "CAD" : "";
    }


    public final void setCountryLanguageId(Context context,  int languageId) {
        prefs(context).edit().putInt("country_language_id", languageId).commit();
    }

    public final int getCountryLanguageId(Context context) {
        // Defaults to 2; getCountryInfo reads the same key with 0 as its default.
        return prefs(context).getInt("country_language_id",2);
    }



    public final void setCountryId(Context context, int countryId) {
        prefs(context).edit().putInt("country_id", countryId).commit();
    }

    public final int getCountryId(Context context) {
        // Defaults to 2, the same default getCountryInfo uses.
        return prefs(context).getInt("country_id",2);
    }


    public final String getLanguageCode(Context context) {
        SharedPreferences preferences = prefs(context);

        String language = preferences.getString("country_language", "en");


        // Keeps the part before the first underscore: "zh_CN" gives "zh" and a bare "en" stays
        // "en".
        List<String> arrLanguage = kotlin.text.StringsKt.split(language, new String[]{"_"}, false, 0);
        if (arrLanguage.size() == 0) {
            return "en";
        } else {
            return arrLanguage.get(0);
        }
    }

    public final void setCountryName(Context context, String countryName) {
        prefs(context).edit().putString("country_name", countryName).commit();
    }


    /**
     * Read back by getCountryInfo as the phone code, with "1" when absent.
     */
    public final void setCountryAreaCode(Context context, String areaCode) {
        prefs(context).edit().putString("country_area_code", areaCode).commit();
    }



    public final void setUserId(Context context, int userId) {
        prefs(context).edit().putInt("user_id", userId).commit();
    }

    public final int getUserId(Context context) {
        // Returns -1 when no user has been stored.
        return prefs(context).getInt("user_id",-1);
    }

    public final void setUserPhone(Context context, String phone) {
        prefs(context).edit().putString("user_phone", phone).commit();
    }

    public final String getUserPhone(Context context) {
        return prefs(context).getString("user_phone","");
    }

    /**
     * Each stored key has its own fallback here: language "en_US", area code "1", country id 2,
     * language id 0, currency code "$" and type "USD". The country name is not read from storage
     * but looked up in string resources by language tag, so it follows the app's current
     * translation.
     */
    public final CountryInfo getCountryInfo(Context context) {
        SharedPreferences shared = prefs(context);
        String language = shared.getString("country_language", "en_US");


        String countryName = "";
        String areaCode = shared.getString("country_area_code", "1");


        int countryId = shared.getInt("country_id",2);
        int languageId = shared.getInt("country_language_id",0);



        // Needed because a switch on a null String throws NullPointerException. Tags outside the
        // ten cases, such as a bare "en", leave the name empty.
        if (language != null) {
            switch (language) {
                case "en_US":
                    countryName = context.getString(R.string.american);
                    break;
                case "zh_CN":
                    countryName = context.getString(R.string.china);
                    break;
                case "en_UK":
                    countryName = context.getString(R.string.united_kingdom);
                    break;
                case "ko_KR":
                    countryName = context.getString(R.string.korea);
                    break;
                case "cd_CA":
                    countryName = context.getString(R.string.canada);
                    break;
                case "ja_JP":
                    countryName = context.getString(R.string.japan);
                    break;
                case "de_DE":
                    countryName = context.getString(R.string.germany);
                    break;
                case "id_IN":
                    countryName =  context.getString(R.string.india);
                    break;
                case "pt_BR":
                    countryName = context.getString(R.string.brazil);
                    break;
                case "th_TH":
                    countryName =  context.getString(R.string.thailand);
                    break;
                default:
                    break;
            }
        }

        CountryInfo country = new CountryInfo();
        country.setCountryName(countryName);
        country.setLanguageCode(language);
        country.setId(countryId);
        country.setPhoneCode(areaCode);
        country.setLanguageId(languageId);
        String currencyCode = shared.getString("country_currency_code", "$");
        country.setCurrencyCode(currencyCode);
        // Reads the raw type without getCurrencyType's fallback, so a stored empty type stays
        // empty here.
        String currencyType = shared.getString("country_currency_type", "USD");
        country.setCurrencyType(currencyType);
        return country;
    }


    public final String getCurrencyCode(Context context) {
        return prefs(context).getString("country_currency_code","$");
    }

    public final void setCurrencyCode(Context context, String currencyCode) {
        prefs(context).edit().putString("country_currency_code", currencyCode).commit();
    }

    /**
     * An absent key returns "USD"; only an empty stored type triggers derivation. For example,
     * type stored as "" with language "ko_KR" returns "KRW".
     */
    public final String getCurrencyType(Context context) {
        SharedPreferences shared = prefs(context);
        String type = shared.getString("country_currency_type","USD");
        if(TextUtils.isEmpty(type)){
            type = currencyForLanguage(shared);
        }
        return type;
    }

    public final void setCurrencyType(Context context, String currencyType) {
        prefs(context).edit().putString("country_currency_type", currencyType).commit();
    }

    // True when a language is stored and it differs from the app config or the current locale.
    public final boolean isLanguageChanged(Context context) {
        // Both context reads use the same SoftReference while the parameter holds the context, so
        // they see the context passed in. A null context fails inside getLanguageCode's prefs
        // call.
        SoftReference softReference = new SoftReference(context);
        String language = getLanguageCode((Context) softReference.get());
        Locale locale = LocaleContextWrapper.helper.getLocale(((Context) softReference.get()).getResources().getConfiguration());
        // getLanguageCode defaults to "en", so only a value stored as "" skips the comparison.
        if(!language.equals("")){
            // Either mismatch counts: if "zh" is stored and AppConfig reports "en", this returns
            // true even when the device locale is already "zh".
            if (!AppConfig.INSTANCE.getLanguage().equals(language) || !locale.getLanguage().equals(language)) {
                return true;
            }
        }

        return false;
    }
}
