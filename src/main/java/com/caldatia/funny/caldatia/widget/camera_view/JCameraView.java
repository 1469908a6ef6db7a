/*
 * Runs one camera's preview on a SurfaceView and records video from it with MediaRecorder,
 * switching between a preview state and a review state. The surface callbacks and onResume both
 * call startPreview, which waits until the camera is open and the surface exists. startRecording
 * unlocks the camera and hands it to a recorder. stopRecording stops the recorder and locks the
 * camera again; on success it freezes the preview, shows the first frame and passes the path and
 * bitmap to the CameraCaptureListener.
 */
package com.caldatia.funny.caldatia.widget.camera_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldatia.funny.caldatia.widget.camera_view.listener.ButtonClickListener;
import com.caldatia.funny.caldatia.widget.camera_view.listener.CameraCaptureListener;

import java.io.File;

/**
 * Camera preview with a record button: a tap starts recording to the save path, the next tap
 * stops it. The finished video's first frame then covers the preview, with a delete button
 * (left) and a confirm button (right); onResume() goes back to the live preview. A files button
 * beside the record button serves the capture click listener. onResume() opens the camera,
 * onPause() stops any recording and releases it.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "JCameraView";

    private final SurfaceView surfaceView;
    private final ImageView firstFrameView;
    private final View recordButton;
    private final GradientDrawable recordShape;
    private final ImageView leftButton;
    private final ImageView rightButton;
    private final ImageView captureButton;

    private Camera camera;
    /**
     * Always 0 as set by openCamera; used for camera info and camcorder profiles.
     */
    private int cameraId;
    /**
     * Degrees the preview is turned; also used as the recording's orientation hint.
     */
    private int displayOrientation;
    private MediaRecorder recorder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview cannot start without it.
     */
    private boolean surfaceReady;
    /**
     * Set only once recorder.start succeeds; it decides what the record button does.
     */
    private boolean recording;
    /**
     * Must be set before recording, otherwise a tap on record does nothing.
     */
    private String saveVideoPath;
    private CameraCaptureListener captureListener;
    private ButtonClickListener leftClickListener;
    private ButtonClickListener rightClickListener;
    private ButtonClickListener captureClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // This view is the surface's callback, so the preview starts when the surface appears.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the surface so it draws on top and hides the preview while a recorded frame
        // is shown.
        firstFrameView = new ImageView(context);
        firstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstFrameView.setBackgroundColor(Color.BLACK);
        addView(firstFrameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int buttonSize = dp(48);
        int margin = dp(40);
        // The record button is a white ring; its fill turns red while recording and back to
        // transparent afterwards.
        recordShape = new GradientDrawable();
        recordShape.setShape(GradientDrawable.OVAL);
        recordShape.setStroke(dp(4), Color.WHITE);
        recordButton = new View(context);
        recordButton.setBackground(recordShape);
        recordButton.setContentDescription("Record");
        addView(recordButton, bottomParams(dp(72), Gravity.CENTER_HORIZONTAL, 0));

        // Delete sits at the start, while confirm and files both sit at the end; the code never
        // shows the last two at the same time.
        leftButton = addButton(android.R.drawable.ic_menu_delete, "Delete", bottomParams(buttonSize, Gravity.START, margin));
        rightButton = addButton(android.R.drawable.ic_menu_send, "Use video", bottomParams(buttonSize, Gravity.END, margin));
        captureButton = addButton(android.R.drawable.ic_menu_gallery, "Files", bottomParams(buttonSize, Gravity.END, margin));

        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recording flag decides between start and stop, so after a failed start
                // the next tap tries to start again.
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureClickListener != null) {
                    captureClickListener.onClick();
                }
            }
        });
        // Starts in the preview state, with the review views hidden.
        showPreviewState();
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setJCameraLisenter(CameraCaptureListener listener) {
        this.captureListener = listener;
    }

    public void setLeftClickListener(ButtonClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ButtonClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setCaptureClickListener(ButtonClickListener listener) {
        this.captureClickListener = listener;
    }

    /**
     * Resume: back to the live preview, opening the camera if it is closed.
     */
    public void onResume() {
        showPreviewState();
        // openCamera may fail and leave camera null, in which case startPreview does nothing.
        if (camera == null) {
            openCamera();
        }
        startPreview();
    }

    /**
     * Pause: ends a running recording and releases the camera.
     */
    public void onPause() {
        // A running recording is stopped before the camera is released, because the recorder is
        // using the camera.
        if (recording) {
            stopRecording();
        }
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear after onResume, so starting the preview here covers that order
        // too.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops; the camera stays open until onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void openCamera() {
        cameraId = 0;
        // Camera.open throws a RuntimeException when the camera cannot be connected; the view then
        // stays without a camera.
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // getRotation gives 0 to 3 quarter turns, hence the times 90.
            int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
            // Front cameras are mirrored, so their angle is inverted. Front with orientation 270
            // and display at 90 gives (360 - 0) % 360 = 0; back with orientation 90 and display at
            // 0 gives 90.
            displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
        } catch (RuntimeException e) {
            // A failure here leaves only the preview unrotated; the camera stays open.
            Log.e(TAG, "camera orientation unknown", e);
        }
    }

    private void startPreview() {
        // Needs both the camera and the surface, and never restarts the preview during a
        // recording.
        if (camera == null || !surfaceReady || recording) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulled so that onResume opens the camera again.
            camera = null;
        }
    }

    private void startRecording() {
        // Without a camera or a save path, a tap on record does nothing.
        if (camera == null || saveVideoPath == null) {
            return;
        }
        File file = new File(saveVideoPath);
        // Missing parent folders are created first so the recorder can write the file.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // Sources must be set before the profile or output format, as MediaRecorder's call
            // order requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The high-quality profile sets format, encoders and rates in one call; without it,
            // MPEG-4 with AAC audio and H.264 video is set by hand.
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            }
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            // The hint lets players turn the video the same way the preview was turned.
            recorder.setOrientationHint(displayOrientation);
            recorder.prepare();
            recorder.start();
            // State changes only after start succeeds, so a failure leaves the view as it was.
            recording = true;
            recordShape.setColor(Color.RED);
            captureButton.setVisibility(GONE);
        } catch (Exception e) {
            // On failure the recorder is torn down and the camera locked again; recording stays
            // false.
            Log.e(TAG, "recording failed to start", e);
            releaseRecorder();
        }
    }

    private void stopRecording() {
        // Cleared first so the flag is false even if stop throws.
        recording = false;
        recordShape.setColor(Color.TRANSPARENT);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after the start leaves no valid file.
            Log.e(TAG, "recording not saved", e);
            saved = false;
        }
        // The recorder is freed and the camera locked again whether or not the file was saved.
        releaseRecorder();
        if (!saved) {
            // The partial file is deleted and the view returns to the preview state, with no
            // listener call.
            new File(saveVideoPath).delete();
            showPreviewState();
            return;
        }
        if (camera != null) {
            // The live preview stays frozen under the first frame until onResume starts it again.
            camera.stopPreview();
        }
        // readFirstFrame never returns null; it gives a 1 x 1 bitmap when no frame can be read.
        Bitmap firstFrame = readFirstFrame(saveVideoPath);
        firstFrameView.setImageBitmap(firstFrame);
        firstFrameView.setVisibility(VISIBLE);
        leftButton.setVisibility(VISIBLE);
        rightButton.setVisibility(VISIBLE);
        // Review state: delete and confirm show, while record and files stay hidden until
        // onResume.
        recordButton.setVisibility(GONE);
        captureButton.setVisibility(GONE);
        // The listener gets the saved path and the same bitmap shown on screen.
        if (captureListener != null) {
            captureListener.onVideoRecorded(saveVideoPath, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset puts the recorder back to its idle state before release.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // lock takes the camera back from the recorder; a failed lock is logged, not
                // thrown, so cleanup always finishes.
                camera.lock();
            } catch (RuntimeException e) {
                Log.e(TAG, "camera lock failed", e);
            }
        }
    }

    private static Bitmap readFirstFrame(String path) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 in microseconds, the start of the video.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.e(TAG, "no first frame", e);
        } finally {
            // release is always attempted, and any error from it is swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Callers get a bitmap in every case: 1 x 1 ARGB_8888 when reading failed.
        return frame != null ? frame : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    private void showPreviewState() {
        // Clearing the image drops the view's hold on the last frame.
        firstFrameView.setImageDrawable(null);
        firstFrameView.setVisibility(GONE);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        recordButton.setVisibility(VISIBLE);
        captureButton.setVisibility(VISIBLE);
        recordShape.setColor(Color.TRANSPARENT);
    }

    private ImageView addButton(int iconRes, String description, LayoutParams params) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(iconRes);
        button.setContentDescription(description);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(button, params);
        return button;
    }

    /**
     * For a 48 dp button the bottom margin is 40 + (72 - 48) / 2 = 52 dp, which puts its centre at
     * the same height as the 72 dp record button's, 76 dp up.
     */
    private LayoutParams bottomParams(int size, int horizontalGravity, int sideMargin) {
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | horizontalGravity);
        // Buttons are centred on the record button's row.
        params.bottomMargin = dp(40) + (dp(72) - size) / 2;
        // Both margins are set, but only the one on the gravity side takes effect; the centred
        // record button passes 0.
        params.leftMargin = sideMargin;
        params.rightMargin = sideMargin;
        return params;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, which becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
