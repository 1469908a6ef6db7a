/*
 * Retrofit endpoints that post a multipart body and emit the parsed response envelope as an
 * Observable.
 */
package com.caldatia.funny.caldatia.net.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.caldatia.funny.caldatia.net.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public interface UploadApi {
    @POST(" ")
    Observable<ApiResponse<Object>> upload(@Body MultipartBody body);

    @POST(" ")
    Observable<ApiResponse<String>> uploadHead(@Body MultipartBody body);
}
