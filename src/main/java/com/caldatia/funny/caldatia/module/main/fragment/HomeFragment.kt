/*
 * Shows a home screen with tab titles over a ViewPager and a row that reports the progress of
 * background uploads. On loading, loadData binds the views, wires the tabs and pager, then passes
 * each entry of AppConfig.pendingUploads to onVideoRecorded. That method records the file and
 * video flag in fields, shows the upload row and calls startUpload, which hands the files to
 * UploadManager. Upload callbacks store the progress and post delayed messages to UploadHandler,
 * which updates or hides the row on the handler's thread.
 */
package com.caldatia.funny.caldatia.module.main.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.account.AppConfig.INSTANCE as AppConfig
import com.caldatia.funny.caldatia.module.base.LazyLoadFragment
import com.caldatia.funny.caldatia.module.home.fragment.VideoFragment
import com.caldatia.funny.caldatia.module.main.activity.MainActivity
import com.caldatia.funny.caldatia.module.main.adapter.MainFragmentAdapter
import com.caldatia.funny.caldatia.net.ApiResponse
import com.caldatia.funny.caldatia.net.observer.ProgressObserver
import com.caldatia.funny.caldatia.net.upload.UploadManager
import com.caldatia.funny.caldatia.util.AppLog.instance as AppLog
import com.caldatia.funny.caldatia.util.ImageLoader.instance as ImageLoader
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.widget.RoundImageView
import com.shinelive.echat.R
import java.io.File
import java.lang.ref.WeakReference

class HomeFragment : LazyLoadFragment() {

    private var viewCache: HashMap<*, *>? = null

    private lateinit var searchImage: ImageView
    private lateinit var otherImage: ImageView
    private lateinit var newsText: TextView
    private lateinit var hotText: TextView
    private lateinit var videoText: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var lineNewImage: ImageView
    private lateinit var lineVideoImage: ImageView
    private lateinit var lineHotView: View
    private lateinit var linearUpload: LinearLayout
    private lateinit var imageHead: RoundImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleLayout: RelativeLayout
    private lateinit var divider: View

    /**
     * Built with the fragment, so its messages run on the looper of the thread that constructs the
     * fragment. Upload callbacks post codes 1 to 3 here rather than touching views directly.
     */
    private val uploadHandler = UploadHandler(this)
    private var uploadFile: File? = null;
    private var uploadVideo = false
    /**
     * Percentage from 0 to 100, written by onProgress and read later by UploadHandler when message
     * 1 is handled.
     */
    private var uploadProgress = 0
    private var selectedTab = 1
    private lateinit var pagerItems: List<Fragment>


    override fun getLayoutId(): Int {
        return R.layout.fragement_home
    }

    /**
     * The order matters: bindViews fills the lateinit views that setupTabs, setupViewPager and
     * onVideoRecorded use, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun loadData() {
        val view = rootView!!
        bindViews(view)
        setupTabs()
        setupViewPager()

        val pendingUploads = AppConfig.pendingUploads
        // Each pending entry restarts an upload. filePath is the file path, coverPath the cover path,
        // isVideo the video flag and description the description.
        for ((key, value) in pendingUploads) {
            AppLog.error("ffff", "  dddd " + AppConfig.pendingUploads.size)
            onVideoRecorded(File(value.filePath), value.coverPath, value.isVideo,value.description)
        }
    }


    override fun clearCache() {
        viewCache?.clear()
    }

    /**
     * The base view teardown runs first, then the cache is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    private fun setupViewPager() {
        pagerItems = listOf(VideoFragment())
        viewPager.adapter = MainFragmentAdapter(childFragmentManager, pagerItems)
        viewPager.currentItem = 1
    }

    private fun setupTabs() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Position 1 enlarges hotText to 18sp and shows its underline. Positions 0 and 2 both
            // enlarge videoText and show the video underline.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        lineNewImage.visibility = View.GONE
                        lineHotView.visibility = View.GONE
                        lineVideoImage.visibility = View.VISIBLE
                        newsText.textSize = 14f
                        hotText.textSize = 14f
                        videoText.textSize = 18f
                    }
                    1 -> {
                        lineNewImage.visibility = View.GONE
                        lineHotView.visibility = View.VISIBLE
                        lineVideoImage.visibility = View.GONE
                        newsText.textSize = 14f
                        hotText.textSize = 18f
                        videoText.textSize = 14f
                    }
                    2 -> {
                        lineNewImage.visibility = View.GONE
                        lineHotView.visibility = View.GONE
                        lineVideoImage.visibility = View.VISIBLE
                        newsText.textSize = 14f
                        hotText.textSize = 14f
                        videoText.textSize = 18f
                    }
                }
            }
        })
        // Both the news and video titles select page 0, and the hot title selects page 1.
        newsText.setOnClickListener {
            viewPager.currentItem = 0
        }
        hotText.setOnClickListener {
            viewPager.currentItem = 1
        }
        videoText.setOnClickListener {
            viewPager.currentItem = 0
        }
        otherImage.setOnClickListener {
            showPopupWindow()
        }

    }

    /**
     * The layout is inflated with no parent, so the popup's size comes from the WRAP_CONTENT
     * values passed to PopupWindow rather than from the layout's root parameters.
     */
    @SuppressLint("InflateParams")
    private fun showPopupWindow() {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_fragment_home, null)
        // The last argument, false, makes the popup not focusable.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        val all = contentView.findViewById<LinearLayout>(R.id.ll_all)
        val female = contentView.findViewById<LinearLayout>(R.id.ll_female)
        val male = contentView.findViewById<LinearLayout>(R.id.ll_male)
        // The all row gets a listener that does nothing when clicked.
        all.setOnClickListener(EmptyClickListener)

        popupWindow.isTouchable = true
        // With a non-null background drawable set below, a touch outside the popup dismisses it.
        popupWindow.isOutsideTouchable = true
        // 设置背景
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Drops down beneath videoText, shifted 200 pixels to the right.
        popupWindow.showAsDropDown(videoText, 200, 0)
    }

    private fun bindViews(view: View) {
        searchImage = view.findViewById(R.id.search)
        otherImage = view.findViewById(R.id.other)
        newsText = view.findViewById(R.id.news)
        hotText = view.findViewById(R.id.hot)
        videoText = view.findViewById(R.id.video)
        viewPager = view.findViewById(R.id.viewPager)
        lineNewImage = view.findViewById(R.id.line_new)
        lineVideoImage = view.findViewById(R.id.line_video)
        lineHotView = view.findViewById(R.id.line_hot)
        linearUpload = view.findViewById(R.id.ll_upload)
        imageHead = view.findViewById(R.id.head)
        progressBar = view.findViewById(R.id.progress)
        titleLayout = view.findViewById(R.id.rl_title)
        divider = view.findViewById(R.id.view)
        // The upload row starts hidden and appears only once onVideoRecorded runs.
        linearUpload.visibility = View.GONE
        imageHead.setBorderRadius(2)
        imageHead.setCorners(15)
        fitToStatusBar(divider)
    }

    /**
     * Holds the fragment through a WeakReference, so delayed messages waiting in the queue do not
     * keep the fragment alive.
     */
    class UploadHandler(fragment: HomeFragment) : Handler() {

        private val fragmentRef: WeakReference<HomeFragment>

        init {
            fragmentRef = WeakReference(fragment)
        }

        // 1: progress update, 2: upload finished, 3: upload failed
        override fun handleMessage(msg: Message?) {
            // Message 1 returns early and leaves the upload row visible. Only messages 2 and 3
            // fall through to hide it, and unknown codes are ignored.
            // A fragment that is gone or detached has no views or strings to update.
            if (fragmentRef.get()?.activity == null) return
            when (msg!!.what) {
                1 -> {
                    // Reads uploadProgress when the message is handled, not when it was posted. A
                    // message posted 500 ms earlier therefore shows the latest value.
                    fragmentRef.get()!!.progressBar.progress = fragmentRef.get()!!.uploadProgress;
                    return
                }
                // Reads uploadVideo at handling time, so it sees the flag set by the most recent
                // onVideoRecorded call. The cast requires the host activity to be MainActivity, or
                // it throws ClassCastException.
                2 -> if (fragmentRef.get()!!.uploadVideo && !fragmentRef.get()!!.activity!!.isFinishing) {
                    (fragmentRef.get()!!.activity!! as MainActivity).setLiveStatus(1)
                }
                3 ->
                    ToastHelper.showToast(fragmentRef.get()!!.getString(R.string.upload_fail))
                else -> {
                    return
                }
            }
            fragmentRef.get()!!.linearUpload.visibility = View.GONE
        }
    }


    /**
     * With no file set, nothing is uploaded and no message is posted.
     */
    private fun startUpload(coverPath: String?, description: String?) {
        if (uploadFile == null) {
            return
        }
        // Kept per upload: uploadFile is replaced when the next pending entry starts.
        val pendingPath = uploadFile!!.absolutePath
        // TextUtils.isEmpty is true for null and for "", so either value uploads without a cover
        // file.
        val img = if (!TextUtils.isEmpty(coverPath)) File(coverPath) else null
        UploadManager.getInstance().uploadFiles(uploadFile, img, uploadVideo, description, object : ProgressObserver<ApiResponse<Any>>() {
            override fun onStart() {
                AppLog.error("VideoRecordActivity", " onUpLoadStart")
            }

            override fun onProgress(bytesWritten: Int, contentLength: Int) {
                AppLog.error("VideoRecordActivity", " bytesWritten = " + bytesWritten + ",contentLength = " + contentLength)
                // Widened to Long before multiplying, so bytesWritten * 100 does not overflow Int
                // on files over about 21 MB. For example, 2,500,000 of 10,000,000 bytes gives 25.
                uploadProgress = (bytesWritten.toLong() * 100 / contentLength).toInt()
                // Each progress callback posts another message 1. The bar updates half a second
                // later with whatever percentage is current then.
                uploadHandler.sendEmptyMessageDelayed(1, 500)
            }

            override fun onSuccess(data: ApiResponse<Any>) {
                AppLog.error("VideoRecordActivity", " onUpLoadSuccess")
                // Posted before the activity check, so the row is hidden and the live status is
                // set even when the entry removal below is skipped.
                uploadHandler.sendEmptyMessageDelayed(2, 1000)
                // The pending entry is removed only while the fragment is attached. If it is
                // detached, the entry stays in pendingUploads.
                if (activity == null) {
                    return
                }
                // pendingUploads is keyed by absolute path. Removing the entry stops loadData from
                // restarting this upload.
                AppConfig.pendingUploads.remove(pendingPath)
                AppLog.error("FragmentHome", "待上传的文件列表数据为" + AppConfig.pendingUploads.size)

            }

            override fun onFailure(e: Throwable) {
                AppLog.error(tag, " onUpLoadFail  e = " + e.message)
                // After 500 ms, message 3 shows the failure toast and hides the upload row. The
                // pending entry is left in pendingUploads, so loadData starts this upload again.
                uploadHandler.sendEmptyMessageDelayed(3, 500)
            }
        })
    }

    /**
     * If the fragment has no root view yet, the call is dropped and no upload starts. loadData
     * replays pendingUploads once the view exists.
     */
    fun onVideoRecorded(uploadFile: File, coverPath: String?, isVideo: Boolean, description: String?) {
        if (rootView == null) {
            return
        }
        // Video uploads switch the pager to page 1 and other uploads to page 2.
        if (isVideo) {
            viewPager.currentItem = 1
        } else {
            viewPager.currentItem = 2
        }
        // These fields are shared by every upload. Each call replaces the file and flag that
        // earlier uploads set.
        this.uploadFile = uploadFile
        this.uploadVideo = isVideo
        linearUpload.visibility = View.VISIBLE
        // The row's round image shows the current user's avatar from AppConfig.
        ImageLoader.loadImage(this, AppConfig.getUserInfo().avatar, imageHead)
        startUpload(coverPath, description)
    }

    companion object {
        private val TAG = "b"
    }

    /**
     * A single stateless object that can be reused as a listener that ignores clicks.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: android.view.View?) {

        }

    }
}
