package com.caldatia.funny.caldatia.module.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Pages are fixed views held in the given list, and each view serves as its own page key.
 */
public final class ViewPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewPagerAdapter(List<View> list) {
        Intrinsics.checkParameterIsNotNull(list, "views");
        this.views = list;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        View view = (View) this.views.get(i);
        // A view can have only one parent, so a list entry still attached elsewhere makes addView
        // throw.
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // This only detaches the view. It stays in the list for reuse when the page comes back.
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(obj, "arg1");
        return Intrinsics.areEqual(view, obj);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }
}
