/*
 * Wraps the user-account server calls in one singleton that screens call with a ResultCallback.
 * Each method reads the session userId from the shared AppConfig singleton, and most also read
 * token and mac, then builds a fresh service from RetrofitClient, runs the request on the io
 * scheduler and delivers the result on the Android main thread. Before the request runs, a
 * doOnSubscribe hook calls onNotAvailable when NetworkUtil reports no network. The response code
 * picks the callback: 1000 gives onSuccess, 1001 gives onEmpty in most of the fetch methods, and
 * any other code gives onFailure with the server message or onSuccess(false), depending on the
 * method. Errors signalled by the request stream reach onError.
 */
package com.caldatia.funny.caldatia.module.me.api;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.me.model.BankCard;
import com.caldatia.funny.caldatia.module.me.model.Hobby;
import com.caldatia.funny.caldatia.module.me.model.ScoreSummary;
import com.caldatia.funny.caldatia.module.me.model.UserProfile;
import com.caldatia.funny.caldatia.module.me.model.VideoBrief;
import com.caldatia.funny.caldatia.module.me.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.model.WithdrawRecord;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields besides INSTANCE, so every call takes its state from AppConfig at the moment it
 * runs and calls made at the same time share nothing here but that global session. No Disposable
 * is kept anywhere, so a request can't be cancelled through this class once it has started.
 */
public final class MeApi {
    /**
     * The only instance; callers reach the methods through MeApi.INSTANCE.
     */
    public static final MeApi INSTANCE = new MeApi();

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private MeApi() {
    }

    /**
     * Partial profile update: each nullable argument becomes a map entry only when it is non-null,
     * so null means the key is absent from the request, not sent as a null value. Example:
     * updateProfile("x", null, 1, null, null, null, cb) builds seven entries, namely keyword,
     * userId, token, loginMode, mac, userName and userSex. A non-1000 code reaches onFailure with
     * the server message, not onSuccess(false).
     */
    public final void updateProfile(String userName,
                                    Integer userAge,
                                    Integer userSex,
                                    Double userHeight,
                                    Double userWeight,
                                    String makeFriendsGoal,
                                    final ResultCallback<Boolean> listener) {
        // The session values are read once, before the request is built, so a change to AppConfig
        // after this point doesn't alter the request already on its way.
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // LinkedHashMap iterates in insertion order, so the entries come out in the order of the
        // puts below: the keyword first, then the session values, then whichever optional fields
        // are present.
        final Map<String, Object> fieldsMap = new LinkedHashMap();
        // The keyword value selects the server action for the shared submitFields call;
        // bindBankCard sends a different keyword through submitFieldsBatch.
        fieldsMap.put("keyword", "updateUserInfo");
        fieldsMap.put("userId", userId);
        fieldsMap.put("token", token);
        // loginMode is the literal 1 here; deleteVideo is the only method in this class that takes
        // this value from its caller.
        fieldsMap.put("loginMode", 1);
        fieldsMap.put("mac", mac);
        if (userName != null) {
            fieldsMap.put("userName", userName);
        }
        if (userAge != null) {
            fieldsMap.put("userAge", userAge);
        }
        if (userSex != null) {
            fieldsMap.put("userSex", userSex);
        }
        if (userHeight != null) {
            fieldsMap.put("userHeight", userHeight);
        }
        if (userWeight != null) {
            fieldsMap.put("userWeight", userWeight);
        }
        if (makeFriendsGoal != null) {
            fieldsMap.put("makeFriendsGoal", makeFriendsGoal);
        }

        // A new Retrofit object and service proxy are built on every call. subscribeOn moves the
        // request to the io pool, and observeOn moves onNext and onError to the main thread, so
        // those two callbacks may touch views directly.
        RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class)
                .submitFields(fieldsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        // This check only notifies the listener. It does not dispose the
                        // subscription, so the request still goes out and onError or onNext can
                        // follow onNotAvailable. It runs on the thread that calls subscribe, before
                        // the work moves to the io scheduler.
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    // The Disposable is dropped, so the listener stays referenced until the
                    // request ends and nothing here can stop the callbacks from firing.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Any error signalled by the request stream arrives here as a Throwable and
                    // goes to onError, never to onFailure, so callers handle both paths
                    // separately.
                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<String> response) {
                        // Only code 1000 counts as success; the String data is not read and the
                        // listener gets a fixed true. Any other code, 1001 included, goes to
                        // onFailure with the server message.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    // Nothing is reported on completion, so a stream that completes without
                    // emitting leaves the listener with no result at all; a result reaches it only
                    // through onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only user_id identifies the caller here; no token or mac is added, unlike updateProfile. The
     * keys are snake_case and the map goes through submitFieldsBatch instead of submitFields. The
     * optional values below are left out when null.
     */
    public final void bindBankCard(String bankAccount,
                                       int bankType,
                                       int countryId,
                                       String expireDate,
                                       String cvv,
                                       final ResultCallback<Boolean> listener) {
        int userId = AppConfig.INSTANCE.getUserId();

        final Map<String, Object> fieldsMap = new LinkedHashMap();
        fieldsMap.put("keyword", "bindBlank");
        fieldsMap.put("user_id", userId);
        // bankAccount is put even when it is null, and bankType and countryId are primitives that
        // are always present; only expireDate and cvv are skipped on null.
        fieldsMap.put("blank_account", bankAccount);
        fieldsMap.put("blank_type", bankType);
        fieldsMap.put("country_id", countryId);

        if (expireDate != null) {
            fieldsMap.put("expire_time", expireDate);
        }
        if (cvv != null) {
            fieldsMap.put("csc", cvv);
        }

        // submitFieldsBatch stands in for submitFields here; as the Observer type below shows, it
        // also yields ApiResponse<String>, so the same code handling applies.
        RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class)
                .submitFieldsBatch(fieldsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        // The same advisory network check as the other methods: the listener may
                        // get onNotAvailable and then a later onError or onNext for this one
                        // request.
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();
                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<String> response) {
                        // Same mapping as updateProfile: code 1000 gives a fixed true, and every
                        // other code goes to onFailure carrying the server message.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends typeId and belongId, along with the full session, through saveMyType. Unlike
     * updateProfile, a non-1000 code becomes onSuccess(false) and the server message is dropped,
     * so callers must treat false as the failure case and can't show the reason.
     */
    public final void updateUserType(String typeId,
                                    int belongId,
                                    final ResultCallback<Boolean> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 64 = 1 << 6 selects the default for the argument after belongId, so the null in
        // that slot is not what gets used.
        MeService.DefaultImpls.saveMyType$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, typeId, belongId, null, 64, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();
                    }
                })
                .subscribe(new Observer<ApiResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<Boolean> response) {
                        // The Boolean in the response data is never read; only the code decides
                        // the result. Example: code 1000 with data false still yields
                        // onSuccess(true), and code 1001 with data true yields onSuccess(false).
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onSuccess(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends hobbyId through saveInterest for the current session. As in updateUserType, any
     * non-1000 flag becomes onSuccess(false).
     */
    public final void updateHobby(String hobbyId,
                                       final ResultCallback<Boolean> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 32 = 1 << 5 selects the default for the argument after hobbyId.
        MeService.DefaultImpls.saveInterest$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, hobbyId, null, 32, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();
                    }
                })
                .subscribe(new Observer<ApiResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<Boolean> response) {
                        // The Boolean data is ignored here as well; the outcome depends on the
                        // code alone.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onSuccess(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one page of the user's videos. The page and pageSize values are passed through
     * unchanged, with no range check here.
     */
    public final void getMyVideos(int page,
                                int pageSize,
                                final ResultCallback<List<VideoInfo>> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();
        // Mask 64 = 1 << 6 selects the default for the argument after pageSize.
        MeService.DefaultImpls.findMyVideo$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, page, pageSize, null, 64, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<List<VideoInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<VideoInfo>> response) {
                        // On 1000 the list is handed over as the server sent it, with no null or
                        // size check, so onSuccess can receive an empty list or null. Code 1001
                        // goes to onEmpty, which gives the caller a signal apart from onFailure,
                        // and every other code carries the server message to onFailure.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other calls, the token, mac and loginMode come from the caller instead of AppConfig.
     * The caller decides which session values are sent.
     */
    public final void deleteVideo(int userId,
                                  String token,
                                  int loginMode,
                                  String mac,
                                  int videoId,
                                  final ResultCallback<Boolean> listener) {
        // Mask 32 = 1 << 5 selects the default for the argument after videoId.
        MeService.DefaultImpls.deleteVideo$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, loginMode, mac, videoId, null, 32, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<String> response) {
                        // The String data is not used; any code other than 1000, 1001 included,
                        // becomes onSuccess(false) with the message dropped.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onSuccess(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same paging and flag handling as getMyVideos, but the list holds VideoBrief items.
     */
    public final void loadWatchHistory(int page,
                                           int pageSize,
                                           final ResultCallback<List<VideoBrief>> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 64 = 1 << 6 selects the default for the argument after pageSize.
        MeService.DefaultImpls.findWatchHistory$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, page, pageSize, null, 64, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<List<VideoBrief>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<VideoBrief>> response) {
                        // The VideoBrief list is forwarded unchanged on 1000, with no null check,
                        // just as getMyVideos does with its list.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a cash withdrawal for the current userId through applyCash; no token or mac is
     * sent. totalMoney is a String passed through untouched, with no parsing, format or amount
     * check in this method. A non-1000 code yields onSuccess(false).
     */
    public final void withdrawMoney(int bankType,
                                  String bankAccount,
                                  String totalMoney,
                                  final ResultCallback<Boolean> listener) {
        int userId = AppConfig.INSTANCE.getUserId();

        // Mask 16 = 1 << 4 selects the default for the argument after totalMoney.
        MeService.DefaultImpls.applyCash$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, bankType, bankAccount, totalMoney, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<String> response) {
                        // Even 1001, which the fetch methods map to onEmpty, gives
                        // onSuccess(false) here, and the server message is not passed on to the
                        // listener.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onSuccess(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * bankType is passed through as given. Flag 1001 goes to onEmpty, which carries no BankCard.
     */
    public final void fetchBankCard(int bankType,
                                   final ResultCallback<BankCard> listener) {
        int userId = AppConfig.INSTANCE.getUserId();

        // Mask 4 = 1 << 2 selects the default for the argument after bankType.
        MeService.DefaultImpls.hasBindBlank$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, bankType, null, 4, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<BankCard>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<BankCard> response) {
                        // The BankCard data is passed on as is; a 1000 response with no data hands
                        // null to onSuccess, since nothing checks for it here.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the current user's profile through personInfo with the full session (userId, token and
     * mac). Unlike the list fetches, it has no onEmpty branch.
     */
    public final void fetchUserProfile(final ResultCallback<UserProfile> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 16 = 1 << 4 selects the default for the argument after mac.
        MeService.DefaultImpls.personInfo$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<UserProfile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<UserProfile> response) {
                        // Code 1001 has no special meaning here: it falls through to onFailure
                        // with the server message, so onEmpty is never called by this method.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * page and pageSize are sent as given, with no ordering or range check. Flag 1001 means
     * onEmpty.
     */
    public final void fetchWithdrawHistory(int page,
                                      int pageSize,
                                      final ResultCallback<List<WithdrawRecord>> listener) {
        int userId = AppConfig.INSTANCE.getUserId();

        // Mask 8 = 1 << 3 selects the default for the argument after pageSize.
        MeService.DefaultImpls.applyCashHistory$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, page, pageSize, null, 8, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<List<WithdrawRecord>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<WithdrawRecord>> response) {
                        // The list is forwarded unchanged on 1000, and it may be empty or null
                        // because no check is made before onSuccess.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the session's userId and token to appLoginOut, followed by two literal 1 values. This
     * method leaves AppConfig untouched, so the stored session values remain after the listener
     * fires unless the caller changes them.
     */
    public final void logout(final ResultCallback<Boolean> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        AppConfig.INSTANCE.getMac();

        // Mask 16 = 1 << 4 selects the default for the argument after the second literal 1.
        MeService.DefaultImpls.appLoginOut$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, 1, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<Boolean> response) {
                        // Any non-1000 code is reported as onSuccess(false), so a caller that
                        // needs to know the server accepted the call must check for true, not just
                        // for the absence of onError.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(true);
                        } else {
                            listener.onSuccess(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the full list of character types through findAllCharacterType with the full session.
     * Its items use the Hobby model, the same one fetchHobbies returns.
     */
    public final void fetchCharacterTypes(final ResultCallback<List<Hobby>> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 16 = 1 << 4 selects the default for the argument after mac.
        MeService.DefaultImpls.findAllCharacterType$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<List<Hobby>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<Hobby>> response) {
                        // Three-way mapping: 1000 passes the list unchanged, 1001 calls onEmpty
                        // with no data, and any other code sends the server message to onFailure.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same shape as fetchCharacterTypes, but it reads findAllUserHobby.
     */
    public final void fetchHobbies(final ResultCallback<List<Hobby>> listener) {
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        // Mask 16 = 1 << 4 selects the default for the argument after mac, as in
        // fetchCharacterTypes.
        MeService.DefaultImpls.findAllUserHobby$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, token, 1, mac, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<List<Hobby>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<Hobby>> response) {
                        // The same three-way mapping as fetchCharacterTypes; the Hobby list is
                        // passed on unchanged on 1000.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the ScoreSummary for the current userId alone, with no token or mac, and maps codes
     * the same three ways as the list fetches.
     */
    public final void fetchScoreSummary(final ResultCallback<ScoreSummary> listener) {
        int userId = AppConfig.INSTANCE.getUserId();

        // Mask 2 = 1 << 1 selects the default for the one argument after userId.
        MeService.DefaultImpls.extractScore$default(RetrofitClient.INSTANCE.buildRetrofit()
                .create(MeService.class), userId, null, 2, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable it) {
                        if (!NetworkUtil.Companion.isNetworkAvailable())
                            listener.onNotAvailable();

                    }
                })
                .subscribe(new Observer<ApiResponse<ScoreSummary>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<ScoreSummary> response) {
                        // Example: code 1001 calls onEmpty, so no ScoreSummary reaches the
                        // listener, while code 1000 hands over the data even if it is null.
                        if (response.getCode() == 1000) {
                            listener.onSuccess(response.getData());
                        } else if (response.getCode() == 1001) {
                            listener.onEmpty();
                        } else {
                            listener.onFailure(response.getMessage());
                        }

                    }

                    // As in every Observer in this class, completion does nothing.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
