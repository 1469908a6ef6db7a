/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view for a position to the
 * container and returns that same view as the page key. isViewFromObject then matches a page by
 * equality, and destroyItem removes the view again.
 */
package com.caldatia.funny.caldatia.module.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        Intrinsics.checkParameterIsNotNull(views, "views");
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        View view = this.views.get(position);
        // A view can have only one parent, so destroyItem must have removed this view before it is
        // added again, or addView throws IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "obj");
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "arg1");
        // Matches only because instantiateItem returns the view itself as the key.
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }
}
