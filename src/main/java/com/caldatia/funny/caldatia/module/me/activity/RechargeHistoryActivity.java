/*
 * Shows a paged vertical list of OrderRecord entries loaded with
 * OrderRepository.getRechargeHistory, with pull-to-refresh and load-more supplied by a
 * SmartRefreshLayout. onCreate binds the views and the back button, creates recordList and its
 * adapter, and then configures the refresh layout, whose listeners call loadRecords. The listeners
 * and the network callback share pageIndex, noMoreData and recordList. A refresh resets the two
 * paging fields but leaves the current rows visible until a page-1 response, with data or empty,
 * clears them. Companion.start opens the screen from another activity.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.RechargeHistoryAdapter;
import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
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

public final class RechargeHistoryActivity extends BaseActivity {
    private ImageView imageBack;
    private TextView titleView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private View statusBarView;

    private RechargeHistoryAdapter historyAdapter;
    /**
     * Not created at declaration but in setupRecyclerView; getRecordList throws through Intrinsics
     * if it is read earlier.
     */
    private List<OrderRecord> recordList;

    /**
     * These static accessors give the anonymous listener and callback classes access to private
     * fields and to loadRecords; the getters for the layout, list and adapter throw if their field
     * is still unassigned.
     */
    private static final int getPageIndex(RechargeHistoryActivity activity) {
        return activity.pageIndex;
    }

    private static final void setPageIndex(RechargeHistoryActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    private static final void setNoMoreData(RechargeHistoryActivity activity, boolean noMoreData) {
        activity.noMoreData = noMoreData;
    }

    private static final boolean hasNoMoreData(RechargeHistoryActivity activity) {
        return activity.noMoreData;
    }

    private static final void loadRecords(RechargeHistoryActivity activity) {
        activity.loadRecords();
    }

    private static final SmartRefreshLayout getRefreshLayout(RechargeHistoryActivity activity) {
        SmartRefreshLayout refreshLayout = activity.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        return refreshLayout;
    }

    private static final List<OrderRecord> getRecordList(RechargeHistoryActivity activity) {
        List<OrderRecord> records = activity.recordList;
        if (records == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mList");
        }

        return records;
    }

    private static final RechargeHistoryAdapter getAdapter(RechargeHistoryActivity activity) {
        RechargeHistoryAdapter adapter = activity.historyAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return adapter;
    }

    /**
     * One-based page number for the next request; it is reset to 1 on refresh and advanced only
     * when data arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    // Set once the server reports that no further pages exist
    private boolean noMoreData;

    /**
     * Must run before setupRefreshLayout and before any callback, because it creates both
     * recordList and historyAdapter.
     */
    private final void setupRecyclerView() {
        RecyclerView listView = this.recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        Context context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        RecyclerView targetView = this.recyclerView;
        if (targetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // Rows get a 10dp gap, converted to pixels by DisplayUtil.
        int spacing = DisplayUtil.INSTANCE.dpToPx(context, 10.0F);
        targetView.addItemDecoration(new SpaceItemDecoration(0, 0, spacing, 0));
        this.recordList = new ArrayList<>();
        List<OrderRecord> records = this.recordList;
        if (records == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mList");
        }

        // The adapter gets the same list instance that the callbacks clear and append to.
        this.historyAdapter = new RechargeHistoryAdapter(records);
        targetView = this.recyclerView;
        if (targetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        RechargeHistoryAdapter adapter = this.historyAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        targetView.setAdapter(adapter);
    }

    private final void setupRefreshLayout() {
        SmartRefreshLayout refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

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
                // Unlike a full reset, the rows are not cleared here; loadRecords clears them only
                // once the page-1 response arrives.
                setPageIndex(RechargeHistoryActivity.this, 1);
                setNoMoreData(RechargeHistoryActivity.this, false);
                loadRecords(RechargeHistoryActivity.this);
                // Undoes the no-more-data state and any load-more disabling left over from earlier
                // callbacks.
                getRefreshLayout(RechargeHistoryActivity.this).setNoMoreData(false);
                if (!getRefreshLayout(RechargeHistoryActivity.this).isEnableLoadMore()) {
                    getRefreshLayout(RechargeHistoryActivity.this).setEnableLoadMore(true);
                }

            }
        });
        refreshLayout = this.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }

        // Requests the page that pageIndex already points to. Once onEmpty has set
        // noMoreData, it makes no request until the listener above clears the flag.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Intrinsics.checkParameterIsNotNull(refreshlayout, "refreshlayout");
                // Load the next page unless the last page has already been reached
                if (!hasNoMoreData(RechargeHistoryActivity.this)) {
                    getRefreshLayout(RechargeHistoryActivity.this).setNoMoreData(false);
                    loadRecords(RechargeHistoryActivity.this);
                } else {
                    // Closes the footer immediately and keeps it in its no-more-data state.
                    getRefreshLayout(RechargeHistoryActivity.this).finishLoadMore();
                    getRefreshLayout(RechargeHistoryActivity.this).setNoMoreData(true);
                }

            }

        });
    }

    /**
     * Requests page pageIndex with pageSize items. Example: a refresh sets pageIndex to 1, the
     * response clears and refills the list, and pageIndex becomes 2; a load-more then asks for
     * page 2 and appends to the list. Errors, failures and empty results leave pageIndex
     * unchanged, so the next request repeats that page.
     */
    private final void loadRecords() {
        OrderRepository.INSTANCE.getRechargeHistory(this.pageIndex, this.pageSize, new ResultCallback() {
            public void onDataLoaded(List<OrderRecord> dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                // pageIndex is read before the increment, to decide whether this answers a refresh
                // or a load-more.
                if (getPageIndex(RechargeHistoryActivity.this) == 1) {
                    getRefreshLayout(RechargeHistoryActivity.this).finishRefresh(500, true);
                    // Old rows are replaced only when fresh page-1 data is in hand.
                    getRecordList(RechargeHistoryActivity.this).clear();
                } else {
                    getRefreshLayout(RechargeHistoryActivity.this).finishLoadMore(500, true, false);
                }

                RechargeHistoryActivity activity = RechargeHistoryActivity.this;
                setPageIndex(activity, getPageIndex(activity) + 1);
                getRecordList(RechargeHistoryActivity.this).addAll(dataResponse);
                if (getRecordList(RechargeHistoryActivity.this).size() > 0) {
                    getAdapter(RechargeHistoryActivity.this).notifyDataSetChanged();
                } else {
                    getRefreshLayout(RechargeHistoryActivity.this).setEnableLoadMore(false);
                    getAdapter(RechargeHistoryActivity.this).notifyDataSetChanged();
                }

            }

            @Override
            public void onSuccess(Object response) {
                // Casts the raw response to a List and hands it to onDataLoaded.
                this.onDataLoaded((List) response);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Both animations are ended as failed after 1000 ms, because it is not tracked
                // which one started the request.
                getRefreshLayout(RechargeHistoryActivity.this).finishRefresh(1000, false);
                getRefreshLayout(RechargeHistoryActivity.this).finishLoadMore(1000, false, true);
                e.printStackTrace();
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = RechargeHistoryActivity.this.getString(R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.network_or_service_error)");
                toastHelper.showToast(message);
                // With no rows, load-more is switched back on; onFailure switches it off in the
                // same case.
                if (getRecordList(RechargeHistoryActivity.this).size() == 0) {
                    getRefreshLayout(RechargeHistoryActivity.this).setEnableLoadMore(true);
                }

            }

            @Override
            public void onEmpty() {
                // Marks the end of the data without advancing pageIndex. Further next-page
                // requests are skipped until paging restarts.
                // An empty first page empties the list.
                if (getPageIndex(RechargeHistoryActivity.this) == 1) {
                    getRecordList(RechargeHistoryActivity.this).clear();
                    getAdapter(RechargeHistoryActivity.this).notifyDataSetChanged();
                }
                setNoMoreData(RechargeHistoryActivity.this, true);
                getRefreshLayout(RechargeHistoryActivity.this).finishRefresh(500, true);
                getRefreshLayout(RechargeHistoryActivity.this).finishLoadMore(500, true, true);
            }

            @Override
            public void onFailure(String msg) {
                // Same closing as onError, without the toast or stack trace.
                getRefreshLayout(RechargeHistoryActivity.this).finishRefresh(1000, false);
                getRefreshLayout(RechargeHistoryActivity.this).finishLoadMore(1000, false, true);
                if (getRecordList(RechargeHistoryActivity.this).size() == 0) {
                    getRefreshLayout(RechargeHistoryActivity.this).setEnableLoadMore(false);
                }

            }
        });
    }

    @Override
    protected void onInitView() {
        View view = this.findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        this.imageBack = (ImageView) view;
        view = this.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.titleView = (TextView) view;
        view = this.findViewById(R.id.smartRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.smartRefreshLayout)");
        this.smartRefreshLayout = (SmartRefreshLayout) view;
        view = this.findViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.view)");
        this.statusBarView = view;
        // The status-bar spacer view is passed to applyStatusBarHeight as soon as it is bound.
        view = this.statusBarView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        this.applyStatusBarHeight(view);
        TextView title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextTitle");
        }

        title.setText(this.getString(R.string.history));
    }

    @Override
    protected void onInitData() {
        ImageView back = this.imageBack;
        if (back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBack");
        }

        // The back image closes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before onInitData attaches the back listener, and before
        // setupRecyclerView and setupRefreshLayout use them.
        this.setContentView(R.layout.activity_recharge_history);
        this.onInitView();
        this.onInitData();
        this.setupRecyclerView();
        this.setupRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume.
        this.makeStatusBarTransparent();
    }

    /**
     * A static holder for the start helper, reached through the Companion field.
     */
    public static final class Companion {
        /**
         * Launches this screen from the given activity with an explicit Intent; a null activity
         * fails the Intrinsics check.
         */
        public final void start(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intent intent = new Intent(activity, RechargeHistoryActivity.class);
            activity.startActivity(intent);
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor is what creates the single Companion
         * instance below.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }


    }

    public static final RechargeHistoryActivity.Companion Companion = new RechargeHistoryActivity.Companion((DefaultConstructorMarker) null);
}
