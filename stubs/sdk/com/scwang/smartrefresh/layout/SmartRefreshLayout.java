// Stand-in for SmartRefreshLayout 1.x (a pull-to-refresh / load-more layout): a FrameLayout around its
// content that keeps the listeners and states this app uses and calls them; written from this app's calls.
// The gestures are autoRefresh() and autoLoadMore(); both answer on the main thread.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean disableContentWhenBusy;
    private boolean noMoreData;
    private int state = IDLE;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** The content takes no touches while refreshing or loading. */
    public void setDisableContentWhenRefresh(boolean disable) {
        // This one flag also blocks touches while loading. SmartRefreshLayout has a separate
        // setDisableContentWhenLoading for that.
        disableContentWhenBusy = disable;
    }

    /** While set, the load-more gesture does not call its listener. */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    public void finishRefresh() {
        if (state == REFRESHING) state = IDLE;
    }

    /** The delay only animates, so the state ends at once. */
    public void finishRefresh(int delayed, boolean success) {
        // success is ignored too; the library passes it to the header to show success or failure.
        finishRefresh();
    }

    public void finishLoadMore() {
        if (state == LOADING) state = IDLE;
    }

    public void finishLoadMore(boolean success) {
        // success is not used here; the library passes it to the footer.
        finishLoadMore();
    }

    /** noMore true sets no-more-data, false leaves it (only setNoMoreData(false) clears it). */
    public void finishLoadMore(int delayed, boolean success, boolean noMore) {
        finishLoadMore();
        if (noMore) noMoreData = true;
    }

    /**
     * The pull-to-refresh gesture: on the main thread, if refresh is enabled and nothing is running,
     * the layout starts refreshing and calls the refresh listener. Returns whether it was started.
     */
    public boolean autoRefresh() {
        // Nothing animates: the listener runs on a later turn of the main loop. The library first
        // animates the header down.
        if (!enableRefresh || state != IDLE) return false;
        onMainThread(() -> {
            if (!enableRefresh || state != IDLE) return;
            state = REFRESHING;
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    /**
     * The load-more gesture: on the main thread, if load-more is enabled, more data may come and
     * nothing is running, the layout starts loading and calls the load-more listener.
     */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != IDLE) return false;
        onMainThread(() -> {
            if (!enableLoadMore || noMoreData || state != IDLE) return;
            state = LOADING;
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        });
        return true;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    private void onMainThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disableContentWhenBusy && state != IDLE) return true;
        return super.dispatchTouchEvent(event);
    }
}
