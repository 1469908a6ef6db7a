/*
 * Checks runtime permissions for camera, audio, storage and drawing over other apps, and starts
 * the system request when something is missing. Each permission group is a static array paired
 * with a request code, and the getters expose the codes so a screen can match the callback it
 * receives. The context passed in must be an Activity whenever a request is needed, because it is
 * cast to one before requesting. The checks keep no state, so calling a method again after a grant
 * simply returns true.
 */
package com.caldatia.funny.caldatia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * 权限判断
 */
public final class PermissionHelper {
    /**
     * Each request method returns true when the device is below Android M or every permission in
     * its group is granted. Otherwise it logs, asks for the whole group and returns false. The
     * caller then continues in onRequestPermissionsResult, or onActivityResult for the overlay, by
     * matching the request code.
     */
    public static final PermissionHelper instance = new PermissionHelper();
    private static final String[] AUDIO_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO"};
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Index 0 is camera and 1 is audio; requestCameraAudioPermission reads these slots by
     * position, so the order must stay as is.
     */
    private static final String[] CAMERA_AUDIO_PERMISSIONS =  new String[]{Manifest.permission.CAMERA, Manifest
            .permission.RECORD_AUDIO};
    /**
     * Index 0 is camera and 1 is storage, read by position in requestCameraStoragePermission.
     */
    private static final String[] CAMERA_STORAGE_PERMISSIONS =  new String[]{Manifest.permission.CAMERA, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] AUDIO_STORAGE_PERMISSIONS =  new String[]{Manifest
            .permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Order is camera, storage, audio, matching indexes 0 to 2 in
     * requestCameraStorageAudioPermission.
     */
    private static final String[] CAMERA_STORAGE_AUDIO_PERMISSIONS =  new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    private static final String[] OVERLAY_PERMISSIONS = new String[]  {"android.permission.SYSTEM_ALERT_WINDOW"};

    /**
     * Each group uses its own code, and the codes must stay distinct so a result callback can tell
     * them apart.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_STORAGE = 1002;
    private static final int REQUEST_UNUSED_1003 = 1003;
    private static final int REQUEST_UNUSED_1004 = 1004;
    private static final int REQUEST_OVERLAY = 1005;
    private static final int REQUEST_CAMERA_AUDIO = 1006;
    private static final int REQUEST_CAMERA_STORAGE = 1007;
    private static final int REQUEST_CAMERA_STORAGE_AUDIO = 1008;

    private PermissionHelper() {
    }

    /**
     * The getters hand out the codes so callers compare against the same values the requests used
     * instead of copying the numbers.
     */
    public final int getStorageRequestCode() {
        return REQUEST_STORAGE;
    }

    /**
     * Android6.0以上需要
     */
    public final boolean requestStoragePermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // On API levels below M the && stops before checkSelfPermission, so older devices return
        // true without any lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.support.v4.content.ContextCompat.checkSelfPermission(context, STORAGE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            // There is no permission.
            String msg = "isStorageWritePermission";
            String tag = "获取权限";
            // AppLog writes nothing while its DEBUG flag is false, so this log line currently
            // produces no output.
            AppLog.instance.error(tag, msg);
            // The request runs asynchronously; false tells the caller to wait for the result under
            // REQUEST_STORAGE instead of proceeding.
            ActivityCompat.requestPermissions((Activity) context, STORAGE_PERMISSIONS, REQUEST_STORAGE);
            return false;
        }
        // Already has permission, do the thing
        // 已经授权，处理业务
        return true;
    }

    public final int getOverlayRequestCode() {
        return REQUEST_OVERLAY;
    }

    public final boolean requestCameraAudioPermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Example: camera granted and audio denied makes audioResult differ from
        // PERMISSION_GRANTED, so the branch runs and the request names both permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            int cameraResult = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_AUDIO_PERMISSIONS[0]);
            int audioResult =  android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_AUDIO_PERMISSIONS[1]);
            if ( cameraResult  != PackageManager.PERMISSION_GRANTED ||
                    audioResult != PackageManager.PERMISSION_GRANTED) {
                // There is no permission.
                AppLog.instance.error("获取权限", "isRecordAudioAndCameraPermission");
                ActivityCompat.requestPermissions((Activity) context,  CAMERA_AUDIO_PERMISSIONS, REQUEST_CAMERA_AUDIO);
                return false;
            }
        }
        // Already has permission, do the thing
        // 已经授权，处理业务
        return true;
    }

    public final int getCameraAudioRequestCode() {
        return REQUEST_CAMERA_AUDIO;
    }

    public final boolean requestCameraPermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            // There is no permission.
            AppLog.instance.error("获取权限", "isCameraPermission");
            // The cast happens only on this denied path, so a context that is not an Activity
            // fails with ClassCastException only when a request is actually needed.
            ActivityCompat.requestPermissions((Activity) context, CAMERA_PERMISSIONS, REQUEST_CAMERA);
            return false;
        }
        // Already has permission, do the thing
        return true;
    }

    public final int getCameraStorageRequestCode() {
        return REQUEST_CAMERA_STORAGE;
    }

    public final boolean requestOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists only from M; the SDK check below comes first so older
        // devices never call it.
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Drawing over other apps is granted on the system settings screen, not by a permission
        // request, so that screen is opened under REQUEST_OVERLAY; the answer comes to onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            AppLog.instance.error("获取权限", "isSystemAlertWindowPermission");
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), REQUEST_OVERLAY);
            return false;
        }
        // Already has permission, do the thing
        return true;
    }

    public final int getCameraStorageAudioRequestCode() {
        return REQUEST_CAMERA_STORAGE_AUDIO;
    }

    public final boolean requestCameraStoragePermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Camera is compared to PERMISSION_GRANTED inline and storage through a precomputed flag;
        // both forms test the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraResult = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_STORAGE_PERMISSIONS[0]);
            boolean storageMissing = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_STORAGE_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED;
            if (cameraResult != PackageManager.PERMISSION_GRANTED || storageMissing) {
                AppLog.instance.error("获取权限", "isCameraAndWriteExternalStoragePermission");
                ActivityCompat.requestPermissions((Activity) context, CAMERA_STORAGE_PERMISSIONS, REQUEST_CAMERA_STORAGE);
                return false;
            }
        }
        // Already has permission, do the thing
        return true;
    }

    public final boolean requestCameraStorageAudioPermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: camera and audio granted but storage denied sets storageMissing, so all
            // three are requested together.
            boolean cameraMissing = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_STORAGE_AUDIO_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED;
            boolean storageMissing = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_STORAGE_AUDIO_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED;
            boolean audioMissing = android.support.v4.content.ContextCompat.checkSelfPermission(context, CAMERA_STORAGE_AUDIO_PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED;
            if (cameraMissing || storageMissing || audioMissing) {
                AppLog.instance.error("获取权限", "isCameraAndWriteExternalStoragePermission");
                // Its own request code keeps this result separate from the two-permission camera
                // and storage request.
                ActivityCompat.requestPermissions((Activity) context, CAMERA_STORAGE_AUDIO_PERMISSIONS, REQUEST_CAMERA_STORAGE_AUDIO);
                return false;
            }
        }
        // Already has permission, do the thing
        return true;
    }

}
