/*
 * Shows a paged watch history as a two-column grid backed by historyList. onCreate sets up the
 * views, then the grid, then the refresh layout. Pull-to-refresh restarts at page 1, and pull-up
 * asks for pageIndex; loadHistory updates pageIndex and noMoreData from each reply. Tapping a cell
 * fetches play info through VideoRepository, fills in the cell's fields and opens
 * UserPreviewActivity. onActivityResult writes the returned like count back into that cell and
 * adds one to its watch count.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.home.repository.VideoRepository;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.adapter.WatchHistoryAdapter;
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.VideoBrief;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class WatchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View statusBarView;
    /**
     * Created in initRecyclerView with historyList; every change to the list below is followed by
     * a notify call on this adapter.
     */
    private WatchHistoryAdapter adapter;
    /**
     * Set to true by onEmpty and back to false by refresh. While true, load-more does not
     * send another request.
     */
    private boolean noMoreData;
    /**
     * Set from a cell tap until the play-info request reports onSuccess, onFinish or onError;
     * while it is set, WatchHistoryItemClickListener ignores taps.
     */
    private boolean isRequesting;

    /**
     * position indexes historyList, and the callbacks read historyList.get(position) again, so the
     * list must not shrink between the tap and the reply.
     */
    private void openPreview(final int position) {
        isRequesting = true;
        DialogUtils dialogUtils = DialogUtils.INSTANCE;
        String loadingText = this.getString(R.string.loading);
        final Dialog dialog = dialogUtils.getLoadingDialog(this, loadingText, false);
        dialog.show();
        VideoRepository repository = VideoRepository.INSTANCE;
        VideoBrief item = this.historyList.get(position);
        repository.loadPlayInfo(item.getVideoId(), new ResultCallback<VideoInfo>() {
            @Override
            public void onSuccess(VideoInfo dataResponse) {
                isRequesting = false;
                // The server's play info is completed with the owner, avatar, name, id, cover and
                // like count from the history item. The same position is passed on so that
                // onActivityResult can match the result to its cell.
                dataResponse.setUserId(historyList.get(position).getUserId());
                dataResponse.setAvatar(historyList.get(position).getUserHead());
                dataResponse.setNickName(historyList.get(position).getUserName());
                dataResponse.setVideoId(historyList.get(position).getVideoId());
                dataResponse.setVideoImg(historyList.get(position).getImgUrl());
                dataResponse.setLikeCount(historyList.get(position).getSupport());
                UserPreviewActivity.Companion.start(WatchHistoryActivity.this, null, dataResponse, position);
            }

            @Override
            public void onFinish() {
                // Both onFinish and onError close the loading dialog and clear the flag.
                isRequesting = false;
                DialogUtils.INSTANCE.closeDialog(dialog);
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.INSTANCE.closeDialog(dialog);
                isRequesting = false;
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = WatchHistoryActivity.this.getString(R.string.network_or_service_error);
                toastHelper.showToast(message);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = WatchHistoryActivity.this.getString(R.string.network_or_service_error);
                toastHelper.showToast(message);
            }

            @Override
            public void onPlayDenied() {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = WatchHistoryActivity.this.getString(R.string.balance_is_insufficient_please_recharge_first);
                toastHelper.showToast(message);
            }
        });
    }

    private void initRefresh() {
        // Content is disabled during a refresh, so taps cannot reach cells while historyList is
        // being replaced.
        this.refreshLayout.setDisableContentWhenRefresh(true);
        this.refreshLayout.autoRefresh();
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout layout) {
                // A refresh restarts paging: page 1, noMoreData cleared, and load-more turned back
                // on in case an earlier empty result or failure switched it off.
                pageIndex = 1;
                noMoreData = false;
                loadHistory();
                refreshLayout.setNoMoreData(false);
                if (!refreshLayout.isEnableLoadMore()) {
                    refreshLayout.setEnableLoadMore(true);
                }

            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // After an empty page, pull-up ends at once and shows the no-more-data footer
                // without sending a request.
                if (noMoreData) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                    loadHistory();
                }

            }
        });
    }

    private void initRecyclerView() {
        Context context = this;
        // Two columns; both spacing values are 15 dp, passed through DisplayUtil.dpToPx.
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ItemClickListener listener = new WatchHistoryItemClickListener();
        this.adapter = new WatchHistoryAdapter(this.historyList, context, listener);
        this.recyclerView.setAdapter(this.adapter);
        DisplayUtil displayUtil = DisplayUtil.INSTANCE;
        int leftRight = displayUtil.dpToPx(context, 15.0F);
        int topBottom = displayUtil.dpToPx(context, 15.0F);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(0, leftRight, topBottom, 0));
    }

    private List<VideoBrief> historyList = new ArrayList<>();
    /**
     * pageIndex is the next page to request and starts at 1; pageSize is sent as the page length
     * with each request.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private void loadHistory() {
        // The page number is copied when the request is sent. The callback answers that copy, so a
        // late reply is taken as the page it asked for.
        int page = pageIndex;
        int size = pageSize;
        ResultCallback<List<VideoBrief>> callback = new ResultCallback<List<VideoBrief>>() {
            @Override
            public void onSuccess(List<VideoBrief> dataResponse) {
                // page 1 covers both the first automatic load and every pull-to-refresh.
                if (page == 1) {
                    refreshLayout.finishRefresh(500, true);
                    // a first page replaces whatever was loaded before
                    historyList.clear();
                } else {
                    refreshLayout.finishLoadMore(500, true, false);
                }

                // Example: page 1 returns 15 items, so pageIndex becomes 2 and the next pull-up
                // asks for page 2 with size 15.
                pageIndex = page + 1;
                historyList.addAll(dataResponse);
                // An empty list also turns load-more off.
                if (historyList.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // Both indicators close as failed, whichever one was running, with a 1000 ms delay
                // against the 500 ms used on success.
                refreshLayout.finishRefresh(1000, false);
                refreshLayout.finishLoadMore(1000, false, true);
                throwable.printStackTrace();
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = WatchHistoryActivity.this.getString(R.string.network_or_service_error);
                toastHelper.showToast(message);
                // With nothing loaded, load-more is turned back on so a pull-up sends the request
                // again.
                if (historyList.size() == 0) {
                    refreshLayout.setEnableLoadMore(true);
                }

            }

            @Override
            public void onFailure(String msg) {
                // A failure with an empty list turns load-more off, unlike onError; only a
                // pull-to-refresh turns it back on.
                refreshLayout.finishRefresh(1000, false);
                refreshLayout.finishLoadMore(1000, false, true);
                if (historyList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                }

            }

            @Override
            public void onEmpty() {
                // Leaves pageIndex unchanged. An empty first page empties the list; a later one
                // leaves it, and only the flag and the indicators are updated.
                if (page == 1) {
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                }
                noMoreData = true;
                refreshLayout.finishRefresh(500, true);
                // Both indicators end with no-more-data set, so the footer marks the end of the
                // list.
                refreshLayout.finishLoadMore(500, true, true);
            }
        };
        MeApi.INSTANCE.loadWatchHistory(page, size, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_watch_history);
        this.onInitView();
        this.onInitData();
        // initRecyclerView must come before initRefresh, because autoRefresh can lead to
        // loadHistory, whose callbacks use the adapter that only initRecyclerView creates.
        this.initRecyclerView();
        this.initRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.makeStatusBarTransparent();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        this.backImage = this.findViewById(R.id.img_back);
        this.titleText = this.findViewById(R.id.tv_title);
        this.recyclerView = this.findViewById(R.id.rlvVideoHistory);
        this.refreshLayout = this.findViewById(R.id.smartRefreshLayout);
        this.titleText.setText(this.getText(R.string.Watch_history));
        this.statusBarView = this.findViewById(R.id.view);
        this.applyStatusBarHeight(this.statusBarView);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        this.backImage.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply carrying UserPreviewActivity's request code is handled. The
        // position extra defaults to -1, so a reply without a position is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UserPreviewActivity.Companion.getRequestCode()) {
                if (data == null) {
                    return;
                }

                // The VideoInfo comes back under the key videoUrl; position is the index
                // openPreview passed on and must still be valid in historyList.
                VideoInfo videoInfo = (VideoInfo) data.getParcelableExtra("videoUrl");
                int position = data.getIntExtra("position", -1);
                if (videoInfo != null && position != -1) {
                    this.historyList.get(position).setSupport(videoInfo.getLikeCount());
                    VideoBrief item = this.historyList.get(position);
                    // Each returned preview counts as one more view, so a count of 41 becomes 42,
                    // and only that cell is redrawn.
                    item.setWatchNumber(item.getWatchNumber() + 1);
                    this.adapter.notifyItemChanged(position);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null) {
            if (viewId.intValue() == R.id.img_back) {
                this.finish();
            }
        }
    }

    public final class WatchHistoryItemClickListener implements ItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            // A tap while a play-info request is open is dropped, not queued.
            if (!isRequesting) {
                openPreview(position);
            }
        }
    }
}
