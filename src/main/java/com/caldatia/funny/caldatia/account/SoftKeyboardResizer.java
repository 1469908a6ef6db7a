/*
 * Resizes an activity's root content view so it stays above the on-screen keyboard. The private
 * constructor takes the first child of the window's content frame, registers a global layout
 * listener on it and keeps its FrameLayout params. On each layout pass it recomputes the visible
 * window height and, only when that changed, sets the child's height and requests a layout. The
 * listener holds the instance, so assist needs no returned reference.
 */
package com.caldatia.funny.caldatia.account;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;

    private SoftKeyboardResizer(Activity activity, final int offset) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Must run after the activity's layout is set, because the content frame needs a child
        // here.
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustForKeyboard(offset);
            }
        });
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    // Convenience function to attach the resizer to an activity
    public static void assist(Activity activity,int offset) {
        new SoftKeyboardResizer(activity,offset);
    }


    /**
     * Computes the visible area of the content view
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Adjusts the height of the content view
     */
    private void adjustForKeyboard(final int offset) {
        // The offset is added to the visible height; for example, a visible frame of 1000 with
        // offset 50 is treated as 1050.
        int visibleHeight = computeVisibleHeight()+offset;
        // lastVisibleHeight starts at 0, so the first pass always applies; skipping unchanged
        // heights keeps requestLayout from triggering itself again.
        if (visibleHeight != this.lastVisibleHeight) {
            int rootHeight = this.contentView.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleHeight;
            // With root height 1920 and visible height 1000, the keyboard is 920, above 480, so
            // the height becomes 1000; at visible 1800 the gap of 120 restores 1920.
            if (keyboardHeight > (rootHeight / 4)) {
                // keyboard probably just became visible
                this.contentParams.height = rootHeight - keyboardHeight;
            } else {
                // keyboard probably just became hidden
                this.contentParams.height = rootHeight;
            }
            this.contentView.requestLayout();
            this.lastVisibleHeight = visibleHeight;
        }
    }
}
