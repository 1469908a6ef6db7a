/*
 * Runs six server calls and reports each outcome through a ResultCallback. Each public method
 * reads the logged-in user's id, and for some calls token and mac, from AppConfig or AppPrefs. It
 * then creates a MainApi through RetrofitClient and calls the matching DefaultImpls helper with a
 * null handler and a mask that replaces keyword with the method name. The request runs on the io
 * scheduler and results are delivered on the Android main thread. On subscription, a per-call
 * consumer calls onNotAvailable when NetworkUtil finds no network, and a per-call observer maps
 * the ApiResponse code to the listener's callbacks and thrown errors to onError; this mapping
 * differs from call to call.
 */
package com.caldatia.funny.caldatia.module.main.repository;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.main.api.MainApi;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.main.model.UserProfile;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no fields, so nothing is shared between calls. Each request gets its own observer and
 * consumer, and these keep only the listener they were given.
 */
public final class MainRepository {

    /**
     * The single instance. The private constructor below stops any other from being made.
     */
    public static final MainRepository INSTANCE = new MainRepository();
    private MainRepository(){
    }

    /**
     * The caller's userId and the logged-in id from AppConfig go out as two separate fields,
     * userId and login_user_id.
     */
    public final void getVideoList(int userId, int page, int number, ResultCallback<List<VideoItem>> listener){
        // Throws before any request is built when listener is null. Every public method here
        // starts with the same check.
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        AppConfig.INSTANCE.getToken();
        AppConfig.INSTANCE.getMac();
        int loginUserId = AppConfig.INSTANCE.getUserId();

        // Fixed value sent as channel_id on every video request.
        int channelId = 20180001;

        // Mask 32 sets bit 0x20, so the null keyword is replaced by "selVideoByUserId". The
        // request runs on the io scheduler and the observer is called on the main thread. The
        // loading consumer runs at subscription, on the thread that called this method.
        MainApi.DefaultImpls.selVideoByUserIdWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        userId, page, number, loginUserId, channelId, null, 32, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new VideoListLoadingConsumer(listener))
                .subscribe(new VideoListObserver(listener));
    }

    /**
     * Maps the server code. 1000 calls onSuccess with the data, 1001 calls onEmpty, and any other
     * code calls onFailure with the server message. Transport failures arrive in onError(Throwable)
     * instead.
     */
    public final class VideoListObserver implements Observer<ApiResponse<List<VideoItem>>>{
        final ResultCallback listener;

        VideoListObserver(ResultCallback listener){
            this.listener = listener;
        }

        public void handleVideoListResult(ApiResponse<List<VideoItem>> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            // onFinish runs before branching, so loading ends for every code, including 1001
            // and error codes.
            listener.onFinish();
            // Example: code 1000 gives onFinish then onSuccess(data), and 1001 gives onFinish then
            // onEmpty. Any other code, say 1002, gives onFinish then onFailure(message).
            if(requestBody.getCode() == 1000){
                listener.onSuccess(requestBody.getData());
            }else if(requestBody.getCode() == 1001){
                listener.onEmpty();
            }else{
                listener.onFailure(requestBody.getMessage());
            }

        }

        /**
         * Left empty because the outcome is already delivered in onNext, and completion adds no
         * callback.
         */
        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<List<VideoItem>> requestBody) {
            handleVideoListResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            // onFinish also runs first on transport errors, so loading ends on this path too, even
            // after an earlier onNotAvailable.
            listener.onFinish();
            listener.onError(e);
        }
    }

    /**
     * Runs once per subscription with the Disposable passed by doOnSubscribe. It only reports a
     * missing network and never disposes, so the request still proceeds and its failure arrives
     * later in the observer.
     */
    final class VideoListLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        VideoListLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // onNotAvailable can therefore be followed by onError for the same call.
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

    /**
     * The logged-in id from AppConfig is sent as loginUserId next to the looked-up userId. Mask 4
     * sets the keyword bit, so "searchUserInfo" is sent as keyword.
     */
    public final void searchUserInfo(int userId, ResultCallback<UserProfile> listener){
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        int loginUserId = AppConfig.INSTANCE.getUserId();
        AppConfig.INSTANCE.getToken();
        AppConfig.INSTANCE.getMac();

        MainApi.DefaultImpls.searchUserInfoWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        userId, loginUserId, null, 4, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new SearchUserLoadingConsumer(listener))
                .subscribe(new SearchUserObserver(listener));
    }

    /**
     * Same code mapping as VideoListObserver, but onFinish is never called on any path.
     */
    public final class SearchUserObserver implements Observer<ApiResponse<UserProfile>>{
        final ResultCallback listener;

        SearchUserObserver(ResultCallback listener){
            this.listener = listener;
        }

        public void handleSearchResult(ApiResponse<UserProfile> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            if(requestBody.getCode() == 1000){
                listener.onSuccess(requestBody.getData());
            }else if(requestBody.getCode() == 1001){
                listener.onEmpty();
            }else{
                listener.onFailure(requestBody.getMessage());
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<UserProfile> requestBody) {
            handleSearchResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            listener.onError(e);
        }
    }

    /**
     * Same network check as VideoListLoadingConsumer, reporting to the search listener.
     */
    final class SearchUserLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        SearchUserLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

    /**
     * status is forwarded as liveStatus's type and sent under the key status, together with the
     * logged-in id from AppConfig. Mask 4 sends "liveStatus" as keyword.
     */
    public final void checkLiveStatus(int status, ResultCallback<Boolean> listener){
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        int userId = AppConfig.INSTANCE.getUserId();


        MainApi.DefaultImpls.liveStatusWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        userId, status, null, 4, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CheckLiveLoadingConsumer<>(listener))
                .subscribe(new CheckLiveObserver(listener));
    }

    /**
     * Reads only the response code, never the String payload, and never calls onFinish.
     */
    public final class CheckLiveObserver implements Observer<ApiResponse<String>>{
        final ResultCallback listener;

        CheckLiveObserver(ResultCallback listener){
            this.listener = listener;
        }

        public void handleCheckLiveResult(ApiResponse<String> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            // Codes 1000 and 1001 both report true. Any other server code reports
            // onSuccess(false), not onFailure. Only transport failures reach onError.
            if(requestBody.getCode() == 1000 || requestBody.getCode() == 1001){
                listener.onSuccess(true);
            }else{
                listener.onSuccess(false);
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<String> requestBody) {
            handleCheckLiveResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            listener.onError(e);
        }
    }

    /**
     * Same network check, reporting to the live-status listener.
     */
    final class CheckLiveLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        CheckLiveLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

    /**
     * Mask 16 sets bit 0x10, so "personCenter" replaces the null keyword. Token and mac from
     * AppConfig are sent with the request.
     */
    public final void getPersonCenter(int loginMode, ResultCallback<UserInfo> listener){
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        // Unlike the other calls here, the user id comes from AppPrefs through the application
        // context, not from AppConfig.
        int userId = AppPrefs.INSTANCE.getUserId(MyApp.Companion.getContext());
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();

        MainApi.DefaultImpls.personCenterWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        userId, token, loginMode, mac, null, 16, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new PersonCenterLoadingConsumer(listener))
                .subscribe(new PersonCenterObserver(listener));
    }

    public final class PersonCenterObserver implements Observer<ApiResponse<UserInfo>>{
        final ResultCallback listener;

        PersonCenterObserver(ResultCallback listener){
            this.listener = listener;
        }

        /**
         * 1001 is treated like 1000: both pass getData() to onSuccess, so onEmpty is never called
         * on this path. Any other code calls onFailure with the server message, and onFinish is
         * never called.
         */
        public void handlePersonCenterResult(ApiResponse<UserInfo> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            if(requestBody.getCode() == 1000 || requestBody.getCode() == 1001){
                listener.onSuccess(requestBody.getData());
            }else{
                listener.onFailure(requestBody.getMessage());
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<UserInfo> requestBody) {
            handlePersonCenterResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            listener.onError(e);
        }
    }

    /**
     * Same network check, reporting to the person-center listener.
     */
    final class PersonCenterLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        PersonCenterLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

    /**
     * targetUserId is sent as "userId" and the logged-in user as "fans_user_id". type is sent as
     * "status".
     */
    public final void followUser(int targetUserId, int type, ResultCallback<Boolean> listener){
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        // Mask 8 sets follow's keyword bit, so "follow" is sent as keyword.
        int userId = AppConfig.INSTANCE.getUserId();
        AppConfig.INSTANCE.getToken();
        AppConfig.INSTANCE.getMac();

        MainApi.DefaultImpls.followWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        targetUserId, userId, type, null, 8, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new FollowLoadingConsumer<>(listener))
                .subscribe(new FollowResultObserver(listener));
    }

    /**
     * Turns every server response into a Boolean, so onFailure and onEmpty are never called here.
     * Only thrown errors reach onError.
     */
    public final class FollowResultObserver implements Observer<ApiResponse<String>>{
        final ResultCallback listener;

        FollowResultObserver(ResultCallback listener){
            this.listener = listener;
        }

        public void handleFollowResult(ApiResponse<String> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            // Only 1000 counts as true. Unlike CheckLiveObserver, code 1001 yields
            // onSuccess(false).
            if(requestBody.getCode() == 1000){
                listener.onSuccess(true);
            }else{
                listener.onSuccess(false);
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<String> requestBody) {
            handleFollowResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            listener.onError(e);
        }
    }

    /**
     * Same network check, reporting to the follow listener.
     */
    final class FollowLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        FollowLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

    public final void getFollowList(int type, int page, int number, ResultCallback<List<UserBrief>> listener){
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();
        // loginMode is fixed at 1 for every follow-list request, while token and mac come from
        // AppConfig.
        int loginMode = 1;

        // Mask 128 sets bit 0x80, so "followList" is sent as keyword. type, page and number pass
        // through unchecked.
        MainApi.DefaultImpls.followListWithDefaults(RetrofitClient.INSTANCE.buildRetrofit().create(MainApi.class),
                        userId, type, page, number, loginMode, token, mac, null, 128, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new FollowListLoadingConsumer<>(listener))
                .subscribe(new FollowListObserver(listener));
    }

    /**
     * Same code mapping and onFinish handling as VideoListObserver, on both the result and
     * error paths.
     */
    public final class FollowListObserver implements Observer<ApiResponse<List<UserBrief>> >{
        final ResultCallback listener;

        FollowListObserver(ResultCallback listener){
            this.listener = listener;
        }

        public void handleFollowListResult(ApiResponse<List<UserBrief>> requestBody){
            Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
            listener.onFinish();
            if(requestBody.getCode() == 1000){
                listener.onSuccess(requestBody.getData());
            }else if(requestBody.getCode() == 1001){
                listener.onEmpty();
            }else{
                listener.onFailure(requestBody.getMessage());
            }

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void onNext(ApiResponse<List<UserBrief>> requestBody) {
            handleFollowListResult(requestBody);
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            listener.onFinish();
            listener.onError(e);
        }
    }

    /**
     * Same network check for the follow-list listener. When it fires, onNotAvailable comes before
     * the onFinish that the observer sends once the request ends.
     */
    final class FollowListLoadingConsumer<T> implements Consumer<Disposable>{
        final ResultCallback listener;

        FollowListLoadingConsumer(ResultCallback listener){
            this.listener = listener;
        }

        @Override
        public final void accept(Disposable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if(!NetworkUtil.Companion.isNetworkAvailable()){
                listener.onNotAvailable();
            }
        }
    }

}
