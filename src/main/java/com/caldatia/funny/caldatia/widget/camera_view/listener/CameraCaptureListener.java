/*
 * Callback with two methods, one per kind of capture: a photo as a bitmap, or a video as a
 * location string plus its first frame.
 */
package com.caldatia.funny.caldatia.widget.camera_view.listener;

import android.graphics.Bitmap;

/**
 * Told of what JCameraView captured: a photo, or a saved video with its first frame.
 */
public interface CameraCaptureListener {
    void onPictureCaptured(Bitmap bitmap);

    void onVideoRecorded(String url, Bitmap firstFrame);
}
