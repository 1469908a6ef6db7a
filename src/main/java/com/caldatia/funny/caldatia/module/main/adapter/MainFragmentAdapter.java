/*
 * Serves fragments to a ViewPager by position from the list it is given, and the page count is
 * that list's size.
 */
package com.caldatia.funny.caldatia.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fragmentManager, List<? extends Fragment> list) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(list, "list");
        // The unchecked cast works because the list is only read through get and size.
        this.fragments = (List<Fragment>) list;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
