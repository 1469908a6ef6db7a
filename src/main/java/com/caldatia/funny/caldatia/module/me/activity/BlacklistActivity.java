/*
 * Shows a blacklist as a vertical list fed from blacklistItems. onCreate binds the title, back
 * button, refresh layout, list and status-bar spacer, then attaches the back button. It then seeds
 * the list with two fixed SearchQuery entries. Only after that does it build the RecyclerView, so
 * the adapter is created over a list that already holds those entries.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.BlacklistAdapter;
import com.caldatia.funny.caldatia.module.me.model.SearchQuery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class BlacklistActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View statusBarView;
    private BlacklistAdapter blacklistAdapter;

    /**
     * Backing list passed to BlacklistAdapter. Its SearchQuery entries carry the page and keyword
     * values set in addDefaultItems.
     */
    private List<SearchQuery> blacklistItems = new ArrayList<>();

    /**
     * Sets a vertical LinearLayoutManager and attaches a new BlacklistAdapter over blacklistItems.
     * recyclerView must already be assigned by onInitView, or the intrinsic throws
     * UninitializedPropertyAccessException.
     */
    private final void initRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        Context context;
        recyclerView.setLayoutManager(new LinearLayoutManager(context = this));
        this.blacklistAdapter = new BlacklistAdapter(context, blacklistItems);
        RecyclerView recyclerView1 = this.recyclerView;
        if (recyclerView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        BlacklistAdapter blacklistAdapter = this.blacklistAdapter;
        if (blacklistAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blacklistAdapter");
        }
        recyclerView1.setAdapter(blacklistAdapter);
    }

    /**
     * Inserts two fixed entries at indices 0 and 1, ahead of anything already in the list. Each
     * entry gets a numeric page value and a keyword.
     */
    private final void addDefaultItems() {
        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setPage(11057);
        searchQuery.setKeyword("迦尔纳");
        SearchQuery searchQuery1 = new SearchQuery();
        searchQuery1.setPage(12310);
        searchQuery1.setKeyword("Saber");
        blacklistItems.add(0, searchQuery);
        blacklistItems.add(1, searchQuery1);
    }

    /**
     * Binds all five view fields and sets the blacklist title. The spacer is handed to the base
     * class, which applies the status-bar height to it.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        View view = findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.titleView = (TextView) view;
        View back = findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(back, "findViewById(R.id.img_back)");
        backButton = (ImageView) back;
        View refresh = findViewById(R.id.mSmartRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(refresh, "findViewById(R.id.mSmartRefreshLayout)");
        refreshLayout = (SmartRefreshLayout) refresh;
        View recycler = findViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recycler, "findViewById(R.id.mRecyclerView)");
        recyclerView = (RecyclerView) recycler;
        TextView titleView = this.titleView;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }
        titleView.setText(R.string.blacklist);
        View statusBar = findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "findViewById(R.id.view)");
        this.statusBarView = statusBar;
        View statusBarView = this.statusBarView;
        if (statusBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        applyStatusBarHeight(statusBarView);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView backButton = this.backButton;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }
        backButton.setOnClickListener(this);
    }

    /**
     * Only the back button is registered. A null view or any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        if (id == null) {
            return;
        }
        if (id.intValue() == R.id.img_back) {
            finish();
        }
    }

    /**
     * onInitView comes first so that initRecyclerView finds its view. addDefaultItems runs before
     * initRecyclerView so that the entries already exist when the adapter is built.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_blacklist);
        onInitView();
        onInitData();
        addDefaultItems();
        initRecyclerView();
    }

    /**
     * Reapplies the transparent status bar whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }
}
