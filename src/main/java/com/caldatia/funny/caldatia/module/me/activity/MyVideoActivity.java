/*
 * Shows a paged two-column grid of VideoInfo items fetched with MeApi.getMyVideos, with
 * pull-to-refresh and load-more supplied by a SmartRefreshLayout. onCreate binds the views, builds
 * the grid and its adapter over videoList, and then configures the refresh layout, whose listeners
 * call loadVideos. The listeners and the network callback share pageIndex, noMoreData and
 * videoList. A refresh resets all three, each delivered page advances pageIndex, and an empty
 * result sets noMoreData so that later page requests are skipped. Tapping a grid item opens
 * UserPreviewActivity for that entry.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.me.adapter.MyVideoAdapter;
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.VideoInfo;
import com.caldatia.funny.caldatia.net.ResultCallback;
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

/**
 * The activity is its own click listener, which onInitData attaches to the back image.
 */
public final class MyVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView videoRecyclerView;
    private View statusBarView;
    private MyVideoAdapter myVideoAdapter;
    // Set once the server reports that no further pages exist
    private boolean noMoreData;
    /**
     * The same list instance is handed to MyVideoAdapter in setupRecyclerView, and this class only
     * changes it in place before notifying the adapter, so it must not be reassigned.
     */
    private List<VideoInfo> videoList = new ArrayList<>();
    /**
     * One-based number of the page the next request asks for; a refresh sets it back to 1 and each
     * onDataLoaded adds one.
     */
    private int pageIndex = 1;
    /**
     * Number of items requested per page.
     */
    private int pageSize = 15;

    /**
     * These static accessors give the anonymous listener and callback classes access to private
     * state; the getters for the refresh layout and adapter throw through Intrinsics if that field
     * has not been assigned yet.
     */
    private static final List<VideoInfo> getVideoList(MyVideoActivity activity) {
        return activity.videoList;
    }

    private static final void setPageIndex(MyVideoActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    private static final void setNoMoreData(MyVideoActivity activity, boolean noMoreData) {
        activity.noMoreData = noMoreData;
    }

    private static final int getPageIndex(MyVideoActivity activity) {
        return activity.pageIndex;
    }

    private static final boolean hasNoMoreData(MyVideoActivity activity) {
        return activity.noMoreData;
    }

    private static final void resetVideoList(MyVideoActivity activity) {
        activity.resetVideoList();
    }

    /**
     * Throws if onInitView has not yet bound the refresh layout.
     */
    private static final SmartRefreshLayout getRefreshLayout(MyVideoActivity activity) {
        SmartRefreshLayout refreshLayout = activity.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        return refreshLayout;
    }

    /**
     * Throws if setupRecyclerView has not yet created the adapter.
     */
    private static final MyVideoAdapter getAdapter(MyVideoActivity activity) {
        MyVideoAdapter adapter = activity.myVideoAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myVideoAdapter");
        }

        return adapter;
    }

    /**
     * Needs onInitView to have bound videoRecyclerView, and must run before setupRefreshLayout
     * because refresh handling goes through myVideoAdapter.
     */
    private final void setupRecyclerView() {
        RecyclerView recyclerView = this.videoRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
        }

        Context context = this;
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter gets the shared videoList and an inner click listener that reads the same
        // list by position.
        this.myVideoAdapter = new MyVideoAdapter(context, this.videoList, new VideoItemClickListener());
        RecyclerView adapterRecyclerView = this.videoRecyclerView;
        if (adapterRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
        }

        MyVideoAdapter adapter = this.myVideoAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myVideoAdapter");
        }

        adapterRecyclerView.setAdapter(adapter);
        RecyclerView decorRecyclerView = this.videoRecyclerView;
        if (decorRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
        }

        if (decorRecyclerView == null) {
            Intrinsics.throwNpe();
        }

        // Both spacings are 15dp, converted to pixels for the current screen by DisplayUtil.
        int spacingPx = DisplayUtil.INSTANCE.dpToPx(context, 15.0F);
        int secondSpacingPx = DisplayUtil.INSTANCE.dpToPx(context, 15.0F);
        decorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, spacingPx, secondSpacingPx, 0));
    }

    /**
     * Empties the list and tells the adapter, then inserts a fresh VideoInfo with position 1 at
     * index 0 and reports that insert. After a reset the list holds exactly that one entry, and
     * page data is appended after it.
     */
    private final void resetVideoList() {
        this.videoList.clear();
        MyVideoAdapter adapter = this.myVideoAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myVideoAdapter");
        }

        adapter.notifyDataSetChanged();
        VideoInfo firstItem = new VideoInfo();
        firstItem.setPosition(1);
        this.videoList.add(0, firstItem);
        MyVideoAdapter insertAdapter = this.myVideoAdapter;
        if (insertAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myVideoAdapter");
        }

        insertAdapter.notifyItemInserted(0);
    }

    private final void setupRefreshLayout() {
        SmartRefreshLayout refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        // Content input is blocked while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        // Asks the layout to start a refresh as soon as the screen is set up.
        refreshLayout.autoRefresh();
        refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout layout) {
                // Paging state must be reset before loadVideos. The request then asks for page 1,
                // and the callback sees pageIndex 1 and ends the refresh rather than a load-more.
                setPageIndex(MyVideoActivity.this, 1);
                setNoMoreData(MyVideoActivity.this, false);
                resetVideoList(MyVideoActivity.this);
                loadVideos();
                // Clears the layout's no-more-data state and re-enables load-more, undoing what
                // onEmpty or an empty-list branch in the callback may have set.
                getRefreshLayout(MyVideoActivity.this).setNoMoreData(false);
                if (!getRefreshLayout(MyVideoActivity.this).isEnableLoadMore()) {
                    getRefreshLayout(MyVideoActivity.this).setEnableLoadMore(true);
                }

            }
        });
        refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        // Next-page listener. It depends on noMoreData, which only onEmpty sets and only the
        // listener above clears.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Intrinsics.checkParameterIsNotNull(refreshlayout, "refreshlayout");
                // Load the next page unless the last page has already been reached
                if (!hasNoMoreData(MyVideoActivity.this)) {
                    getRefreshLayout(MyVideoActivity.this).setNoMoreData(false);
                    loadVideos();
                } else {
                    // Ends the pulled-up footer at once and keeps it in its no-more-data state,
                    // without making a request.
                    getRefreshLayout(MyVideoActivity.this).finishLoadMore();
                    getRefreshLayout(MyVideoActivity.this).setNoMoreData(true);
                }

            }

        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        View view = this.findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        this.backImage = (ImageView) view;
        view = this.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.titleView = (TextView) view;
        view = this.findViewById(R.id.mSmartRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mSmartRefreshLayout)");
        this.smartRefreshLayout = (SmartRefreshLayout) view;
        view = this.findViewById(R.id.videoRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.videoRecyclerView)");
        this.videoRecyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.view)");
        this.statusBarView = view;
        TextView title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }

        Context context = this;
        title.setText(context.getText(R.string.Your_video_clip));
        View statusBarView = this.statusBarView;
        if (statusBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        this.applyStatusBarHeight(statusBarView);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView back = this.backImage;
        if (back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }

        back.setOnClickListener(this);
    }

    /**
     * Requests page pageIndex with pageSize items. Example: after a refresh, page 1 arrives,
     * finishRefresh runs and pageIndex becomes 2; the next load-more asks for page 2, and that
     * response calls finishLoadMore instead. pageIndex only advances in onDataLoaded, so an error,
     * failure or empty result leaves it unchanged, and the next request asks for the same page
     * again.
     */
    public final void loadVideos() {
        MeApi.INSTANCE.getMyVideos(this.pageIndex, this.pageSize, new ResultCallback() {
            public void onDataLoaded(List<VideoInfo> dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                // pageIndex is read before it is incremented, so it tells whether this response
                // answers a refresh (page 1) or a load-more.
                if (getPageIndex(MyVideoActivity.this) == 1) {
                    getRefreshLayout(MyVideoActivity.this).finishRefresh(500, true);
                } else {
                    getRefreshLayout(MyVideoActivity.this).finishLoadMore(500, true, false);
                }

                MyVideoActivity activity = MyVideoActivity.this;
                setPageIndex(activity, getPageIndex(activity) + 1);
                // New items are appended after the existing ones, so after a refresh they come
                // after the entry that resetVideoList inserted.
                getVideoList(MyVideoActivity.this).addAll(dataResponse);
                if (getVideoList(MyVideoActivity.this).size() > 0) {
                    getAdapter(MyVideoActivity.this).notifyDataSetChanged();
                } else {
                    getRefreshLayout(MyVideoActivity.this).setEnableLoadMore(false);
                }

            }

            @Override
            public void onSuccess(Object response) {
                // Forwards the raw response to onDataLoaded, cast to a List.
                this.onDataLoaded((List) response);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Ends both a running refresh and a running load-more as unsuccessful after 1000
                // ms. Only one of them is normally active, so both are closed.
                getRefreshLayout(MyVideoActivity.this).finishRefresh(1000, false);
                getRefreshLayout(MyVideoActivity.this).finishLoadMore(1000, false, true);
                e.printStackTrace();
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = MyVideoActivity.this.getString(R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.network_or_service_error)");
                toastHelper.showToast(message);
                // With nothing in the list, load-more is switched back on; onFailure switches it
                // off in the same case.
                if (getVideoList(MyVideoActivity.this).size() == 0) {
                    getRefreshLayout(MyVideoActivity.this).setEnableLoadMore(true);
                }

            }

            @Override
            public void onEmpty() {
                // Sets noMoreData without advancing pageIndex, and closes both animations as
                // successful with the footer in its no-more-data state.
                setNoMoreData(MyVideoActivity.this, true);
                getRefreshLayout(MyVideoActivity.this).finishRefresh(500, true);
                getRefreshLayout(MyVideoActivity.this).finishLoadMore(500, true, true);
            }

            @Override
            public void onFailure(String msg) {
                getRefreshLayout(MyVideoActivity.this).finishRefresh(1000, false);
                getRefreshLayout(MyVideoActivity.this).finishLoadMore(1000, false, true);
                if (getVideoList(MyVideoActivity.this).size() == 0) {
                    getRefreshLayout(MyVideoActivity.this).setEnableLoadMore(false);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // A null view becomes a null id and returns early; only the back image closes the screen.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId == null) {
            return;
        }
        if (viewId.intValue() == R.id.img_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_video);
        // The order matters: views are bound first, then the back listener, then the adapter, and
        // finally the refresh layout, whose refresh path needs the adapter.
        this.onInitView();
        this.onInitData();
        this.setupRecyclerView();
        this.setupRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        this.makeStatusBarTransparent();
    }

    /**
     * Converts the tapped entry into the main-module VideoInfo type, copying its id, user id and
     * URL, then starts UserPreviewActivity with a null second argument and the same position. The
     * position indexes videoList directly, so index 0 is the entry that resetVideoList inserts.
     */
    public final class VideoItemClickListener implements ItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            com.caldatia.funny.caldatia.module.main.model.VideoInfo videoItem = new com.caldatia.funny.caldatia.module.main.model.VideoInfo();
            videoItem.setVideoId(getVideoList(MyVideoActivity.this).get(position).getId());
            videoItem.setUserId(getVideoList(MyVideoActivity.this).get(position).getUserId());
            videoItem.setVideoUrl(getVideoList(MyVideoActivity.this).get(position).getUrl());
            UserPreviewActivity.Companion.start(MyVideoActivity.this, null, videoItem, position);
        }
    }


}
