package com.caldatia.funny.caldatia.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class LazyLoadFragment extends StatusBarFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The root view is inflated once and reused on later calls, so it keeps its state. With
        // attachToRoot false, viewGroup only supplies layout params.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
            // Must be set before dispatchLazyLoad, whose guard would otherwise return early.
            this.viewCreated = true;
            dispatchLazyLoad();
        }
        return this.rootView;
    }

    protected final View getRootView() {
        return this.rootView;
    }

    protected abstract int getLayoutId();

    // Loads data once, the first time the view exists while visible; later visible passes call onVisibleAgain().
    private final void dispatchLazyLoad() {
        // setUserVisibleHint can call this before any view exists; until inflation this is a no-op.
        if (!this.viewCreated) {
            return;
        }
        if (getUserVisibleHint() && !this.dataLoaded) {
            loadData();
            // Set after loadData, so a throwing loadData leaves the flag false and the next
            // dispatch retries.
            this.dataLoaded = true;
        } else if (this.dataLoaded) {
            onVisibleAgain();
        }
    }

    protected abstract void loadData();

    protected final void onVisibleAgain() {
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    protected final String getLogTag() {
        return this.tag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyLoad();
    }


    /**
     * super.onDestroyView() already clears through the override, so the second clear finds nothing left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    private boolean dataLoaded;
    private HashMap viewCache;
    private View rootView;
    private boolean viewCreated;
    private final String tag = "LazyLoadFragment";
}
