/*
 * Wraps the account endpoints of UserApi (country list, auth code, password reset, registration
 * and login). Each one is an RxJava request run on the io scheduler, and its ApiResponse code is
 * mapped onto a ResultCallback on the Android main thread. Code 1000 is the usual success, 1001
 * means success or empty depending on the call, 1010 goes to onRestricted, and any other code goes
 * to onFailure. A successful login also starts a chain on the returned LoginSession: connect the
 * chat user, then ensure the gift, like and comment group channels exist, in that order, filling
 * any missing URLs into the session. The chain ends by posting the three URLs through
 * createIMChannel and storing them in AppPrefs.
 */
package com.caldatia.funny.caldatia.module.login.repository;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.sendbird.android.GroupChannel;
import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.callback.ChatCallback;
import com.caldatia.funny.caldatia.module.login.api.UserApi;
import com.caldatia.funny.caldatia.module.login.model.AccountInfo;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.NetworkUtil;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.shinelive.echat.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton with no fields besides its own instance, so no state is shared between calls. The only
 * state that travels through the channel chain is the LoginSession object passed from step to
 * step.
 */
public final class LoginRepository {

    /**
     * instance and INSTANCE refer to the same object, and the private constructor keeps it the
     * only one.
     */
    public static final LoginRepository instance = new LoginRepository();
    public static final LoginRepository INSTANCE = instance;


    private LoginRepository(){}



    /**
     * Second step of the channel chain, called only from joinGiftChannel. If the session has no
     * like channel URL, it creates a group channel whose only member is the user, stores the new
     * URL in the session and moves on to joinCommentChannel. If the URL is already there, it moves
     * on at once. When creation reports failure the chain ends here, so no comment channel is
     * created and sendLogin is not called.
     */
    private final void joinLikeChannel(final LoginSession session) {
        // Ref.ObjectRef is a mutable holder, letting the anonymous callback below write the URL
        // into a local that Java requires to be effectively final.
        Ref.ObjectRef<String> channelUrl = new Ref.ObjectRef<>();
        channelUrl.element= "";
        if(TextUtils.isEmpty(session.getPraiseChannel())){

                // The user id is turned into a String by concatenation because the member list
                // holds ids as strings.
                List<String> memberIds = kotlin.collections.CollectionsKt.listOf(new String[]{"" + session.getUserId()});
                // Channel name example: user id 42 gives "42_" followed by the like resource
                // string, "_" and the channel resource string, and the like string is also passed
                // on its own. The result arrives later through the callback, so this method
                // returns before the next step runs.
                GroupChannelManager.INSTANCE.createChannel(memberIds, false, session.getUserId() + "_" + MyApp.Companion.getContext().getString(R.string.like) + "_" + MyApp.Companion.getContext().getString(R.string.channel), MyApp.Companion.getContext().getString(R.string.like), true, false, new ChatCallback() {
                    @Override
                    public void onChannelResult(boolean success, GroupChannel groupChannel) {
                        if(success){
                            channelUrl.element = (groupChannel.getUrl());
                            // Writing the URL back into the session matters, because sendLogin
                            // reads all three channel URLs from there.
                            session.setPraiseChannel(channelUrl.element);
                            AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " " + success);

                            instance.joinCommentChannel(session);
                        }
                    }
                });
        }
        else

        {
            // channelUrl.element is still "" on this path, so this log line shows an empty url.
            AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " success");
            joinCommentChannel(session);
        }
    }


    /**
     * Third step, reached from joinLikeChannel, following the same pattern for the comment
     * channel. It creates a channel for the user if the session has no URL, saves it into the
     * session, then hands over to sendLogin. By the time sendLogin runs, the gift, like and
     * comment URLs have each been either already present or freshly created.
     */
    private final void joinCommentChannel(final LoginSession session) {
        Ref.ObjectRef<String> channelUrl = new Ref.ObjectRef<>();
        channelUrl.element= "";
        if(TextUtils.isEmpty(session.getCommentChannel())){

                List<String> memberIds = kotlin.collections.CollectionsKt.listOf(new String[]{"" + session.getUserId()});
                // Named like the other channels but with the comment resource string, e.g. "42_" +
                // comment + "_" + channel.
                GroupChannelManager.INSTANCE.createChannel(memberIds, false, session.getUserId() + "_" + MyApp.Companion.getContext().getString(R.string.comment) + "_" + MyApp.Companion.getContext().getString(R.string.channel), MyApp.Companion.getContext().getString(R.string.comment), true, false, new ChatCallback() {
                    @Override
                    public void onChannelResult(boolean success, GroupChannel groupChannel) {
                        if(success){
                            channelUrl.element = (groupChannel.getUrl());
                            session.setCommentChannel(channelUrl.element);
                            AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " " + success);

                            // sendLogin only runs after this channel exists, so the request it
                            // sends carries all three URLs.
                            instance.sendLogin(session);

                        }
                    }
                });
        }
        else

        {
            AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " success");
            sendLogin(session);
        }
    }



    /**
     * Last step of the chain: posts the user id and the like, comment and gift channel URLs
     * through createIMChannel. On code 1000 or 1001 the three URLs are copied into AppPrefs. On
     * any other code or an error nothing is stored, and no caller hears of it, since this method
     * takes no listener.
     */
    private final void sendLogin(final LoginSession session) {

        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        UserApi.UserApiDefaults.createIMChannel(userApi,session.getUserId(), session.getPraiseChannel(), session.getCommentChannel(), session.getGiftChannel(), null,16, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        // The availability result is discarded here, so the request goes ahead
                        // whatever it returns.
                        NetworkUtil.Companion.isNetworkAvailable();
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    public void onNext(ApiResponse<String> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        // Both 1000 and 1001 count as success here. Note the key mapping: the
                        // session's praise channel is saved as the like channel in AppPrefs.
                        if (response.getCode() == 1000 || response.getCode() == 1001) {

                            AppPrefs.INSTANCE.setCommentChannel(session.getCommentChannel());
                            AppPrefs.INSTANCE.setGiftChannel(session.getGiftChannel());
                            AppPrefs.INSTANCE.setLikeChannel(session.getPraiseChannel());
                        }
                    }
                    public void onComplete() {
                    }

                    // The Disposable is not kept, so this class offers no way to cancel a request
                    // in flight; the same holds for every request below.
                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        // Errors are only printed. The session keeps its new channel URLs in
                        // memory, but AppPrefs is left as it was.
                        e.printStackTrace();

                    }
                });
    }


    /**
     * Public entry to the channel chain and its first step; login calls it once the chat
     * connection attempt finishes. If the session lacks a gift channel URL, it creates one with
     * the user as sole member, stores the URL, then continues to joinLikeChannel; otherwise it
     * continues at once. A session whose three URLs are all set passes straight through to
     * sendLogin.
     */
    public final void joinGiftChannel(LoginSession session) {
        // A null session fails here, before any channel work starts.
        Intrinsics.checkParameterIsNotNull(session, "loginResultObject");
        Ref.ObjectRef<String> channelUrl = new Ref.ObjectRef();
        channelUrl.element = "";

        if(TextUtils.isEmpty(session.getGiftChannel())) {
            List memberIds = kotlin.collections.CollectionsKt.listOf(new String[]{"" + session.getUserId()});
            // Example name for user id 42: "42_" + gift resource string + "_" + channel resource
            // string.
            GroupChannelManager.INSTANCE.createChannel(memberIds, false, session.getUserId() + "_" + MyApp.Companion.getContext().getString(R.string.gift) + "_" + MyApp.Companion.getContext().getString(R.string.channel), MyApp.Companion.getContext().getString(R.string.gift), true, false, new ChatCallback() {
                @Override
                public void onChannelResult(boolean success, GroupChannel groupChannel) {
                    if(success) {
                        channelUrl.element= (groupChannel.getUrl());
                        session.setGiftChannel(channelUrl.element);
                        AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " " + success);
                        instance.joinLikeChannel(session);
                    }
                }
            });

        } else {

            AppLog.instance.error("enterOpenChannel", "enterOpenChannel " + channelUrl.element + " success");
            joinLikeChannel(session);
        }

    }


    /**
     * Loads the country list for languageId. Code 1000 delivers the list, 1001 means no data, 1010
     * means the session expired, and any other code goes to onFailure with the server message.
     */
    public final void getCountryList(final int languageId, final ResultCallback<List<CountryInfo>> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // buildRetrofit is called on every request, and a new UserApi proxy is created from it
        // each time.
        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        // Work runs on the io scheduler, and every listener call made from onNext or onError is
        // delivered on the Android main thread.
        UserApi.UserApiDefaults.findAllCountry(userApi,languageId, null, 2, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe sits below subscribeOn, so this check runs on the thread that
                    // calls getCountryList, during subscribe, before the method returns.
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        // This runs before the request starts. It reports no network but does not
                        // stop the request, so onError can follow onNotAvailable.
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<List<CountryInfo>>>() {
                    public void onNext(ApiResponse<List<CountryInfo>> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        if (response.getCode() == 1000) {
                            List<CountryInfo> countries = response.getData();
                            // A 1000 response with null data throws a NullPointerException out of
                            // onNext instead of calling any listener method.
                            if(countries == null) {
                                Intrinsics.throwNpe();
                            }
                            listener.onSuccess(countries);
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else if (response.getCode() == 1010) {
                            listener.onRestricted();
                        } else {
                            listener.onFailure(response.getMessage());
                        }
                    }

                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        // Transport or parsing failures reach the listener as onError, which is
                        // separate from onFailure, the path for a server-side code with its
                        // message.
                        listener.onError(e);
                    }
                });
    }


    /**
     * Sends the phone number to the sendAuthCode endpoint and reports true on 1000 or 1001. The
     * listener never receives false, since every other outcome goes to onRestricted, onFailure,
     * onError or onNotAvailable.
     */
    public final void checkPhoneRegistered(final String phone, final ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        UserApi.UserApiDefaults.sendAuthCode(userApi,phone, null, 2, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    public void onNext(ApiResponse<String> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        if (response.getCode() == 1000 || response.getCode() == 1001) {
                            listener.onSuccess(true);
                        } else {
                            if (response.getCode() == 1010) {
                                listener.onRestricted();
                            }else {
                                // Any code other than 1000, 1001 or 1010 is a failure, with the
                                // server's message.
                                listener.onFailure(response.getMessage());
                            }
                        }
                    }

                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        listener.onError(e);
                    }
                });
    }


    /**
     * Posts phone, phone code and the entered check code to the findPassword endpoint. On 1000 or
     * 1001 the listener gets the server's message text as its result, not any data field.
     */
    public final void checkVerifyCode(String userPhone, String phoneCode, String checkCode, final ResultCallback<String> listener) {
        Intrinsics.checkParameterIsNotNull(userPhone, "userPhone");
        Intrinsics.checkParameterIsNotNull(phoneCode, "phoneCode");
        Intrinsics.checkParameterIsNotNull(checkCode, "checkCode");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        UserApi.UserApiDefaults.findPassword(userApi,userPhone, phoneCode, checkCode, null, 8, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    public void onNext(ApiResponse<String> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        if (response.getCode() == 1000 || response.getCode() == 1001) {
                            String message = response.getMessage();
                            // A success response with no message throws a NullPointerException
                            // from onNext, so no listener method runs for that response.
                            if(message == null) {
                                Intrinsics.throwNpe();
                            }

                            listener.onSuccess(message);
                        } else {
                            if (response.getCode() == 1010) {
                                listener.onRestricted();
                            }else {
                                listener.onFailure(response.getMessage());
                            }
                        }
                    }

                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        listener.onError(e);
                    }
                });
    }


    /**
     * Same code mapping as checkVerifyCode: 1000 and 1001 deliver the server message, 1010 means
     * the session expired, and anything else goes to onFailure.
     */
    public final void resetPassword(String userPhone, String phoneCode, String password, String confirmPassword, final ResultCallback<String> listener) {
        Intrinsics.checkParameterIsNotNull(userPhone, "userPhone");
        Intrinsics.checkParameterIsNotNull(phoneCode, "phoneCode");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(confirmPassword, "confirmPassword");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        // Both password fields are passed as given; nothing here compares them, so any mismatch is
        // left to the server's response code.
        UserApi.UserApiDefaults.updatePassword(userApi,userPhone, phoneCode, password, confirmPassword, null, 16, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    public void onNext(ApiResponse<String> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        if (response.getCode() == 1000 || response.getCode() == 1001) {
                            String message = response.getMessage();
                            if(message == null) {
                                Intrinsics.throwNpe();
                            }
                            listener.onSuccess(message);
                        } else {
                            if (response.getCode() == 1010) {
                                listener.onRestricted();
                            }else {
                                listener.onFailure(response.getMessage());
                            }
                        }
                    }

                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        listener.onError(e);
                    }
                });
    }


    /**
     * Sends the registration fields plus registerType to insRegister and delivers the returned
     * AccountInfo on 1000 or 1001. 1010 goes to onRestricted and other codes to onFailure.
     */
    public final void register(String areaCode, String userPhone, String authCode, String userAccount, String userPassword, String confirmUserPassword, int registerType, final ResultCallback<AccountInfo> listener) {
        Intrinsics.checkParameterIsNotNull(areaCode, "areaCode");
        Intrinsics.checkParameterIsNotNull(userPhone, "userPhone");
        Intrinsics.checkParameterIsNotNull(authCode, "authCode");
        Intrinsics.checkParameterIsNotNull(userAccount, "userAccount");
        Intrinsics.checkParameterIsNotNull(userPassword, "userPassword");
        Intrinsics.checkParameterIsNotNull(confirmUserPassword, "confirmUserPassword");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        UserApi.UserApiDefaults.insRegister(userApi,areaCode, userPhone, authCode, userAccount, userPassword, confirmUserPassword, registerType, null, 128, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<AccountInfo>>() {
                    public void onNext(ApiResponse<AccountInfo> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");
                        if (response.getCode() == 1000 || response.getCode() == 1001) {
                            // Unlike the other success paths, delivery is wrapped in try/catch.
                            // For example, code 1001 with no data makes throwNpe throw, the
                            // exception is caught and printed, and the listener then gets
                            // onFailure instead of onSuccess. An exception thrown inside the
                            // listener's own onSuccess takes the same route.
                            try {
                                AccountInfo accountInfo = response.getData();
                                if(accountInfo == null) {
                                    Intrinsics.throwNpe();
                                }
                                listener.onSuccess(accountInfo);
                                // This return keeps a delivered success from falling through to
                                // the onFailure call after the catch.
                                return;

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // a failed success delivery is reported as a failure
                            listener.onFailure(response.getMessage());
                        } else {
                            if (response.getCode() == 1010) {
                                listener.onRestricted();
                            }else {
                                listener.onFailure(response.getMessage());
                            }
                        }
                    }


                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        listener.onError(e);
                    }
                });
    }


    /**
     * Builds the login form as a map and sends it. On code 1000 it hands the LoginSession to the
     * listener, then starts the chat connection and channel chain. 1001 goes to onEmpty, 1010 to
     * onRestricted, and other codes to onFailure. userPhone and userPassword may be null;
     * phoneCode, userAccount, code, mac and listener must not be.
     */
    public final void login(String userPhone, String phoneCode, String userAccount, String userPassword, String code, String mac, int macType, int phoneType, int loginMode, int status, int accountType, int countryId, final ResultCallback<LoginSession> listener) {
        Intrinsics.checkParameterIsNotNull(phoneCode, "phoneCode");
        Intrinsics.checkParameterIsNotNull(userAccount, "userAccount");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(mac, "mac");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // LinkedHashMap keeps keys in insertion order. The fixed keys come first, then userPhone,
        // userAccount, userPassword and code, each only when non-empty, then phoneType last.
        // Example: userPhone null, userAccount "bob", userPassword "x", code "" gives phoneCode,
        // mac, macType, loginMode, status, keyword, account_type, country_id, userAccount,
        // userPassword, phoneType.
        final Map map = new LinkedHashMap();


        map.put("phoneCode", phoneCode);
        map.put("mac", mac);
        map.put("macType", macType);
        map.put("loginMode", loginMode);
        map.put("status", status);
        map.put("keyword", "appLogin");
        map.put("account_type", accountType);
        map.put("country_id", countryId);
        if(!TextUtils.isEmpty(userPhone)) {
            // TextUtils.isEmpty treats null as empty, so a null userPhone has already skipped this
            // block.
            if(userPhone == null) {
                Intrinsics.throwNpe();
            }

            map.put("userPhone", userPhone);
        }

        if(!TextUtils.isEmpty(userAccount)) {
            map.put("userAccount", userAccount);
        }

        if(!TextUtils.isEmpty(userPassword)) {
            if(userPassword == null) {
                Intrinsics.throwNpe();
            }
            map.put("userPassword", userPassword);
        }
        if(!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        map.put("phoneType", phoneType);

        UserApi userApi = RetrofitClient.INSTANCE.buildRetrofit().create(UserApi.class);
        userApi.login(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        Intrinsics.checkParameterIsNotNull(it,"it");
                        if (!NetworkUtil.Companion.isNetworkAvailable()) {
                            listener.onNotAvailable();
                        }
                    }
                })
                .subscribe(new Observer<ApiResponse<LoginSession>>() {
                    public void onNext(ApiResponse<LoginSession> response) {
                        Intrinsics.checkParameterIsNotNull(response,"requestBody");

                        // Only 1000 counts as success here. 1001 is reported as onEmpty, unlike
                        // register and the password calls, where it also counts as success.
                        if (response.getCode() == 1000) {

                            final LoginSession session = response.getData();
                            if(session == null) {
                                Intrinsics.throwNpe();
                            }
                            // The listener gets the session before any channel URL is filled in.
                            // The chain below later writes the gift, like and comment URLs into
                            // this same object through its setters.
                            listener.onSuccess(session);

                            // joinGiftChannel runs whether or not the connection succeeded, since
                            // the success flag is not checked.
                            ConnectionHelper.INSTANCE.connectWithUserId(session.getUserId(), new ConnectionHelper.ConnectionHandler() {
                                @Override
                                public void onResult(boolean success) {
                                    instance.joinGiftChannel(session);
                                }
                            });

                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            if (response.getCode() == 1010) {
                                listener.onRestricted();
                            }else {
                                listener.onFailure(response.getMessage());
                            }
                        }
                    }

                    public void onComplete() {
                    }

                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d,"d");
                    }

                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e,"e");
                        // A failed login request reaches only onError, and the channel chain is
                        // never started.
                        listener.onError(e);
                    }
                });
    }



}
