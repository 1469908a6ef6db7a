/*
 * Turns the result of a video-category request into ResultCallback calls. onNext casts each item
 * to ApiResponse and passes it to onVideoTypes, which picks a listener method by response code,
 * and onError forwards the throwable.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.model.VideoCategory;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class VideoTypesObserver implements Observer {

  /**
   * Set once by the package-private constructor; every outcome goes to it.
   */
  final ResultCallback listener;


  public void onVideoTypes(ApiResponse<List<VideoCategory>> requestBody) {
    Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
    // Code 1000 hands the data to onSuccess and 1001 reports an invalid token. Any other code goes
    // to onFailure with the server's message. No path here calls onFinish.
    if (requestBody.getCode() == 1000) {
      ResultCallback callback = this.listener;
      Object data = requestBody.getData();
      // A 1000 response with null data throws a NullPointerException here instead of reaching
      // onSuccess.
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
    this.listener.onError(e);
  }

  VideoTypesObserver(ResultCallback listener) {
    this.listener = listener;
  }


  /**
   * Completion adds no call, so the listener hears nothing after the last response.
   */
  @Override
  public void onComplete() {
  }

  @Override
  public void onNext(Object value) {
    onVideoTypes((ApiResponse) value);
  }

}
