/*
 * Receives the play-info response on the main thread and turns its result code into one
 * ResultCallback event. It also hands its subscription to VideoRepository, so the next
 * loadPlayInfo call can dispose it.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PlayInfoObserver implements Observer {

  final ResultCallback listener;

  /**
   * onFinish fires first, then code 1000 goes to onSuccess, 1001 to onEmpty, 1007 to onPlayDenied,
   * and any other code to onFailure with the server message; a 1000 response without data raises a
   * NullPointerException.
   */
  public void onPlayInfo(ApiResponse<VideoInfo> requestBody) {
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
    } else if (requestBody.getCode() == 1007) {
      this.listener.onPlayDenied();
    } else {
      this.listener.onFailure(requestBody.getMessage());
    }
  }


  @Override
  public void onSubscribe(Disposable d) {
    Intrinsics.checkParameterIsNotNull(d, "d");
    // Recording d is what lets a later loadPlayInfo cancel this request; no onFinish precedes
    // onError in this observer.
    VideoRepository.INSTANCE.setDisposable(d);
  }


  @Override
  public void onError(Throwable e) {
    Intrinsics.checkParameterIsNotNull(e, "e");
    this.listener.onError(e);
  }


  @Override
  public void onComplete() {
  }

  PlayInfoObserver(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onNext(Object value) {
    onPlayInfo((ApiResponse) value);
  }
}
