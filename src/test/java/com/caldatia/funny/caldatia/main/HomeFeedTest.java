/*
 * Drives the home feed of a signed-in user under Robolectric and checks what its grid shows: the
 * tag strip, the free and paid clips under their titles, tag filtering, load-more and
 * pull-to-refresh, and the free videos screen reached through the free title's "more". Both tests
 * start from MainScreens.signedIn and MainScreens.launch, find grids by their HeaderWrapperAdapter
 * and wait on TestBackend.await for each reply before asserting. rows turns a grid into one string
 * of captions, which the tests compare whole. openFree is shared so the second test can reach the
 * free screen before deleting every clip and refreshing both screens to an empty list.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.home.activitys.FreeVideoActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.widget.adapter.HeaderWrapperAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import backend.Backend;

/** Job 2: the home feed and the free videos screen behind its "more". */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /** The rows' descriptions, or the captions of title rows, from the first row after the header. */
    /** Opens the free videos through "more" on the home grid's free title and waits for its tags and clips. */
    static FreeVideoActivity openFree(MainActivity main, RecyclerView grid) {
        // Row 1 of the home grid is the free title, whose "more" starts the free videos screen;
        // the started intent is taken from main's shadow and built by MainScreens.open.
        MainScreens.row(grid, 1).findViewById(R.id.more).performClick();
        FreeVideoActivity free = MainScreens.open(Shadows.shadowOf(main).getNextStartedActivity(), FreeVideoActivity.class);
        View freeRoot = free.getWindow().getDecorView();
        // Four items means the header plus three free clips; the grid is looked up again on each
        // check because it may not exist until the screen's first reply.
        TestBackend.await(() -> {
            RecyclerView g = MainScreens.list(freeRoot, HeaderWrapperAdapter.class);
            return g != null && g.getAdapter().getItemCount() == 4;
        });
        return free;
    }

    static String rows(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        // Starts at 1 to skip the header at position 0, the tag strip. Clip cards have an explain
        // text and title rows only a name, so each row gives one entry; for the eight-item home
        // grid that is seven entries, each followed by '|'.
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            View row = MainScreens.row(grid, i);
            TextView text = row.findViewById(R.id.explain) != null ? row.findViewById(R.id.explain) : row.findViewById(R.id.name);
            out.append(text.getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void showsCategoriesFreeAndPaidClipsFiltersRefreshesAndOpensMore() {
        MainScreens.signedIn(1001);
        MainActivity main = MainScreens.launch();
        View root = main.getWindow().getDecorView();

        // getVideoType fills the tag strip; videoClips brings one page of two free clips, then the paid ones.
        TestBackend.await(() -> {
            RecyclerView grid = MainScreens.list(root, HeaderWrapperAdapter.class);
            // Eight items: the header, two titles, two free clips and three paid ones; the tag
            // strip inside row 0 holds four tags.
            return grid != null && grid.getAdapter().getItemCount() == 8
                    && ((RecyclerView) MainScreens.row(grid, 0)).getAdapter().getItemCount() == 4;
        });
        RecyclerView grid = MainScreens.list(root, HeaderWrapperAdapter.class);
        RecyclerView tags = (RecyclerView) MainScreens.row(grid, 0);
        assertEquals(Arrays.asList("# All"), MainScreens.texts(MainScreens.row(tags, 0)));
        assertEquals(Arrays.asList("# Dance"), MainScreens.texts(MainScreens.row(tags, 2)));
        // Either the tag's row or its text view may carry the selected state, so both are accepted
        // for the default "# All" tag.
        assertTrue(MainScreens.row(tags, 0).isSelected() || MainScreens.row(tags, 0).findViewById(R.id.text).isSelected());
        assertEquals("Free|Harbour walk|Morning dance|Exciting|Mountain sunrise|Behind the jokes|Stage rehearsal|",
                rows(grid));
        // A card: uploader, likes, views, and the price of a paid clip.
        assertEquals(Arrays.asList("Harbour walk", "Bob", "1", "7"), MainScreens.texts(MainScreens.row(grid, 2)));
        // Row 6 is a paid clip; its price comes first, so its card gives five texts against four
        // on a free card.
        assertEquals(Arrays.asList("150.0 gold", "Behind the jokes", "Bob", "0", "2"), MainScreens.texts(MainScreens.row(grid, 6)));
        // Row 1 is the free title and row 4 the paid title ("Exciting"); only the free one shows
        // "more".
        assertEquals(View.VISIBLE, MainScreens.row(grid, 1).findViewById(R.id.more).getVisibility());
        assertEquals(View.GONE, MainScreens.row(grid, 4).findViewById(R.id.more).getVisibility());

        // A tag filters both channels by category; tapping it again clears the filter.
        MainScreens.row(tags, 2).performClick();
        // Five items: the header, both titles, one free dance clip and one paid one.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals("Free|Morning dance|Exciting|Stage rehearsal|", rows(grid));
        // A second tap on the same tag clears the filter, and the grid returns to all eight items.
        MainScreens.row(tags, 2).performClick();
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 8);

        // Load more asks for the next paid page; at the end of the clips it stops loading more.
        SmartRefreshLayout refresh = main.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoLoadMore());
        // The next paid page brings nothing, so loading ends with load-more turned off and the
        // count unchanged at 8.
        TestBackend.await(() -> !refresh.isLoading() && !refresh.isEnableLoadMore());
        assertEquals(8, grid.getAdapter().getItemCount());
        // With load-more off, a further autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
        // Pulling to refresh loads the first pages again and allows loading more.
        assertTrue(refresh.autoRefresh());
        // The refresh must turn load-more back on as well as restore the eight items.
        TestBackend.await(() -> !refresh.isRefreshing() && grid.getAdapter().getItemCount() == 8 && refresh.isEnableLoadMore());
        assertEquals("Free|Harbour walk|Morning dance|Exciting|Mountain sunrise|Behind the jokes|Stage rehearsal|",
                rows(grid));

        // "more" on the free title opens the free videos with the categories.
        FreeVideoActivity free = openFree(main, grid);
        RecyclerView freeGrid = MainScreens.list(free.getWindow().getDecorView(), HeaderWrapperAdapter.class);
        RecyclerView freeTags = (RecyclerView) MainScreens.row(freeGrid, 0);
        // Four tags, as on the home strip; the grid itself holds the header plus three free clips.
        assertEquals(4, freeTags.getAdapter().getItemCount());
        assertEquals("Harbour walk|Morning dance|Cat on a skateboard|", rows(freeGrid));
        // Its next page is past the last free clip: the list stays and loading more stops.
        SmartRefreshLayout freeRefresh = free.findViewById(R.id.smartRefreshLayout);
        // The free screen's next page is past the last free clip, so loading ends with load-more
        // off.
        assertTrue(freeRefresh.autoLoadMore());
        TestBackend.await(() -> !freeRefresh.isLoading() && !freeRefresh.isEnableLoadMore());
        assertEquals(4, freeGrid.getAdapter().getItemCount());
        // Its tags filter too.
        MainScreens.row(freeTags, 1).performClick();
        // The tag at position 1 leaves the header plus one clip.
        TestBackend.await(() -> freeGrid.getAdapter().getItemCount() == 2);
        assertEquals("Cat on a skateboard|", rows(freeGrid));
        assertNotNull(MainScreens.rowWith(freeGrid, "Cat on a skateboard"));
    }

    @Test
    public void refreshesThatFindNoClipsLeaveNoClipRowsShown() throws Exception {
        Backend backend = MainScreens.signedIn(1001);
        MainActivity main = MainScreens.launch();
        RecyclerView grid = MainScreens.homeGrid(main);
        // rows reaches every row through MainScreens.row, which places each row, before the clips
        // are deleted.
        rows(grid);
        FreeVideoActivity free = openFree(main, grid);
        RecyclerView freeGrid = MainScreens.list(free.getWindow().getDecorView(), HeaderWrapperAdapter.class);
        rows(freeGrid);
        // Their owners delete every clip; a pull to refresh on either screen then shows only the tags.
        for (int clip = 2001; clip <= 2006; clip++) {
            // Clips 2001 to 2006 alternate owners: even ids are deleted as 1003 and odd ones as
            // 1002, so 2003, Harbour walk, goes out as 1002.
            FriendsAndProfileTest.post(backend, "keyword=deleteVideo&userId=" + (clip % 2 == 0 ? 1003 : 1002) + "&id=" + clip);
        }
        // The free screen is refreshed first, then the home screen, each with its own refresh
        // layout and grid.
        for (Activity screen : new Activity[] {free, main}) {
            SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefreshLayout);
            RecyclerView shown = screen == free ? freeGrid : grid;
            assertTrue(refresh.autoRefresh());
            TestBackend.await(() -> !refresh.isRefreshing() && !refresh.isEnableLoadMore());
            // One item is the header alone; position 1 must have no view holder, so no clip row is
            // left attached.
            assertEquals(1, shown.getAdapter().getItemCount());
            assertNull(shown.findViewHolderForAdapterPosition(1));
        }
    }
}
