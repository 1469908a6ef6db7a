/*
 * Shows the followed users as a paged list in a RecyclerView, with pull-to-refresh, load-more and
 * an empty-state panel. loadData binds the views, creates the list that backs the adapter, and
 * then wires the refresh and load-more listeners and starts an automatic refresh. Both listeners
 * call requestData, which asks MainRepository for the page held in `page`. Its callbacks move the
 * page forward, fill the shared list, set noMoreData and end the header or footer animation. The
 * adapter holds the same list object, so the list is changed in place and the adapter is then
 * notified.
 */
package com.caldatia.funny.caldatia.module.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.LazyLoadFragment;
import com.caldatia.funny.caldatia.module.main.adapter.FavoriteAdapter;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.repository.MainRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FriendsFragment extends LazyLoadFragment {
    private List<UserBrief> list;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private FrameLayout emptyFrame;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Pages count from 1. A refresh resets this to 1, and it goes up only in onSuccess, so a
     * failed or empty page is asked for again with the same number.
     */
    private int page = 1;
    private int pageSize = 15;
    private boolean noMoreData;
    private FavoriteAdapter adapter;
    private View view;


    @Override
    protected int getLayoutId() {
        return R.layout.fragement_friends;
    }

    /**
     * bindViews must run before initAdapter because initAdapter sets the adapter on recyclerView.
     * initRefresh comes last because its listeners use both list and adapter.
     */
    @Override
    protected void loadData() {
        View view = this.getRootView();
        bindViews(view);
        initAdapter();
        this.initExtra();
        this.initRefresh();
    }

    private void initExtra() {

    }

    private void initRefresh() {
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout layout) {
                // Going back to page 1 and clearing the rows before the request means old rows are
                // not shown while the first page loads.
                page = 1;
                noMoreData = false;//刷新时把点击加载恢复
                list.clear();
                adapter.notifyDataSetChanged();
                requestData();
                refreshLayout.setNoMoreData(false);
                if (!refreshLayout.isEnableLoadMore()) {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The noMoreData flag is set only when a page comes back empty. Once it is set,
                // scrolling to the bottom makes no further request.
                if (!noMoreData) {
                    refreshLayout.setNoMoreData(false);//设置加载更多不可用
                    requestData();
                } else {
                    // The footer is closed at once and marked as having no more data, so it does
                    // not keep spinning when no request is sent.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);//设置加载更多可用
                }


            }
        });
    }

    private void requestData() {
        MainRepository.INSTANCE.getFollowList(1, page, pageSize, new ResultCallback<List<UserBrief>>() {

            @Override
            public void onEmpty() {
                // For page 1 an empty reply means nothing is followed, so the empty panel and its
                // message are shown. For a later page the rows already shown stay and the panel is
                // hidden. The true third argument to finishLoadMore marks the footer as having no
                // more data.
                noMoreData = true;
                refreshLayout.finishRefresh(500, true);
                refreshLayout.finishLoadMore(500, true, true);
                if (page == 1) {
                    emptyFrame.setVisibility(View.VISIBLE);

                    emptyText.setText(getString(R.string.you_have_followed_at_anyont_yet));
                } else {
                    emptyFrame.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSuccess(List<UserBrief> dataResponse) {
                // For example, the first load has page 1, so it ends the refresh, replaces the
                // rows and sets page to 2. The next load-more asks for page 2, ends the footer
                // with more data still allowed, and appends the new rows.
                if (page == 1) {
                    refreshLayout.finishRefresh(500, true);
                    list.clear();
                } else {
                    refreshLayout.finishLoadMore(500, true, false);
                }
                page++;
                list.addAll(dataResponse);
                // If a successful reply leaves the list still empty, load-more is turned off so
                // the footer cannot fire on a blank screen.
                if (list.size() > 0) {
                    if (emptyFrame.getVisibility() == View.VISIBLE) {
                        emptyFrame.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

            }

            @Override
            public void onFailure(String msg) {
                // False ends the header and footer in the failed state, after a 1000 ms delay
                // rather than the 500 ms used on success.
                refreshLayout.finishRefresh(1000, false);
                refreshLayout.finishLoadMore(1000, false, true);
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh(1000, false);
                refreshLayout.finishLoadMore(1000, false, true);
                e.printStackTrace();
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
                // When an error leaves no rows shown, load-more is turned on.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    private void bindViews(View view) {
        this.refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.emptyFrame = view.findViewById(R.id.frame_empty);
        this.emptyText = view.findViewById(R.id.text_empty);
        this.emptyImage = view.findViewById(R.id.image_empty);
        this.titleView = view.findViewById(R.id.title);
        this.view = view.findViewById(R.id.view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        fitToStatusBar(this.view);
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new FavoriteAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void clearCache() {
        // The null check lets clearCache run when no cache map has been created.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared each time the fragment's view is destroyed.
        clearCache();
    }

    private HashMap viewCache;
}
