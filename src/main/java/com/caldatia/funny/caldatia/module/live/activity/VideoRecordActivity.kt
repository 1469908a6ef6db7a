/*
 * Runs the video recording screen: it records a clip with a camera view, or lets the user pick a
 * video file, and passes the result to ReleaseVideoActivity. onCreate reads the recordFirstAudio
 * extra, binds the views, then wires the camera listeners and asks for camera, storage and audio
 * permission. The cameraPermissionGranted flag gates every camera resume in onResume and in the
 * permission result. videoPath holds the clip path: it starts as the record file and is replaced
 * by the recorded url. The left button deletes it, the right button sends it on, and the capture
 * button opens the file picker. Back and dismiss both ask before leaving.
 */
package com.caldatia.funny.caldatia.module.live.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.me.activity.ReleaseVideoActivity
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.FileInfoUtil
import com.caldatia.funny.caldatia.util.ImagePicker
import com.caldatia.funny.caldatia.util.PermissionHelper.instance as PermissionHelper
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.widget.camera_view.JCameraView
import com.caldatia.funny.caldatia.widget.camera_view.listener.ButtonClickListener
import com.caldatia.funny.caldatia.widget.camera_view.listener.CameraCaptureListener
import com.shinelive.echat.R
import java.io.File
import java.util.Hashtable

class VideoRecordActivity : com.caldatia.funny.caldatia.module.base.BaseActivity(), View.OnClickListener {

    private lateinit var dismissView: ImageView
    private lateinit var cameraView: JCameraView
    private var cameraPermissionGranted: Boolean = false
    private var videoPath: String? = null
    private var recordFirstAudio: Boolean = true

    /**
     * Turns a picked file's uri into a file path through the Hashtable from FileInfoUtil, using
     * its "path" key. It opens ReleaseVideoActivity with no thumbnail. Unlike the confirm button,
     * it neither sets a result nor finishes, so this screen stays open underneath.
     */
    private fun handleSelectedVideo(uri: Uri) {
        val fileInfo = FileInfoUtil.getFileInfo(this, uri) as Hashtable<*, *>?
        if (fileInfo == null) {
            val info = resources.getString(R.string.extracting_file_information_failed)
            ToastHelper.showToast(info)
        } else {
            val filePath = fileInfo["path"] as String
            ReleaseVideoActivity.start(this, filePath, null, this.recordFirstAudio)
        }

    }

    /**
     * One dialog serves two cases. With isDelete true, confirming deletes the current clip and
     * reopens the camera. With isDelete false, confirming closes the screen. Dismissing the dialog
     * in either case changes nothing.
     */
    private fun buildConfirmDialog(isDelete: Boolean) {
        val title: String
        val content: String
        if (isDelete) {
            title = this.getString(R.string.prompt)
            content = this.getString(R.string.delete_record_video_tip)
        } else {
            title = this.getString(R.string.exit_recording)
            content = this.getString(R.string.lost_video_tip)
        }

        DialogUtils.showTwoButtonDialog(this, title, content, "", "") { v ->
            if (isDelete) {
                // After a recording, videoPath is the url from onVideoRecorded; before one, it is
                // the record file path set in initCamera.
                val delete = FileInfoUtil.deleteFile(File(this@VideoRecordActivity.videoPath))
                if (delete) {
                    val ss = this@VideoRecordActivity.getString(R.string.delete_success)
                    ToastHelper.showToast(ss)
                    // The camera restarts only when the delete succeeds; a failed delete shows no
                    // message.
                    cameraView!!.onResume()
                }
            } else {
                this@VideoRecordActivity.finish()
            }
        }
    }

    private fun openFilePicker(fileType: String) {
        // Request code 1001 is the one onActivityResult checks for the picked video.
        ImagePicker.openFileChooser(fileType, this, 1001)
    }

    private fun initCamera() {
        this.cameraView.setSaveVideoPath(FileInfoUtil.getRecordFile().absolutePath)
        // The camera saves into the same record file, so videoPath is already set before anything
        // is recorded.
        this.videoPath = FileInfoUtil.getRecordFile().absolutePath
        this.cameraView.setJCameraLisenter(object : CameraCaptureListener {
            override fun onPictureCaptured(bitmap: Bitmap) {

            }
            override fun onVideoRecorded(url: String, firstFrame: Bitmap) {
                videoPath = url
                // The first frame becomes crop_head.jpg, the thumbnail the confirm button hands on.
                com.caldatia.funny.caldatia.util.BitmapSaver.instance.saveBitmap(firstFrame)
            }
        })
        this.cameraView.setLeftClickListener(object : ButtonClickListener {
            override fun onClick() {
                buildConfirmDialog(true)
            }
        })
        this.cameraView.setRightClickListener(object : ButtonClickListener {
            override fun onClick() {
                if (TextUtils.isEmpty(videoPath)) {
                    val ss = resources.getString(R.string.recording_video_cannot_be_found_make_sure_recording_and_saving_is_successful)
                    ToastHelper.showToast(ss)
                } else {
                    // recordFirstAudio comes from the launching intent and passes through
                    // unchanged.
                    ReleaseVideoActivity.start(this@VideoRecordActivity, videoPath!!, FileInfoUtil.basePath + "crop_head.jpg", recordFirstAudio)
                    // The caller hears of the recording (LiveInfoActivity reads the clip and its thumbnail).
                    setResult(android.app.Activity.RESULT_OK)
                    finish()
                }
            }
        })
        this.cameraView.setCaptureClickListener(object : ButtonClickListener {
            override fun onClick() {
                // The picker opens only when the helper returns true; otherwise the outcome
                // arrives later in onRequestPermissionsResult.
                if (PermissionHelper.requestStoragePermission(this@VideoRecordActivity)) {
                    openFilePicker("video/*")
                }
            }
        })
        // If this returns false, the camera is first resumed from onRequestPermissionsResult once
        // the grant arrives.
        this.cameraPermissionGranted = PermissionHelper.requestCameraStorageAudioPermission(this)
    }

    override fun onInitView() {
        super.onInitView()
        this.dismissView = this.findViewById(R.id.dismiss) as ImageView
        this.cameraView = this.findViewById(R.id.cameraview) as JCameraView
    }

    override fun onInitData() {
        super.onInitData()
        // Only the dismiss view is registered, which matches the single branch in onClick.
        this.dismissView!!.setOnClickListener(this)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // Cancelled picks are ignored without a message.
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (data?.data == null) {
                    val info = resources.getString(R.string.unselected_file)
                    ToastHelper.showToast(info)
                } else {
                    val uri = data.data
                    this.handleSelectedVideo(uri)
                }
            }

        }
    }

    /**
     * super is not called, so back leaves the screen only through the dialog's finish.
     */
    override fun onBackPressed() {
        this.buildConfirmDialog(false)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.dismiss -> this.buildConfirmDialog(false)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_video_record)
        // A missing extra counts as true.
        this.recordFirstAudio = this.intent.getBooleanExtra("recordFirstAudio", true)
        // Views must be bound before onInitData and initCamera, since both use the lateinit
        // fields.
        this.onInitView()
        this.onInitData()
        this.initCamera()
    }

    override fun onPause() {
        super.onPause()
        this.cameraView!!.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grantResults value of 0 is PERMISSION_GRANTED. An empty array, as after a cancelled
        // request, grants nothing.
        var hasAllGranted = grantResults.isNotEmpty()
        val count = grantResults.size
        // Stops at the first non-zero entry. For example, [0, -1] gives false and [0, 0] gives
        // true.
        for (index in 0 until count) {
            val grantResult = grantResults[index]
            if (grantResult != 0) {
                hasAllGranted = false
                break
            }
        }
        if (hasAllGranted) {
            // An all-granted result for any other request code, such as the storage request,
            // changes nothing here.
            if (requestCode == PermissionHelper.cameraStorageAudioRequestCode) {
                this.cameraPermissionGranted = true
                this.cameraView!!.onResume()
            }
        } else {
            // Any denial closes the screen, whatever the request code.
            this.cameraPermissionGranted = false
            val message = this.resources.getString(R.string.not_get_perssion)
            ToastHelper.showToast(message)
            this.finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // This keeps the camera from opening before permission has been granted.
        if(this.cameraPermissionGranted) {
            this.cameraView!!.onResume()
        }
    }

    protected override fun onStart() {
        super.onStart()
        val decorView = this.window.decorView
        val option: Int

        // From KitKat on, both bars are hidden in sticky immersive mode; earlier versions hide
        // only the status bar. Running this in onStart applies it again each time the screen
        // becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            option = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        decorView.systemUiVisibility = option
    }

    companion object {
        private val RECORD_REQUEST_CODE = 1003

        /**
         * The activity is started for a result with request code 1003, which the caller matches in
         * its onActivityResult.
         */
        fun start(activity: BaseActivity, recordFirstAudio: Boolean) {
            val intent = Intent(activity, VideoRecordActivity::class.java)
            intent.putExtra("recordFirstAudio", recordFirstAudio)
            activity.startActivityForResult(intent, requestCode)
        }

        val requestCode: Int
            get() = RECORD_REQUEST_CODE
    }
}
