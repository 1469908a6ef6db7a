/*
 * Maps the clip-list response to ResultCallback events for loadVideos. Unlike the play-info
 * observer, it keeps no subscription and reports onFinish on errors as well as on responses.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class VideosObserver implements Observer {

  final ResultCallback listener;


  /**
   * onFinish comes first, then code 1000 passes the data to onSuccess, 1001 calls onEmpty, and any
   * other code calls onFailure with the message; there is no play-denied branch. Missing data on
   * 1000 raises a NullPointerException.
   */
  public void onVideos(ApiResponse<List<VideoItem>> requestBody) {
    Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
    this.listener.onFinish();
    if (requestBody.getCode() == 1000) {
      ResultCallback callback = this.listener;
      Object data = requestBody.getData();
      if (data == null) {
        Intrinsics.throwNpe();
      }
      callback.onSuccess(data);
    } else if (requestBody.getCode() == 1001) {
      this.listener.onEmpty();
    } else {
      this.listener.onFailure(requestBody.getMessage());
    }
  }


  @Override
  public void onSubscribe(Disposable d) {
    Intrinsics.checkParameterIsNotNull(d, "d");
  }


  @Override
  public void onError(Throwable e) {
    Intrinsics.checkParameterIsNotNull(e, "e");
    this.listener.onFinish();
    this.listener.onError(e);
  }


  @Override
  public void onComplete() {
  }

  VideosObserver(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onNext(Object value) {
    onVideos((ApiResponse<List<VideoItem>>) value);
  }
}
