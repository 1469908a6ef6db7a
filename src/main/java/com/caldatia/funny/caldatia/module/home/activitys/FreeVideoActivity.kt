/*
 * Shows a paged two-column grid of free videos, with an optional horizontal row of category tags
 * above it, and opens a preview screen for a tapped video. onCreate reads the tag list passed by
 * start and then builds the views, the grid adapter wrapped in a HeaderWrapperAdapter, the tag
 * header and the pull-to-refresh handlers, in that order, since each step uses what an earlier one
 * created. Refresh and load-more both go through requestData, which shares page, noMoreData and
 * list with them and advances page only after a successful reply. A tapped item loads its play
 * info, which is merged with the item's own fields and handed to the preview screen, and that
 * screen's result updates the item's like and watch counts.
 */
package com.caldatia.funny.caldatia.module.home.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldatia.funny.caldatia.net.ResultCallback
import com.caldatia.funny.caldatia.util.DialogUtils
import com.caldatia.funny.caldatia.util.DisplayUtil
import com.caldatia.funny.caldatia.util.ToastHelper.INSTANCE as ToastHelper
import com.caldatia.funny.caldatia.module.base.BaseActivity
import com.caldatia.funny.caldatia.module.home.adapter.VideoGridAdapter
import com.caldatia.funny.caldatia.module.home.adapter.TagListAdapter
import com.caldatia.funny.caldatia.module.home.model.VideoItem
import com.caldatia.funny.caldatia.module.home.model.VideoCategory
import com.caldatia.funny.caldatia.module.home.repository.VideoRepository.INSTANCE as VideoRepository
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity.Companion as UserPreviewActivity
import com.caldatia.funny.caldatia.module.main.model.VideoInfo
import com.caldatia.funny.caldatia.widget.adapter.HeaderWrapperAdapter
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.shinelive.echat.R

/**
 * 免费视频
 */

class FreeVideoActivity : BaseActivity() {

    /**
     * Next page to request. A refresh resets it to 1, and each successful reply raises it by one.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Sent unchanged as the video type on every list request.
     */
    private var videoType = 1
    /**
     * Category sent with each list request. It is 0 when no tag is selected, and also when the tag
     * with id 1 is chosen.
     */
    private var selectedType = 0
    /**
     * An empty reply (code 1001, which reaches onStart) sets this to true. The load-more listener
     * only requests again while it is false.
     */
    private var noMoreData = false
    // 1 when the category header row is shown, 0 otherwise
    private var headerCount = 1
    /**
     * True while a preview's play info is loading, so further taps on the grid are ignored until a
     * callback clears it.
     */
    private var loading = false

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var headerRecyclerView: RecyclerView
    private lateinit var relativeLayout: RelativeLayout
    private lateinit var imageBack: ImageView
    private lateinit var textTitle: TextView
    private lateinit var adapter: VideoGridAdapter
    private lateinit var headerAdapter: TagListAdapter
    private lateinit var headerWrapper: HeaderWrapperAdapter
    /**
     * Videos shown in the grid. The adapter is built on this same list, so items added here appear
     * once headerWrapper is notified.
     */
    private lateinit var list: MutableList<VideoItem>
    private lateinit var headerList: MutableList<VideoCategory>

    /**
     * Views must be found here before initAdapter and initHeader use recyclerView.
     */
    override fun onInitView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        relativeLayout = findViewById(R.id.relative)
        textTitle = findViewById(R.id.title)
        imageBack = findViewById(R.id.back)

        relativeLayout.setBackgroundResource(R.drawable.background_gradien_535959_to_313443)

        val spaceView = findViewById<View>(R.id.space)
        // The spacer is as tall as the status bar, so the title bar sits below the status bar that
        // onResume makes transparent.
        spaceView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this))

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(SpaceItemDecoration(0, DisplayUtil.dpToPx(this, 10f), 0, 0))

        textTitle.text = getString(R.string.free_video)
    }

    override fun onInitData() {

        imageBack.setOnClickListener {
            finish()
        }
    }

    /**
     * headerCount must be settled before initAdapter passes it to the grid adapter, and
     * headerWrapper must exist before initHeader adds the tag row to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_video)
        headerList = mutableListOf()
        // The extra and key names match those written by start.
        headerList.addAll(intent.getBundleExtra("bundle").getParcelableArrayList("typeList"))
        if (headerList.size == 0) {
            headerCount = 0
        }
        onInitView()
        initAdapter()
        onInitData()
        initHeader()
        initRefresh()
    }

    private fun initRefresh() {
        smartRefreshLayout.setDisableContentWhenRefresh(true)
        smartRefreshLayout.autoRefresh()
        // A refresh starts over from page 1 with a cleared list. The grid is notified at once, so
        // it shows empty until the new first page arrives.
        smartRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            noMoreData = false
            list.clear()
            headerWrapper.notifyDataSetChanged()
            requestData()
            // Load-more is turned back on here because onEmpty or a failed reply may have disabled
            // it.
            smartRefreshLayout.setNoMoreData(false)
            if (!smartRefreshLayout.isEnableLoadMore()) {
                smartRefreshLayout.setEnableLoadMore(true)
            }
        })
        // Once noMoreData is set, load-more only closes the footer and marks it as having no more
        // data, without requesting.
        smartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            if (noMoreData) {
                smartRefreshLayout.finishLoadMore()
                smartRefreshLayout.setNoMoreData(true)
            } else {
                smartRefreshLayout.setNoMoreData(false)
                requestData()
            }
        })
    }

    private fun initHeader() {
        headerRecyclerView = RecyclerView(this)
        headerRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        headerRecyclerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (headerRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DisplayUtil.dpToPx(this, 10f)
        headerAdapter = TagListAdapter(headerList)
        headerRecyclerView.adapter = headerAdapter
        // The tag row is added only when tags were passed, matching the headerCount given to the
        // grid adapter.
        if (headerCount > 0) headerWrapper.addHeaderView(headerRecyclerView)
        if (headerList.size > 0) {
            // The first tag starts marked as enabled. Clicks below change selectedType but not
            // this flag.
            headerList[0].enabled = true
        }
        headerAdapter.notifyDataSetChanged()
        // Tapping the selected tag again clears the filter. Example: with selectedType 0, tapping
        // the tag with id 3 sets it to 3, and tapping that tag again sets it back to 0.
        headerAdapter.setOnItemClickListener { position ->
            selectedType = if (selectedType == headerList[position].id) {
                0
            } else {
                headerList[position].id
            }
            // Tag id 1 is "All", which is requested as 0, as in VideoFragment.
            if (selectedType == 1) {
                selectedType = 0
            }
            // autoRefresh runs the refresh listener, which reloads from page 1 with the new
            // selectedType.
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun initAdapter() {
        list = mutableListOf()
        // Item width is the screen width minus 40dp. For example, 1080px at density 3 gives 960px.
        // headerCount and a column count of 2 are passed along.
        adapter = VideoGridAdapter(this, DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 40f), headerCount, 2, list, false)
        headerWrapper = HeaderWrapperAdapter(adapter)
        recyclerView.adapter = headerWrapper
        adapter.setOnVideoItemClickListener { position ->
            if (!loading) {
                loadAndOpenPreview(position)
            }
        }
    }

    private fun loadAndOpenPreview(position: Int) {
        loading = true
        val dialog = DialogUtils.getLoadingDialog(this, getString(R.string.loading), false)
        dialog.show()
        VideoRepository.loadPlayInfo(list[position].videoId, object : ResultCallback<VideoInfo>() {
            override fun onSuccess(dataResponse: VideoInfo) {
                // Fields from the grid item overwrite those in the play info. imgUrl is applied
                // only when it is not empty, so otherwise the reply's image stays.
                dataResponse.userId = list[position].vuserId
                dataResponse.avatar = list[position].userHead
                dataResponse.nickName = list[position].userName
                dataResponse.videoId = list[position].videoId
                if (!TextUtils.isEmpty(list[position].imgUrl)) {
                    dataResponse.videoImg = list[position].imgUrl
                }
                dataResponse.likeCount = list[position].support
                // The position is passed so that onActivityResult can map the returned counts back
                // to this item.
                UserPreviewActivity.start(this@FreeVideoActivity, null, dataResponse, position)
            }

            // This only shows a toast. Unlike onError, it does not clear loading or close the
            // dialog itself.
            override fun onFailure(message: String?) {
                ToastHelper.showToast(getString(R.string.network_or_service_error))
            }

            override fun onError(throwable: Throwable) {
                DialogUtils.closeDialog(dialog)
                loading = false
                ToastHelper.showToast(getString(R.string.network_or_service_error))
            }

            override fun onFinish() {
                loading = false
                DialogUtils.closeDialog(dialog)
            }
        })
    }

    private fun requestData() {
        VideoRepository.loadVideos(page, pageSize, videoType, selectedType, object : ResultCallback<List<VideoItem>>() {
            // An empty reply stops paging: noMoreData is set, load-more is disabled, and page is
            // left unchanged. A page-1 reply closes the refresh header, and any later reply closes
            // the footer.
            override fun onEmpty() {
                super.onEmpty()
                noMoreData = true
                smartRefreshLayout.setEnableLoadMore(false)
                if (page == 1) {
                    smartRefreshLayout.finishRefresh(500, true)
                } else {
                    // The third argument marks the footer as having no more data.
                    smartRefreshLayout.finishLoadMore(500, true, true)
                }
            }

            override fun onSuccess(dataResponse: List<VideoItem>) {
                if (page == 1) {
                    smartRefreshLayout.finishRefresh(500, true)
                } else {
                    smartRefreshLayout.finishLoadMore(500, true, false)
                }
                list.addAll(dataResponse)
                // If the list is still empty after a first page with no items, load-more is turned
                // off, since there is nothing to extend.
                if (list.size > 0) {
                    headerWrapper.notifyDataSetChanged()
                } else {
                    smartRefreshLayout.setEnableLoadMore(false)
                }
                // Example: a first page of 10 items leaves the list with 10 entries and page at 2.
                page++
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // Both the refresh and load-more states are finished as failed, because the reply
                // does not say which one started the request.
                smartRefreshLayout.finishRefresh(1000, false)
                smartRefreshLayout.finishLoadMore(1000, false, true)
                if (list.size == 0) {
                    smartRefreshLayout.setEnableLoadMore(false)
                }
            }

            override fun onError(throwable: Throwable) {
                smartRefreshLayout.finishRefresh(1000, false)
                smartRefreshLayout.finishLoadMore(1000, false, true)
                throwable.printStackTrace()
                ToastHelper.showToast(getString(R.string.network_or_service_error))
                if (list.size == 0) {
                    // Unlike onFailure, this keeps load-more enabled when the list is empty, so
                    // the user can still pull up to retry.
                    smartRefreshLayout.setEnableLoadMore(true)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, so the transparent status bar is restored after returning from
        // the preview screen.
        makeStatusBarTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == UserPreviewActivity.requestCode) {
            if (data == null) {
                return
            }
            // The updated VideoInfo is read from the "videoUrl" extra. A missing position gives
            // -1, and the update is skipped.
            val videoInfo = data.getParcelableExtra<VideoInfo>("videoUrl")
            val position = data.getIntExtra("position", -1)
            if (videoInfo != null && position != -1) {
                list[position].support = videoInfo.likeCount
                // The watch count goes up by one for each preview that returns RESULT_OK.
                list[position].watchNumber = list[position].watchNumber + 1
                // The header row takes wrapper position 0 when shown. So item 4 is refreshed at
                // position 5, or at 4 when there are no tags.
                headerWrapper.notifyItemChanged(position + headerCount)
            }
        }
    }

    companion object {

        private const val TAG = "FreeVideoActivity"

        /**
         * The tag list is wrapped in a Bundle under "typeList" and passed as the "bundle" extra,
         * which is what onCreate reads.
         */
        fun start(activity: Activity, typeList: ArrayList<VideoCategory>) {
            val intent = Intent(activity, FreeVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("typeList", typeList)
            intent.putExtra("bundle", bundle)
            activity.startActivity(intent)
        }
    }
}
