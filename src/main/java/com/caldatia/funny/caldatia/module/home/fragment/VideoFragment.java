/*
 * Shows a lazily loaded, pull-to-refresh grid of videos with a horizontal strip of category tags
 * as its single header row. A refresh resets paging and requests the free channel (channel 1, two
 * items), then requests the exciting channel (channel 2, ten per page) from that response's
 * success or empty callback. Later load-more calls continue paging channel 2 only. Both sections
 * share one list, and each section's first page is opened by a title row. Tapping a tag sets the
 * category filter sent with every request and restarts the refresh; tapping a video fetches its
 * play info and opens a preview screen, whose result updates that row's likes and views.
 */
package com.caldatia.funny.caldatia.module.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.caldatia.funny.caldatia.module.base.LazyLoadFragment;
import com.caldatia.funny.caldatia.module.home.activitys.FreeVideoActivity;
import com.caldatia.funny.caldatia.module.home.adapter.VideoGridAdapter;
import com.caldatia.funny.caldatia.module.home.adapter.TagListAdapter;
import com.caldatia.funny.caldatia.module.home.model.VideoCategory;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.home.repository.VideoRepository;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.caldatia.funny.caldatia.widget.adapter.HeaderWrapperAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public final class VideoFragment extends LazyLoadFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArrayList<VideoCategory> headerList;
    private TagListAdapter headerAdapter;
    /**
     * Number of header rows before the first video in the wrapper; adapter positions are list
     * indexes plus this, so list index 3 is adapter position 4.
     */
    private int headerCount = 1;
    private VideoGridAdapter adapter;
    private HeaderWrapperAdapter headerWrapper;
    private List<VideoItem> list;
    private boolean noMoreData;
    /**
     * True while a play-info request is pending; video clicks are ignored until onError or
     * onFinish clears it.
     */
    private boolean loading;
    /**
     * Paging state for the current channel: a refresh sets page 1, size 2, channel 1, and the
     * switch to channel 2 resets to page 1 with size 10.
     */
    private int page = 1;
    private int pageSize = 10;
    private int channel = 1;
    private int selectedCategory;//0所有类别
    private RecyclerView headerRecyclerView;

    /**
     * Order matters: initViews supplies recyclerView and refreshLayout, setupAdapter creates
     * headerWrapper that setupHeader adds its strip to, and setupRefresh starts the first load,
     * which needs list and headerList to exist.
     */
    @Override
    protected void loadData() {
        initViews(getRootView());
        setupAdapter(); //配置数据适配
        setupHeader();  //配置头部
        setupRefresh(); //配置刷新
        setupMoreClick();
    }

    private void setupMoreClick() {
        // Hands the current category list, as filled by loadVideoTypes, to the free-video screen.
        adapter.setOnMoreClickListener(itemView -> {
            FreeVideoActivity.Companion.start(getActivity(), headerList);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    private void setupAdapter() {
        list = new ArrayList<>();
        // Width given to the grid adapter is the full screen width minus 40dp in pixels, so a
        // 1080-pixel screen where 40dp is 120 pixels gives 960.
        int itemWidth = DisplayUtil.INSTANCE.getScreenWidth(getActivity()) - DisplayUtil.INSTANCE.dpToPx(getActivity(), 40.0F);
        adapter = new VideoGridAdapter(getActivity(), itemWidth, headerCount, 2, list, false);
        // The wrapper sits in front of the grid adapter so the category strip can take adapter
        // position 0.
        headerWrapper = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(headerWrapper);
        adapter.setOnVideoItemClickListener(position -> {
            // Clicks while a play-info request is in flight are dropped, so a second request
            // cannot start before the first ends; position indexes list directly.
            if (!loading) {
                openVideo(position);
            }
            return Unit.INSTANCE;
        });
    }

    private void setupHeader() {
        headerRecyclerView = new RecyclerView(getActivity());
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        headerList = new ArrayList<>();
        headerAdapter = new TagListAdapter(headerList);
        headerRecyclerView.setAdapter(headerAdapter);
        headerWrapper.addHeaderView(headerRecyclerView);
        headerAdapter.setOnItemClickListener(position -> {
            // Tapping the selected tag again clears the filter: with category 5 selected, a tap on
            // it gives 0, and a tap on a tag with id 7 gives 7.
            if (selectedCategory == headerList.get(position).getId()) {
                selectedCategory = 0;
            } else {
                selectedCategory = headerList.get(position).getId();
            }
            if (selectedCategory == 1) { //"All"分类按0请求
                selectedCategory = 0;
            }
            // The refresh listener resets paging and reloads with the new filter.
            refreshLayout.autoRefresh();
            return Unit.INSTANCE;
        });
    }

    private void setupRefresh() {
        // Blocks touches on the content while refreshing, so rows cannot be tapped while list is
        // cleared and refilled.
        refreshLayout.setDisableContentWhenRefresh(true);
        // Requests the first load; the onRefresh handler set just below does the reset and the
        // fetch.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                page = 1;
                // Only two free videos are asked for; channel 2 later uses pages of ten.
                pageSize = 2;
                channel = 1;
                noMoreData = false;
                // Clearing and notifying before the request keeps stale rows off screen and lets
                // onSuccess start with an empty list for the title row.
                list.clear();
                headerWrapper.notifyDataSetChanged();
                loadVideos();

                //视频分类当本地数据为空则重新请求
                if (headerList.size() == 0 || headerList.size() == 1) {
                    // A single tag may be the fallback All entry that updateHeaderList adds after
                    // a failed or empty load, so a refresh asks for categories again.
                    loadVideoTypes();
                }

                // Re-enables paging that an earlier empty or failed load turned off.
                refreshLayout.setNoMoreData(false);
                if (!refreshLayout.isEnableLoadMore()) {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // noMoreData is set to true only when a request returns no data, so here true means
                // no further page is requested.
                if (!noMoreData) {
                    refreshLayout.setNoMoreData(false);
                    // Continues with the current channel and page, which after a refresh are
                    // channel 2 and its next page of ten.
                    loadVideos();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    private void loadVideos() {
        VideoRepository.INSTANCE.loadVideos(page, pageSize, channel, selectedCategory, new ResultCallback<List<VideoItem>>() {
            @Override
            public void onEmpty() {
                super.onEmpty();
                // No free videos: the exciting channel is still loaded, as after a free page.
                if (channel == 1) {
                    page = 1;
                    channel = 2;
                    pageSize = 10;
                    loadVideos();
                    return;
                }
                // Channel 2 returned nothing, so paging stops until the next refresh clears this
                // flag.
                noMoreData = true;
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Paging is switched off only when nothing is shown; a failure on a later page
                // leaves it enabled.
                if (list.size() == 0) refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
                if (list.size() == 0) refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and the load-more indicators after 500 ms as successful,
                // without marking the end of the data.
                refreshLayout.finishRefresh(500, true);
                refreshLayout.finishLoadMore(500, true, false);
            }

            @Override
            public void onSuccess(List<VideoItem> dataResponse) {
                // A response that arrives after the fragment is detached is dropped, since
                // getString would throw without a context.
                if (!isAdded()) return;
                // Each channel's first page starts with a title row: price 0.0 and the free
                // caption for channel 1, price 1.0 and the exciting caption for channel 2.
                if (page == 1 && channel == 1) { // 如果是第一页，加一条标题
                    VideoItem item = new VideoItem();
                    item.setTitleItem(true);
                    item.setPrice(0.0);
                    item.setCaption(getString(R.string.free));
                    list.add(item);
                }
                if (page == 1 && channel == 2) { // 如果是第一页，加一条标题
                    VideoItem item = new VideoItem();
                    item.setTitleItem(true);
                    item.setCaption(getString(R.string.exciting));
                    item.setPrice(1.0);
                    list.add(item);
                }
                list.addAll(dataResponse);
                // Title rows count toward the size, so paging is disabled here only when nothing
                // at all was added.
                if (list.size() > 0) {
                    headerWrapper.notifyDataSetChanged();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // Trace: a refresh loads channel 1 page 1; its success switches to channel 2 page
                // 1 and loads again; that success sets page 2, so the next load-more asks for page
                // 2 of channel 2.
                if (channel == 1) {
                    page = 1;
                    channel = 2;
                    pageSize = 10;
                    loadVideos();//继续加载第二个频道
                } else {
                    VideoFragment.this.page++;
                }
            }
        });
    }

    private void loadVideoTypes() {
        // Categories are requested for the country id stored in preferences.
        VideoRepository.INSTANCE.loadVideoTypes(AppPrefs.INSTANCE.getCountryId(getActivity()), new ResultCallback<List<VideoCategory>>() {
            @Override
            public void onEmpty() {
                // Each outcome ends in updateHeaderList, so after any callback the strip holds at
                // least one tag.
                updateHeaderList();
                AppLog.instance.error(getLogTag(), "getVideoType  onDataEmpty");
            }

            @Override
            public void onFailure(String msg) {
                updateHeaderList();
            }

            @Override
            public void onError(Throwable e) {
                updateHeaderList();
            }

            @Override
            public void onSuccess(List<VideoCategory> dataResponse) {
                // Server categories replace whatever is shown, including the fallback tag.
                headerList.clear();
                headerList.addAll(dataResponse);
                updateHeaderList();
            }
        });
    }

    private void updateHeaderList() {
        // With no categories, a fallback All tag with id 1 is added; the click handler sends id 1
        // as 0, meaning no filter.
        if (headerList.size() == 0) {
            VideoCategory videoCategory = new VideoCategory();
            videoCategory.setId(1);
            videoCategory.setVideoType("All");
            videoCategory.setStatus(1);
            videoCategory.setEnabled(true);
            headerList.add(videoCategory);
        } else if (headerList.size() > 0) {
            // Otherwise only the first tag is marked enabled; the other tags keep the value they
            // arrived with.
            headerList.get(0).setEnabled(true);
        }
        headerAdapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two spans, matching the 2 passed to VideoGridAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Adds 10dp of spacing, passed as the second SpaceItemDecoration argument.
        int spacing = DisplayUtil.INSTANCE.dpToPx(getActivity(), 10.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, spacing, 0, 0));
    }

    private void openVideo(int position) {
        loading = true;
        Dialog loadingDialog = DialogUtils.INSTANCE.getLoadingDialog(getActivity(), getString(R.string.loading), false);
        loadingDialog.show();
        // The request uses the video id of the tapped row; the same position goes to the preview
        // screen and comes back in onActivityResult.
        VideoRepository.INSTANCE.loadPlayInfo(list.get(position).getVideoId(), new ResultCallback<VideoInfo>() {
            @Override
            public void onFailure(String msg) {
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.INSTANCE.closeDialog(loadingDialog);
                loading = false;
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
            }

            @Override
            public void onFinish() {
                loading = false;
                DialogUtils.INSTANCE.closeDialog(loadingDialog);
            }

            @Override
            public void onSuccess(VideoInfo dataResponse) {
                // The server's play info is completed with the uploader id, avatar, name, video id
                // and like count of the tapped row; the image is replaced only when the row has
                // one.
                dataResponse.setUserId(list.get(position).getVuserId());
                dataResponse.setAvatar(list.get(position).getUserHead());
                dataResponse.setNickName(list.get(position).getUserName());
                dataResponse.setVideoId(list.get(position).getVideoId());
                if (!TextUtils.isEmpty(list.get(position).getImgUrl())) {
                    dataResponse.setVideoImg(list.get(position).getImgUrl());
                }
                dataResponse.setLikeCount(list.get(position).getSupport());
                // Started from this fragment, so the result returns to onActivityResult here.
                UserPreviewActivity.Companion.start(VideoFragment.this, null, dataResponse, position);
            }

            @Override
            public void onPlayDenied() {
                // Shows the insufficient-balance message when playback is refused.
                ToastHelper.INSTANCE.showToast(getString(R.string.balance_is_insufficient_please_recharge_first));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == UserPreviewActivity.Companion.getRequestCode()) {
            // -1 is the default for a missing position extra, and such results are ignored.
            if (data == null) return;
            VideoInfo returnInfo = data.getParcelableExtra("videoUrl");
            int position = data.getIntExtra("position", -1);
            if (returnInfo == null || position == -1) return;
            list.get(position).setSupport(returnInfo.getLikeCount());
            // Applies the like count the preview reports and adds one view; for a row with 12
            // views the count becomes 13.
            list.get(position).setWatchNumber(list.get(position).getWatchNumber() + 1);
            // Offset by headerCount because the wrapper's position 0 is the category strip.
            headerWrapper.notifyItemChanged(position + headerCount);
        }
    }

    private HashMap viewCache;

    @Override
    public void clearCache() {
        // A cache that was never created is skipped.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
