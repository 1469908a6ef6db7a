/*
 * Collects a recorded video and a cropped photo, then uploads both and moves on to authentication.
 * Taps on the video area launch the recorder. Taps on the photo area open a dialog offering camera
 * or gallery, and either path ends in a crop whose output file is what gets previewed and
 * uploaded. onActivityResult sets the hasVideo and hasPhoto flags as results come back, and
 * updateSubmitState enables submit only once both are set. Submitting posts a delayed message to
 * ProgressHandler, which starts the upload; the upload callbacks post progress and completion
 * messages back through the same handler, so the percentage text and the final navigation run from
 * its message queue.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.live.activity.VideoRecordActivity;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.observer.ProgressObserver;
import com.caldatia.funny.caldatia.net.upload.UploadManager;
import com.caldatia.funny.caldatia.util.FileUriHelper;
import com.caldatia.funny.caldatia.util.FileInfoUtil;
import com.caldatia.funny.caldatia.util.ImagePicker;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 直播信息
 */
public final class LiveInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for ProgressHandler, assigned 1, 2 and 3 in the static block: start the
     * upload, refresh the percentage text, and finish.
     */
    private static final int WHAT_START;
    private static final int WHAT_PROGRESS;
    private static final int WHAT_DONE;
    /**
     * Sole instance of the member-less Companion class, created in the static block.
     */
    public static final Companion Companion;
    private ImageView backButton;
    private TextView titleView;
    private ImageView uploadVideoIcon;
    private ImageView videoThumbnail;
    private ImageView uploadPhotoIcon;
    private RelativeLayout videoContainer;
    private ImageView photoPreview;
    private Button submitButton;
    /**
     * Set by the thumbnail and preview paths in onActivityResult and read together by
     * updateSubmitState.
     */
    private boolean hasVideo;
    private boolean hasPhoto;
    /**
     * Camera output and crop source of a capture. A gallery pick is cropped from the picked file
     * and leaves this one alone, so a later camera capture never writes over the picked photo.
     */
    private File clipFile = new File(FileInfoUtil.basePath, "photoClip.jpg");
    /**
     * Recorder output, set only by an OK result from the recorder; while it is null uploadVideo
     * only toggles the progress views.
     */
    private File videoFile;
    /**
     * Thumbnail the recorder leaves at basePath plus crop_head.jpg, read only when showing the
     * thumbnail.
     */
    private String thumbnailPath;
    private ImageView playIcon;
    private TextView progressText;
    /**
     * Last upload percentage, written by onProgress and read by the WHAT_PROGRESS branch of the
     * handler.
     */
    private int progress;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main looper and its messages reach the views there.
     */
    private final LiveInfoActivity.ProgressHandler handler = new LiveInfoActivity.ProgressHandler(this);

    /**
     * Binds every view the rest of the class reads; onCreate calls it after setContentView,
     * because findViewById needs the inflated layout.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        this.backButton = this.findViewById(R.id.img_back);
        this.titleView = this.findViewById(R.id.tv_title);
        this.uploadVideoIcon = this.findViewById(R.id.img_upload_video);
        this.videoThumbnail = this.findViewById(R.id.img_video);
        this.uploadPhotoIcon = this.findViewById(R.id.img_upload_photo);
        this.videoContainer = this.findViewById(R.id.rl_video);
        this.photoPreview = this.findViewById(R.id.img_photo);
        this.playIcon = this.findViewById(R.id.imgPlay);
        this.progressText = this.findViewById(R.id.tvProgress);
        this.submitButton = this.findViewById(R.id.btn_submit);

        this.backButton.setOnClickListener(this);
        this.uploadVideoIcon.setOnClickListener(this);
        this.uploadPhotoIcon.setOnClickListener(this);
        this.photoPreview.setOnClickListener(this);
        this.videoContainer.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_live_info);
        this.onInitView();
        // initTitle reads titleView, so it has to follow onInitView.
        this.initTitle();
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which fails every test below, so nothing happens.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.img_back) {
            this.finish();
        } else if ((viewId == null || viewId.intValue() != R.id.img_upload_video) && (viewId == null || viewId.intValue() != R.id.rl_video)) {
            if ((viewId == null || viewId.intValue() != R.id.img_upload_photo) && (viewId == null || viewId.intValue() != R.id.img_photo)) {
                if (viewId != null) {
                    if (viewId.intValue() == R.id.btn_submit) {
                        // The upload is started through the handler after 500 ms rather than by
                        // calling uploadVideo directly.
                        this.handler.sendEmptyMessageDelayed(WHAT_START, 500L);
                        // One upload at a time: a failed upload enables submit again.
                        this.submitButton.setEnabled(false);
                    }
                }
            } else {
                this.showPhotoPickerDialog();
            }
        } else {
            this.openVideoRecord();
        }

    }

    private final void initTitle() {
        this.titleView.setText(this.getBaseContext().getText(R.string.live_info));
    }

    private final void openVideoRecord() {
        VideoRecordActivity.Companion.start(this, false);
    }

    private final void showPhotoPickerDialog() {
        Context context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.tip_permission_dialog, null);
        Dialog dialog = new Dialog(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starts from the window's current attributes, so only width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Android requires window features to be requested before content is set, so this has to
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        this.bindPickerOptions(view, dialog);
        dialog.show();
        // The widened params are applied once the dialog is showing, giving it the screen's full
        // width and the height of its content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.copyFrom(lp);
        window.setAttributes(attributes);
    }

    /**
     * Runs on WHAT_DONE: puts the play icon back over the progress text, opens
     * AuthenticationActivity and finishes this screen, so back does not return here.
     */
    private final void navigateToAuthentication() {
        this.playIcon.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this, AuthenticationActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Sends the recorded video together with the crop output from getCropFile, not clipFile
     * itself; clipFile only has to be non-null for the upload to start.
     */
    private final void uploadVideo() {
        this.playIcon.setVisibility(View.INVISIBLE);
        this.progressText.setVisibility(View.VISIBLE);
        if (this.clipFile != null && this.videoFile != null) {
            UploadManager uploadManager = UploadManager.getInstance();
            uploadManager.uploadFiles(this.videoFile, FileInfoUtil.getCropFile(this), true, (String) null, new ProgressObserver<ApiResponse<Object>>() {
                @Override
                protected void onProgress(int bytesWritten, int totalSize) {
                    Log.e("LiveInfoActivity", "bytesWritten = " + bytesWritten);
                    Log.e("LiveInfoActivity", " contentLength = " + totalSize);
                    // Widening to long before multiplying keeps bytesWritten times 100 from
                    // overflowing int; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    LiveInfoActivity.this.progress = (int) (bytesWritten * 100L / totalSize);
                    LiveInfoActivity.this.handler.sendEmptyMessageDelayed(LiveInfoActivity.WHAT_PROGRESS, 1L);
                }

                @Override
                protected void onSuccess(ApiResponse<Object> t) {
                    // Completion is also routed through the handler, which calls
                    // navigateToAuthentication.
                    LiveInfoActivity.this.handler.sendEmptyMessageDelayed(LiveInfoActivity.WHAT_DONE, 0L);
                    Log.e("LiveInfoActivity", " onUpLoadSuccess");
                }

                @Override
                protected void onStart() {
                    Log.e("LiveInfoActivity", " onUpLoadStart");
                }

                @Override
                protected void onFailure(Throwable e) {
                    Log.e("LiveInfoActivity", " onUpLoadFail  e = " + e.getMessage());
                    // Restores the idle view state and re-enables submit, so the user can try
                    // again.
                    LiveInfoActivity.this.playIcon.setVisibility(View.VISIBLE);
                    LiveInfoActivity.this.progressText.setVisibility(View.INVISIBLE);
                    LiveInfoActivity.this.submitButton.setEnabled(true);
                    ToastHelper.INSTANCE.showToast(LiveInfoActivity.this.getString(R.string.upload_fail));
                }
            });
        }

    }

    /**
     * decodeFile returns null for a file it cannot read, which leaves the image empty but still
     * shows the container. The path built in onActivityResult always ends in crop_head.jpg, so it
     * is never empty and every OK result from the recorder sets hasVideo.
     */
    private final void showVideoThumbnail(String thumbnailPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        this.videoThumbnail.setImageBitmap(bitmap);
        this.videoContainer.setVisibility(View.VISIBLE);
        // The flags only ever turn true. Submit is enabled once both are set; its own tap disables
        // it until an upload fails.
        if (thumbnailPath.length() > 0) {
            this.hasVideo = true;
        }

        this.updateSubmitState(this.hasPhoto, this.hasVideo);
    }

    /**
     * Mirrors showVideoThumbnail: shows the decoded crop, sets hasPhoto for a non-empty path, then
     * re-checks submit.
     */
    private final void showImagePreview(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        this.photoPreview.setImageBitmap(bitmap);
        this.photoPreview.setVisibility(View.VISIBLE);
        if (imagePath.length() > 0) {
            this.hasPhoto = true;
        }

        this.updateSubmitState(this.hasPhoto, this.hasVideo);
    }

    private final void updateSubmitState(boolean hasPhoto, boolean hasVideo) {
        if (hasPhoto && hasVideo) {
            Button button = this.submitButton;
            button.setEnabled(true);
            // View.setBackground exists only from API 16, so older devices get the enabled state
            // without the yellow background.
            if (Build.VERSION.SDK_INT >= 16) {
                Context baseContext = this.getBaseContext();
                Drawable background = baseContext.getResources().getDrawable(R.drawable.background_yellow_solid);
                button.setBackground(background);
            }
        }

    }

    /**
     * The camera option is given clipFile to write into. The gallery option gets no target file,
     * and its path is resolved later from the returned Intent. Each option dismisses the dialog
     * after launching.
     */
    private final void bindPickerOptions(View view, final Dialog dialog) {
        final TextView photoButton = view.findViewById(R.id.tvPhoto);
        final TextView albumButton = view.findViewById(R.id.tvAlbum);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ImagePicker.INSTANCE.openCamera(LiveInfoActivity.this, LiveInfoActivity.this.clipFile);
                dialog.dismiss();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ImagePicker.INSTANCE.openGallery(LiveInfoActivity.this);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath;
        // Four request codes are handled: a gallery pick and a camera capture both lead to a crop,
        // the crop result shows the preview, and the recorder result shows the video thumbnail.
        // Any other code is ignored.
        if (requestCode == ImagePicker.INSTANCE.getPickRequestCode()) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            // API 19 and later resolve the path with resolveImagePath; older versions pass the Uri
            // with a null selection to getDataColumnPath.
            if (Build.VERSION.SDK_INT >= 19) {
                imagePath = ImagePicker.INSTANCE.resolveImagePath(data, this);
            } else {
                ImagePicker imagePicker = ImagePicker.INSTANCE;
                Uri uri = data.getData();
                imagePath = imagePicker.getDataColumnPath(uri, (String) null, this);
            }

            File pickedFile = new File(imagePath);
            // The path is wrapped in a Uri through FileUriHelper before cropping.
            this.cropImage(FileUriHelper.instance.getUri(this, pickedFile));
        } else if (requestCode == VideoRecordActivity.Companion.getRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                // The recorder's thumbnail and video are read from their fixed locations.
                this.thumbnailPath = FileInfoUtil.basePath + "crop_head.jpg";
                this.videoFile = FileInfoUtil.getRecordFile();
                String path = this.thumbnailPath;
                this.showVideoThumbnail(path);
            }
        } else if (requestCode == ImagePicker.INSTANCE.getCameraRequestCode()) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // The photo is read from clipFile, where openCamera was told to write it.
            this.cropImage(FileUriHelper.instance.getUri(this, this.clipFile));
        } else if (requestCode == ImagePicker.INSTANCE.getCropRequestCode() && resultCode == Activity.RESULT_OK) {
            // The cropped image is read from getCropFile, the same file uploadVideo sends.
            imagePath = FileInfoUtil.getCropFile(this).toString();
            this.showImagePreview(imagePath);
            this.hasPhoto = true;
            this.updateSubmitState(this.hasPhoto, this.hasVideo);
        }

    }

    private final void cropImage(Uri uri) {
        ImagePicker imagePicker = ImagePicker.INSTANCE;
        Activity activity = this;
        imagePicker.cropImage(uri, activity);
    }

    static {
        WHAT_START = 1;
        WHAT_PROGRESS = 2;
        WHAT_DONE = 3;
        Companion = new Companion();
    }

    /**
     * Keeps only a weak reference, so queued messages such as the 500 ms start delay do not keep a
     * finished activity strongly reachable.
     */
    public static final class ProgressHandler extends Handler {
        private WeakReference<LiveInfoActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LiveInfoActivity.WHAT_START) {
                LiveInfoActivity activity = this.activityRef.get();
                activity.uploadVideo();
            } else if (msg.what == LiveInfoActivity.WHAT_PROGRESS) {
                LiveInfoActivity activity = this.activityRef.get();
                // Formats the stored percentage as text; for example, 25 becomes 25%.
                StringBuilder text = (new StringBuilder()).append(String.valueOf(activity.progress)).append("%");
                activity = this.activityRef.get();
                TextView progressView = activity.progressText;
                progressView.setText(text.toString());
            } else if (msg.what == LiveInfoActivity.WHAT_DONE) {
                LiveInfoActivity activity = this.activityRef.get();
                activity.navigateToAuthentication();
            }

        }

        public ProgressHandler(LiveInfoActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
