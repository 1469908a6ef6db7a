/*
 * Shows a screen where a recorded video gets a description and is queued for upload. onCreate
 * reads the three extras that start puts in the intent. onInitView then previews a thumbnail,
 * either decoded from the passed image path or generated from the video when none was given.
 * onInitData wires the back and release buttons. Release builds a PendingUpload from the fields
 * and the trimmed description, stores it in AppConfig.pendingUploads and returns to MainActivity.
 */
package com.caldatia.funny.caldatia.module.me.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.main.activity.MainActivity
import com.caldatia.funny.caldatia.module.model.PendingUpload
import com.caldatia.funny.caldatia.util.FileInfoUtil
import com.caldatia.funny.caldatia.util.ImagePicker
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.widget.RoundImageView
import com.shinelive.echat.R

class ReleaseVideoActivity : BaseActivity() {

    companion object {
        /**
         * Writes the extras under the same keys onCreate reads back; passing a null videoImage
         * makes onInitView generate the thumbnail from the video instead.
         */
        fun start(activity: Activity, videoPath: String,videoImage:String?,recordFirstAudio:Boolean) {
            val newIntent = Intent(activity, ReleaseVideoActivity::class.java).apply {
                putExtra("videoPath", videoPath)
                putExtra("videoImage",videoImage)
                putExtra("recordFirstAudio",recordFirstAudio)
            }
            activity.startActivity(newIntent)
        }
    }

    private lateinit var statusBarView: View
    private lateinit var backButton: ImageView
    private lateinit var playImage: ImageView
    private lateinit var videoImageView: RoundImageView
    private lateinit var titleView: TextView
    private lateinit var releaseView: TextView
    private lateinit var descEditText: EditText
    private lateinit var videoPath: String
    /**
     * Stays null until it is passed in or thumbnail generation succeeds; release copies whatever
     * value it holds at click time.
     */
    private var videoImagePath:String?=null
    private var recordFirstAudio=false

    override fun onInitView() {
        statusBarView = findViewById(R.id.view)
        backButton = findViewById(R.id.img_back)
        playImage = findViewById(R.id.play_img)
        videoImageView = findViewById(R.id.video_img)
        titleView = findViewById(R.id.tv_title)
        releaseView = findViewById(R.id.release)
        descEditText = findViewById(R.id.video_desc)
        applyStatusBarHeight(statusBarView)
        titleView.text = getString(R.string.release_title)

        // With no video path nothing is previewed, and the release click later refuses to queue
        // anything.
        if (TextUtils.isEmpty(videoPath)) {
            return
        }else{
            if(TextUtils.isEmpty(videoImagePath)){
                // The success branch moves onto the UI thread before touching the view and the
                // path field. On failure only a toast is shown and videoImagePath stays null, so
                // release warns again.
                ImagePicker.createVideoThumbnail(videoPath){isSuccess,bitmap->
                    if(isSuccess) {
                      runOnUiThread {
                          // The file name is fixed, so every generated thumbnail gets the same
                          // path under FileInfoUtil.basePath.
                          val imgPath = FileInfoUtil.basePath + "crop_head.jpg"
                          videoImagePath = imgPath
                          videoImageView.setImageBitmap(bitmap)
                      }
                    }else{
                        ToastHelper.showToast(getString(R.string.failed_to_get_the_video_thumbnail))
                    }
                }
            }else{
                // A caller-supplied cover is decoded synchronously, on the thread running
                // onInitView.
                val bitmap = BitmapFactory.decodeFile(videoImagePath)
                videoImageView.setImageBitmap(bitmap)
            }
        }
    }

    override fun onInitData() {
        backButton.setOnClickListener {
            finish()
        }
        releaseView.setOnClickListener {
            // An empty video path stops release with a toast, and nothing is queued.
            if(TextUtils.isEmpty(videoPath)){
                ToastHelper.showToast(getString(R.string.select_video_is_null))
                return@setOnClickListener
            }
            // A missing thumbnail only shows a warning. Release still goes on, and the upload
            // cover path is left empty.
            if(TextUtils.isEmpty(videoImagePath)){
                ToastHelper.showToast(getString(R.string.failed_to_get_the_video_thumbnail))
            }
           // filePath holds the video path, coverPath the thumbnail path, description the trimmed description,
           // and video the recordFirstAudio flag.
           val upload = PendingUpload(PendingUpload.getCode1001())
            upload.filePath = videoPath
            upload.coverPath = videoImagePath
            upload.description = descEditText.text.toString().trim()
            upload.isVideo=recordFirstAudio
            if (TextUtils.isEmpty(upload.filePath))
                return@setOnClickListener
            // The upload is stored in pendingUploads under its video path, and then MainActivity is
            // opened.
            AppConfig.pendingUploads[upload.filePath!!] = upload
            // CLEAR_TOP finishes the activities above an existing MainActivity in the task,
            // including this one, so the user lands back on it.
            startActivity(Intent(this,MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_video)
        // The fields must be filled before onInitView and onInitData run, because both read them.
        videoPath = intent.getStringExtra("videoPath")
        videoImagePath=intent.getStringExtra("videoImage")
        recordFirstAudio=intent.getBooleanExtra("recordFirstAudio",false)
        // setContentView has to come first, since onInitView looks up views in the inflated
        // layout.
        onInitView()
        onInitData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the transparent status bar is applied again after returning
        // from another screen.
        makeStatusBarTransparent()
    }
}
