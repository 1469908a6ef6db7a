/*
 * Holds process-wide session and client settings in static fields, reachable only through the
 * single Accessor instance. A static initializer picks the server base URL from the app.baseUrl
 * system property, falling back to the production constant. It also stores the default locale's
 * language code and seeds the user id with the -1 sentinel, an empty UserInfo, fixed page offsets
 * and an insertion-ordered pending-upload map. The user id, token and mac getters reload missing
 * values from AppPrefs, while the setters here write only the static fields.
 */
package com.caldatia.funny.caldatia.account;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.model.PendingUpload;
import com.caldatia.funny.caldatia.util.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AppConfig {
    private static int userId;
    private static UserInfo userInfo;
    private static final String devBaseUrl = "http://192.168.1.211:8080/live-app/open/gate.do/";
    private static final String prodBaseUrl = "http://203.0.113.48:8080/live-app/open/gate.do/" ;
    /**
     * Overwritten in the static initializer whenever the app.baseUrl system property is set.
     */
    private static String currentBaseUrl = prodBaseUrl;


    private static String token;
    private static String mac;
    /**
     * Never reloaded from storage, so it holds only what setTicket last stored in this process.
     */
    private static String ticket = "";

    private static final int pageSize = 4;
    /**
     * The getters return these shared objects themselves, so changes a caller makes to the array
     * or map are seen by every other caller.
     */
    private static int[] pageOffsets;
    private static Map<String, PendingUpload> pendingUploads;
    private static String language;

    public static final Accessor INSTANCE = new Accessor();
    public static final class Accessor{
        private Accessor(){
        }
        public  final String getBaseUrl(){
            return currentBaseUrl;

        }
        public  final void setUserId(int userId){
            AppConfig.userId = userId;
        }
        public  final void setUserInfo(UserInfo userInfo){
            AppConfig.userInfo = userInfo;
        }
        public  final void setToken(String token){
            AppConfig.token = token;
        }
        public  final String getLanguage(){
            return language;
        }
        public  final void setMac(String mac){
            AppConfig.mac = mac;
        }
        public  final UserInfo getUserInfo(){
            return AppConfig.userInfo;
        }
        public  final void setTicket(String ticket){
            AppConfig.ticket = ticket;
        }
        /**
         * Resolves the id in three steps: the in-memory value, then AppPrefs, then the id inside
         * the stored UserInfo, each tried only while the value is still -1. If the UserInfo lookup
         * throws, or the id is still -1, the login screen is started, but the current value is
         * returned anyway; for example, with nothing stored and an empty UserInfo returning -1,
         * callers get -1.
         */
        public  final int getUserId(){
            //内存中丢失了先从存储中获取
            if(AppConfig.userId == -1){
                AppConfig.userId = AppPrefs.INSTANCE.getUserId(MyApp.Companion.getContext());
            }

            // Wrapped because getUserInfo() may be null or may fail while reading the id.
            try{
                if(AppConfig.userId == -1){
                    AppConfig.userId = getUserInfo().getUserId();
                }
            }catch (Exception e){
                e.printStackTrace();
                LoginActivity.Companion.start(null, MyApp.Companion.getContext());
            }

            if(AppConfig.userId == -1){
                LoginActivity.Companion.start(null, MyApp.Companion.getContext());
            }
            return AppConfig.userId;
        }
       
        public  final String getToken(){
            // Only a null token triggers a reload, so an empty string set earlier is kept; while
            // prefs also give null, every call reads prefs again.
            if(AppConfig.token == null){
                AppConfig.token = AppPrefs.INSTANCE.getToken(MyApp.Companion.getContext());
            }
            return AppConfig.token;

        }
        public  final String getMac(){
            if(AppConfig.mac == null){
                AppConfig.mac = AppPrefs.INSTANCE.getMac(MyApp.Companion.getContext());
            }
            return AppConfig.mac;

        }

        public  final String getTicket(){

            return AppConfig.ticket;
        }

        
        public  final int[] getPageOffsets(){
            return AppConfig.pageOffsets;

        }

        public  final int getPageSize(){
            return AppConfig.pageSize;
        }


        public  final Map<String, PendingUpload> getPendingUploads(){
            return AppConfig.pendingUploads;
        }

    }

    static {
        //设置默认使用的服务器地址
        currentBaseUrl = System.getProperty("app.baseUrl", prodBaseUrl);
        // The -1 sentinel is what getUserId checks to decide that the id must be looked up again.
        userId = -1;
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        // Read once at class load, so later changes to the default locale are not reflected.
        language = locale.getLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "Locale.getDefault().language");
        userInfo = new UserInfo();
        pageOffsets = new int[]{0,10,20,30,40,50};
        pendingUploads = new LinkedHashMap();
    }

}
