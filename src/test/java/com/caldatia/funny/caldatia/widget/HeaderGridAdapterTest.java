/*
 * Builds the video grid with one header and a list of title and video items. It lays the grid out
 * at a fixed size so every row has a bound view holder, then checks span sizes, per-delegate
 * binding, click positions and change notifications. Grid position always equals list index plus
 * one, because of the header. Data arrives by mutating the list after the adapter is built, then
 * notifying the wrapper.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.home.adapter.VideoGridAdapter;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.widget.adapter.HeaderWrapperAdapter;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * The video grid as VideoFragment builds it: a VideoGridAdapter (title and video delegates) inside a
 * HeaderWrapperAdapter with one header, on a two-column grid.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderGridAdapterTest {

    @Test
    public void delegatesArePickedPerItemAndRowsAreBoundAtHeaderAdjustedPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        activity.setContentView(grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        List<VideoItem> list = new ArrayList<>();
        // The test adds to this same list only after construction and then notifies, so the
        // adapter must read the list it was given, not a copy.
        VideoGridAdapter adapter = new VideoGridAdapter(activity, 960, 1, 2, list, false);
        HeaderWrapperAdapter wrapper = new HeaderWrapperAdapter(adapter);
        grid.setAdapter(wrapper);
        RecyclerView tags = new RecyclerView(activity);
        tags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        wrapper.addHeaderView(tags);
        List<Integer> opened = new ArrayList<>();
        adapter.setOnVideoItemClickListener(position -> {
            opened.add(position);
            return Unit.INSTANCE;
        });
        // A title row before each channel's videos, as VideoFragment's onSuccess adds them.
        list.addAll(Arrays.asList(title("Free", 0.0), video(3, 0), video(9, 0), title("Exciting", 1.0), video(2, 20)));
        // The grid observes the wrapper, so the notification goes to the wrapper rather than the
        // inner adapter.
        wrapper.notifyDataSetChanged();
        layout(grid);

        // The header and the title rows take the whole row; videos one column each.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Row 0 is the header and row 1 the "Free" title, both spanning 2. Rows 2 and 3 are
        // videos, one column each. Row 4 is the "Exciting" title (2) and row 5 a video (1).
        int[] expected = {2, 2, 1, 1, 2, 1};
        for (int position = 0; position < expected.length; position++) {
            assertEquals("span of row " + position, expected[position], spans.getSpanSize(position));
        }
        assertSame(tags, row(grid, 0));
        // Each item gets its own delegate's layout and binding; the "more" link only on the free title.
        assertEquals("Free", ((TextView) row(grid, 1).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.more).getVisibility());
        // Row 1 is list index 0 and row 4 is list index 3, the two title items.
        assertEquals(View.GONE, row(grid, 4).findViewById(R.id.more).getVisibility());
        // Row 3 is list index 2, the video with 9 likes.
        assertEquals("9", ((TextView) row(grid, 3).findViewById(R.id.zan_num)).getText().toString());
        // A price of 20 is shown through a double's text, "20.0", followed by the gold string.
        assertEquals("20.0 " + activity.getString(R.string.gold),
                ((TextView) row(grid, 5).findViewById(R.id.price)).getText().toString());

        // A tapped video reports its index in the list, not its row in the grid.
        row(grid, 3).performClick();
        row(grid, 5).performClick();
        assertEquals(Arrays.asList(2, 4), opened);

        // VideoFragment's onActivityResult updates list index 2 at grid row 2 + 1 header.
        list.get(2).setSupport(1000);
        wrapper.notifyItemChanged(2 + 1);
        layout(grid);
        // 1000 likes display as "999+". Notifying position 2 instead of 3 would rebind list index
        // 1, and row 3 would keep showing 9.
        assertEquals("999+", ((TextView) row(grid, 3).findViewById(R.id.zan_num)).getText().toString());
    }

    private static VideoItem title(String caption, double price) {
        VideoItem item = new VideoItem();
        item.setTitleItem(true);
        item.setCaption(caption);
        item.setPrice(price);
        return item;
    }

    private static VideoItem video(int likes, double price) {
        VideoItem item = new VideoItem();
        item.setSupport(likes);
        item.setPrice(price);
        return item;
    }

    private static void layout(RecyclerView grid) {
        // An exact 1080 x 1920 measure and layout makes RecyclerView create and bind holders for
        // all six rows. Without it, findViewHolderForAdapterPosition returns null and row()
        // throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
