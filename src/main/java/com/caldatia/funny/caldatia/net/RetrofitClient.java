/*
 * Builds Retrofit instances for the app's API on one shared OkHttp client with 20-second connect,
 * read and write timeouts and retry on connection failure. The static initializer copies the base
 * URL from AppConfig's accessor when the class loads. Both build methods configure the same shared
 * Retrofit.Builder with scalar and Gson converters plus an RxJava2 call adapter, so interface
 * methods return Observables.
 */
package com.caldatia.funny.caldatia.net;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class RetrofitClient {
    private static final OkHttpClient httpClient;
    private static final long timeoutSeconds = 20;
    private static final Retrofit.Builder retrofitBuilder;
    private static final String paypalBaseUrl = "http://192.168.1.22:8080/paypal/";
    private static final String apkBaseUrl = "https://admin.apkstore.example/Upload/appApk/";
    public static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * Replaced in the static initializer by AppConfig's base URL, which reflects the app.baseUrl
     * system property when set.
     */
    private static String baseUrl = "http://203.0.113.48:8080/live-app/open/gate.do/";

    private RetrofitClient() {
    }

    public final Retrofit buildRetrofit() {
        // The scalars converter comes before Gson because Retrofit tries converters in order, so
        // String bodies are handled as raw text rather than JSON.
        Retrofit retrofit = retrofitBuilder.baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(new Gson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient).build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "builder.baseUrl(BASE_URL\u2026lient(httpClient).build()");
        return retrofit;
    }
    public final Retrofit buildRetrofitForUpload() {
        Retrofit retrofit = retrofitBuilder.baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(new Gson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient).build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "builder.baseUrl(BASE_URL\u2026lient(httpClient).build()");
        return retrofit;
    }

    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        baseUrl = AppConfig.INSTANCE.getBaseUrl();
        // This one client is shared by every Retrofit built here, so its timeouts and retry
        // setting apply to all calls.
        httpClient = new OkHttpClient.Builder().connectTimeout(timeoutSeconds, timeUnit).readTimeout(timeoutSeconds, timeUnit).writeTimeout(timeoutSeconds, timeUnit).retryOnConnectionFailure(true).build();
        retrofitBuilder = new Retrofit.Builder();
    }
}
