/*
 * Singleton that issues the home screen's network requests on the io scheduler and delivers
 * results to a ResultCallback on the Android main thread. Each call builds a fresh HomeApi through
 * RetrofitClient. It runs a network check in doOnSubscribe and lets a dedicated Observer map the
 * response code to callback events. User id, token and mac are read from AppConfig at call time.
 * Only play requests are tracked: PlayInfoObserver stores its Disposable in the shared static
 * field, and loadPlayInfo disposes it before the next request.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.home.api.HomeApi;
import com.caldatia.funny.caldatia.module.home.model.VideoCategory;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.util.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class VideoRepository {

  public static final VideoRepository INSTANCE = new VideoRepository();

  private VideoRepository() {
  }

  private static final String newVideoTag = "newVideo";
  private static final String hotVideoTag = "hotVideo";
  /**
   * Latest play-info subscription, set only through setDisposable from
   * PlayInfoObserver.onSubscribe; because it is static, all callers share it.
   */
  private static Disposable disposable;

  public final void loadVideoTypes(int countryId, ResultCallback<List<VideoCategory>> listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");

    // A null keyword with mask 2 sends keyword=getVideoType; this subscription is not kept, so it
    // cannot be cancelled from here.
    HomeApi.DefaultImpls.getVideoType$default(RetrofitClient.INSTANCE.buildRetrofit()
        .create(HomeApi.class), countryId, null, 2, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe((Consumer<Disposable>) new VideoTypesSubscribeHandler(listener))
        .subscribe(new VideoTypesObserver(listener));
  }

  public final void loadVideos(int page, int number, int type, int videoTag, ResultCallback<List<VideoItem>> resultCallback) {
    Intrinsics.checkParameterIsNotNull(resultCallback, "listener");

    int userId = AppConfig.INSTANCE.getUserId();
    String token = AppConfig.INSTANCE.getToken();
    String mac = AppConfig.INSTANCE.getMac();
    // The country comes from stored preferences rather than from an argument, unlike in
    // loadVideoTypes.
    int countryId = AppPrefs.INSTANCE.getCountryId(MyApp.Companion.getContext());
    // page 2 and number 10 are sent as "2" and "10"; channel_id is fixed at 20180001, loginMode at
    // 1, and mask 1024 replaces the null keyword with "videoClips".
    HomeApi.DefaultImpls.videoClips$default(RetrofitClient.INSTANCE.buildRetrofit()
        .create(HomeApi.class), page + "", number + "", 20180001, type, videoTag, countryId, userId, token, 1, mac, null, 1024, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe((Consumer<Disposable>) new VideosSubscribeHandler(resultCallback))
        .subscribe(new VideosObserver(resultCallback));
  }

  public final void setDisposable(Disposable disposable) {
    this.disposable = disposable;
  }

  public final void loadPlayInfo(int videoId, ResultCallback<VideoInfo> resultCallback) {
    Intrinsics.checkParameterIsNotNull(resultCallback, "listener");

    // Drop the previous play request before starting a new one.
    if (this.disposable != null) {
      Disposable current = this.disposable;
      if (current == null) {
        Intrinsics.throwNpe();
      }

      current.dispose();
    }

    int userId = AppConfig.INSTANCE.getUserId();
    String token = AppConfig.INSTANCE.getToken();
    String mac = AppConfig.INSTANCE.getMac();
    // Mask 32 makes the keyword "playVideo"; since the observer records the new Disposable on
    // subscribe, the next call cancels this one even if no answer has come yet.
    HomeApi.DefaultImpls.playVideo$default(RetrofitClient.INSTANCE.buildRetrofit()
        .create(HomeApi.class), userId, videoId, token, 1, mac, null, 32, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe((Consumer<Disposable>) new PlayInfoSubscribeHandler(resultCallback))
        .subscribe(new PlayInfoObserver(resultCallback));
  }
}
