/*
 * Covers the gift grid two ways. The first test shows the real dialog against the test backend and
 * waits for its page dots. The second wires the adapter, the snap helper, the 2 x 4 page layout
 * manager and the spacing decoration by hand, in the dialog's order, then flings and settles the
 * list by stepping the main looper. Both use a layout helper that fixes the width and lets the
 * height follow the content. The page listener's reports form the record of where each fling came
 * to rest.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.adapter.GiftPickerAdapter;
import com.caldatia.funny.caldatia.module.live.comment.SendGiftDialog;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The gift grid in pages of 2 x 4 with its snap helper, as SendGiftDialog sets them up. */
@RunWith(RobolectricTestRunner.class)
public class PagedGiftGridTest {

    @Test
    public void theDialogMarksTheFirstPageOnceTheGiftsArrive() {
        // The dialog loads its gifts from the backend, so the backend must be running and a user
        // signed in before it is shown.
        TestBackend.signIn(TestBackend.start(), 1001);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SendGiftDialog.Builder(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        ViewGroup dots = dialog.findViewById(R.id.ll_points);
        // The page is reported after the dots exist; the four seed gifts make one page.
        TestBackend.await(() -> dots.getChildCount() == 1 && dots.getChildAt(0).isSelected());
        // If the list has no width yet, 1080 is used so that the layout still places the children.
        layout(list, list.getWidth() > 0 ? list.getWidth() : 1080);
        assertEquals(4, list.getChildCount());
        assertEquals("Rose", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void pagesHoldRowsOfFourAndFlingsMoveOnePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        List<GiftInfo> gifts = new ArrayList<>();
        // Eight gifts fit a page of 2 rows of 4, so eleven gifts make two pages, the second
        // holding three.
        for (int i = 0; i < 11; i++) {
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(i);
            gift.setGiftsName("gift " + i);
            gift.setGiftsUrl("");
            gifts.add(gift);
        }
        list.setAdapter(new GiftPickerAdapter(activity, gifts, 1080));
        PageSnapHelper pages = new PageSnapHelper();
        pages.attachToRecyclerView(list);
        List<Integer> selected = new ArrayList<>();
        pages.setOnPageChangeListener(selected::add);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 4);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpaceItemDecoration(0, 10, 10, 0));
        // The helper is attached and started before layout, and scrollToPage(0) comes after it.
        // Together they produce the leading 0 in the selected pages before any fling.
        pages.start();
        layout(list, 1080);
        pages.scrollToPage(0);
        ShadowLooper.idleMainLooper();

        // Eleven gifts make two pages; the first shows gifts 0-7, row by row.
        assertEquals(2, layoutManager.getPageCount());
        assertEquals(8, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("gift 0", name(first));
        // Child 1 sits right of child 0 and child 4 below it, so items fill rows of four rather
        // than columns.
        assertTrue(list.getChildAt(1).getLeft() > first.getLeft());
        assertEquals("gift 4", name(list.getChildAt(4)));
        assertTrue(list.getChildAt(4).getTop() > first.getTop());

        // A fling moves one page either way and the helper reports the page the list rests on;
        // a fling past the last page stays there.
        list.fling(4000, 0);
        settle(list);
        assertEquals("gift 8", name(list.getChildAt(0)));
        // A left edge of exactly 0 shows the second page snapped into place, with no partial
        // offset.
        assertEquals(0, list.getChildAt(0).getLeft());
        list.fling(4000, 0);
        settle(list);
        list.fling(-4000, 0);
        settle(list);
        assertEquals("gift 0", name(list.getChildAt(0)));
        // The list expects three reports: 0 before any fling, 1 after the first fling, and 0 after
        // the fling back. The fling at the last page adds none.
        assertEquals(Arrays.asList(0, 1, 0), selected);
    }

    private static void layout(RecyclerView list, int width) {
        // The exact width decides the cell widths, and the unspecified height lets the rows
        // measure their own height.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, width, list.getMeasuredHeight());
    }

    private static void settle(RecyclerView list) {
        // Steps 100 ms at a time, up to 2 s in all, and stops once the list is idle. The final
        // idle then runs whatever the settle posted.
        for (int i = 0; i < 20 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.name)).getText().toString();
    }
}
