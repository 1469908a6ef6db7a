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
 * Status bar helpers for fragments. Only cache is held; it is cleared when not null.
 */
public class StatusBarFragment extends Fragment {
    /**
     * Returns pixels from the platform "status_bar_height" dimen. getIdentifier returns 0 when the
     * resource is missing, so the result is then 0.
     */
    public final int getStatusBarHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int i = 0;
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            i = context.getResources().getDimensionPixelSize(identifier);
        }
        return i;
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    // On API 19 and later, stretches the view to full width and the status bar height.
    protected final void fitToStatusBar(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (Build.VERSION.SDK_INT >= 19) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            int statusBarHeight = getStatusBarHeight(activity);
            // The view must already have layout params, which means it has a parent. Width -1 is
            // MATCH_PARENT.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * clearCache dispatches to any override, so in LazyLoadFragment this clears cache2, not cache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    private HashMap cache;
}
