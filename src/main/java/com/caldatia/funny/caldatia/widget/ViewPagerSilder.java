/*
 * Stops swipe paging by declining every touch event, so only code can move between pages.
 */
package com.caldatia.funny.caldatia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not page on swipes; pages change only through setCurrentItem.
 */
public class ViewPagerSilder extends ViewPager {

    public ViewPagerSilder(Context context) {
        super(context);
    }

    public ViewPagerSilder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because nothing is intercepted, child views still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines the gesture, so ViewPager never starts a drag.
        return false;
    }
}
