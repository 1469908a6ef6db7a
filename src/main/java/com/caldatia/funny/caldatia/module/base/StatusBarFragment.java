package com.caldatia.funny.caldatia.module.base;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Status bar helpers for fragments. Only viewCache is held; it is cleared when not null.
 */
public class StatusBarFragment extends Fragment {
    /**
     * Returns pixels from the platform "status_bar_height" dimen. getIdentifier returns 0 when the
     * resource is missing, so the result is then 0.
     */
    public final int getStatusBarHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int height = 0;
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            height = context.getResources().getDimensionPixelSize(identifier);
        }
        return height;
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // On API 19 and later, stretches the view to full width and the status bar height.
    protected final void fitToStatusBar(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            int statusBarHeight = getStatusBarHeight(activity);
            // The view must already have layout params, which means it has a parent.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * clearCache dispatches to any override, so in LazyLoadFragment this clears its own viewCache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    private HashMap viewCache;
}
