/*
 * Sends multipart uploads for the user's head image and for posted media. Each method reads the
 * user id, token and mac from AppConfig, which may reload them from AppPrefs or open the login
 * screen. It then builds a fresh UploadApi from RetrofitClient and adds the file parts and
 * identity fields. Finally it subscribes the caller's observer, with network work on the io
 * scheduler and results on the Android main thread. Only uploadFiles' main file is wrapped in
 * ProgressRequestBody, so progress covers that part alone.
 */
package com.caldatia.funny.caldatia.net.upload;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.RetrofitClient;
import com.caldatia.funny.caldatia.net.observer.ProgressObserver;
import com.caldatia.funny.caldatia.net.body.ProgressRequestBody;
import com.caldatia.funny.caldatia.net.api.UploadApi;
import com.caldatia.funny.caldatia.util.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class UploadManager {
    /**
     * Created eagerly, so the lazy creation in Companion.getInstance runs only if this public
     * field has been set to null.
     */
    public static UploadManager instance = new UploadManager();
    public static final Companion Companion = new Companion();
    
    public static UploadManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final UploadManager getInstance() {
            if (instance == null) {
                instance = new UploadManager();
            }
            UploadManager manager = instance;
            if (manager == null) {
                Intrinsics.throwNpe();
            }
            return manager;
        }
    }

    private UploadManager() {
    }

    /**
     * The image goes in as a plain image body, so this upload reports no progress; the observer
     * receives the response with a string payload under the keyword uploadHead.
     */
    public final void uploadHeadImage(File imageFile, ProgressObserver<ApiResponse<String>> fileUploadObserver) {
        Intrinsics.checkParameterIsNotNull(imageFile, "imageFile");
        Intrinsics.checkParameterIsNotNull(fileUploadObserver, "fileUploadObserver");
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();
        UploadApi uploadApi = RetrofitClient.INSTANCE.buildRetrofitForUpload().create(UploadApi.class);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        builder.addFormDataPart("file", imageFile.getName(), fileBody);
        builder.addFormDataPart("userId", userId + "");
        builder.addFormDataPart("keyword", "uploadHead");
        builder.addFormDataPart("token", token);
        // The login mode is always sent as the string 1, for both upload kinds.
        builder.addFormDataPart("loginMode", "" + 1);
        builder.addFormDataPart("mac", mac);
        // The country id is read from AppPrefs on every call and sent as text.
        builder.addFormDataPart("country_id", "" + AppPrefs.INSTANCE.getCountryId(MyApp.Companion.getContext()));
        MultipartBody requestBody = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(requestBody, "requestBody.build()");
        // The observer's onSuccess or onFailure runs on the main thread because of observeOn.
        uploadApi.uploadHead(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileUploadObserver);
    }

    /**
     * Either file may be null and is then left out. When both are present they share the form name
     * file, main file first, then the image; a video with a cover therefore sends two file parts
     * and type 2.
     */
    public final void uploadFiles(File file, File imageFile, boolean isVideo, String description, ProgressObserver<ApiResponse<Object>> fileUploadObserver) {
        Intrinsics.checkParameterIsNotNull(fileUploadObserver, "fileUploadObserver");
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE.getToken();
        String mac = AppConfig.INSTANCE.getMac();
        UploadApi uploadApi = RetrofitClient.INSTANCE.buildRetrofitForUpload().create(UploadApi.class);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (file != null) {
            // Progress callbacks fire while this part is being written, on the io thread, because
            // they bypass observeOn; handlers that touch views must switch threads themselves.
            RequestBody fileBody = new ProgressRequestBody(file, fileUploadObserver);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }
        if (imageFile != null) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            builder.addFormDataPart("file", imageFile.getName(), imageBody);
        }
        // Sends 2 for video and 1 for anything else.
        builder.addFormDataPart("type", "" + (isVideo ? 2 : 1));
        builder.addFormDataPart("userId", userId + "");
        builder.addFormDataPart("keyword", "upload");
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("loginMode", "" + 1);
        builder.addFormDataPart("mac", mac);
        builder.addFormDataPart("country_id", "" + AppPrefs.INSTANCE.getCountryId(MyApp.Companion.getContext()));
        // The description part is left out when the text is null or empty.
        if (!TextUtils.isEmpty(description)) {
            builder.addFormDataPart("description", description);
        }
        MultipartBody requestBody = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(requestBody, "requestBody.build()");
        uploadApi.upload(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileUploadObserver);
    }
}
