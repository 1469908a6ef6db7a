/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. onCreate
 * binds the views and builds the adapter, then initRefreshLayout starts a refresh. Both the
 * refresh and load-more gestures call loadData, which fetches the page held in page; its callback
 * appends to dataList, advances page and ends the layout's spinners. An empty reply sets
 * noMoreData, which blocks further load-more requests until a refresh resets it, and tapping a
 * record acts on its status.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.ExchangeHistoryAdapter;
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.WithdrawRecord;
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

public final class ExchangeHistoryActivity extends BaseActivity implements View.OnClickListener {
    private List<WithdrawRecord> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; onSuccess increments it, so a refresh followed by one
     * load-more fetches pages 1 then 2 and leaves page at 3.
     */
    private int page = 1;
    private int pageSize = 15;
    private ExchangeHistoryAdapter historyAdapter;

    private RecyclerView recyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set only by onEmpty and cleared only by onRefresh; while true, onLoadMore sends no request.
     */
    private boolean noMoreData;
    private ImageView imgBack;

    private TextView tvTitle;

    private View statusBarView;

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ExchangeHistoryAdapter(this, dataList, new ItemClickHandler());
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, DisplayUtil.INSTANCE.dpToPx(this, 10.0f), 0));
        recyclerView.setAdapter(historyAdapter);
    }

    private void loadData() {

        // page is advanced only in onSuccess, so after a failure or error the next attempt asks
        // for the same page again.
        MeApi.INSTANCE.fetchWithdrawHistory(page, pageSize, new ResultCallback<List<WithdrawRecord>>() {
            @Override
            public void onSuccess(List<WithdrawRecord> dataResponse) {
                // page still equals the number just requested, so 1 means a refresh result: end
                // the refresh spinner and drop the old rows before appending.
                if (page == 1) {
                    smartRefreshLayout.finishRefresh(500, true);
                    dataList.clear();
                } else {
                    smartRefreshLayout.finishLoadMore(500, true, false);
                }
                page++;

                dataList.addAll(dataResponse);
                // If the list is still empty, load-more is turned off rather than notifying the
                // adapter; onRefresh turns it back on.
                if (dataList.size() > 0) {
                    historyAdapter.notifyDataSetChanged();
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // Both spinners are finished since either gesture may have started this load; the
                // third argument true marks the footer as having no more data.
                smartRefreshLayout.finishRefresh(1000, false);
                smartRefreshLayout.finishLoadMore(1000, false, true);
                if (dataList.size() == 0) {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                smartRefreshLayout.finishRefresh(1000, false);
                smartRefreshLayout.finishLoadMore(1000, false, true);
                e.printStackTrace();
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));

                // With no rows shown after an error, load-more is left enabled so the user can
                // retry by pulling up.
                if (dataList.size() == 0) {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onEmpty() {
                // Leaves page and dataList unchanged; only the noMoreData flag moves.
                noMoreData = true;
                smartRefreshLayout.finishRefresh(500, true);
                smartRefreshLayout.finishLoadMore(500, true, true);
            }

        });

    }

    private void initRefreshLayout() {
        //刷新时，是否禁止列表的操作
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        //默认显示下拉刷新的视图
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before loadData so page 1 is requested and onSuccess clears the old rows;
                // the footer flags below are then restored from whatever onEmpty or a failure
                // left.
                page = 1;
                noMoreData = false;
                loadData();
                smartRefreshLayout.setNoMoreData(false);
                if (!smartRefreshLayout.isEnableLoadMore())
                    smartRefreshLayout.setEnableLoadMore(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With noMoreData set, the spinner the gesture started is stopped at once and the
                // footer stays in its no-more-data state.
                if (!noMoreData) {
                    smartRefreshLayout.setNoMoreData(false);
                    loadData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * position indexes dataList directly. Status 1 opens WithdrawActivity, 3 opens
     * ExchangeHistoryRefuseActivity, 2 shows a toast with the 1-based row number (position 0 shows
     * 1), and any other status does nothing.
     */
    public final class ItemClickHandler implements ItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent;

            switch (dataList.get(position).getStatus()) {
                case 1:
                    intent = new Intent(getBaseContext(), WithdrawActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    ToastHelper.INSTANCE.showToast("点了第" + (position + 1) + "个,审核已过");
                    break;
                case 3:
                    intent = new Intent(getBaseContext(), ExchangeHistoryRefuseActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        statusBarView=findViewById(R.id.view);
        applyStatusBarHeight(statusBarView);
        tvTitle.setText(R.string.history);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        // onInitView must follow setContentView so the views exist; initRecyclerView and
        // initRefreshLayout use the views it assigns, and initRefreshLayout, which starts the
        // first refresh, runs after the adapter is set up.
        onInitView();
        onInitData();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }
}
