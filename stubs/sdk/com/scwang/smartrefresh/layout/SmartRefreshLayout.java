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

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.d.a_2;
import com.scwang.smartrefresh.layout.d.c_2;

public class SmartRefreshLayout extends FrameLayout implements j {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private c_2 refreshListener;
    private a_2 loadMoreListener;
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

    /** setOnRefreshListener. */
    public void a(c_2 listener) {
        refreshListener = listener;
    }

    /** setOnLoadMoreListener. */
    public void a(a_2 listener) {
        loadMoreListener = listener;
    }

    /** setEnableLoadMore. */
    public void a(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** isEnableLoadMore. */
    public boolean k() {
        return enableLoadMore;
    }

    /** setEnableRefresh. */
    public void b(boolean enabled) {
        enableRefresh = enabled;
    }

    /** setDisableContentWhenRefresh: the content takes no touches while refreshing or loading. */
    public void c(boolean disable) {
        disableContentWhenBusy = disable;
    }

    /** setNoMoreData: while set, the load-more gesture does not call its listener. */
    public void e(boolean noMore) {
        noMoreData = noMore;
    }

    /** finishRefresh. */
    public void g() {
        if (state == REFRESHING) state = IDLE;
    }

    /** finishRefresh(delayed, success); the delay only animates, so the state ends at once. */
    public void b(int delayed, boolean success) {
        g();
    }

    /** finishLoadMore. */
    public void h() {
        if (state == LOADING) state = IDLE;
    }

    /** finishLoadMore(success). */
    public void f(boolean success) {
        h();
    }

    /** finishLoadMore(delayed, success, noMoreData); noMore true sets no-more-data, false leaves it (only e(false) clears it). */
    public void a(int delayed, boolean success, boolean noMore) {
        h();
        if (noMore) noMoreData = true;
    }

    /** autoRefresh. */
    public void i() {
        autoRefresh();
    }

    /**
     * The pull-to-refresh gesture: on the main thread, if refresh is enabled and nothing is running,
     * the layout starts refreshing and calls the refresh listener. Returns whether it was started.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) return false;
        onMainThread(() -> {
            if (!enableRefresh || state != IDLE) return;
            state = REFRESHING;
            if (refreshListener != null) refreshListener.a_(this);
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
            if (loadMoreListener != null) loadMoreListener.a(this);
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
