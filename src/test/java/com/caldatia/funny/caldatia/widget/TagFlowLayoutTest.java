/*
 * Opens another user's profile screen under Robolectric against the in-process test backend and
 * checks its three tag rows. Each row must list the server's items in order. The interest row must
 * also wrap its second tag when it is one pixel narrower than both tags with their margins. The
 * test measures and lays out that row itself at chosen widths, so the wrap point does not depend
 * on the screen size.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.main.activity.OthersInformationActivity;
import com.caldatia.funny.caldatia.widget.flowlayout.TagFlowLayout;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tag rows of another user's profile. The profile screen only shows tags (no caller selects
 * any), so what is checked is that the adapter's items become the tags, and that tags wrap.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void profileTagsComeFromTheAdapterAndWrapOntoNewLines() {
        TestBackend.signIn(TestBackend.start(), 1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OthersInformationActivity.Companion.start(host, 1002);
        // start only fires an intent from host. The shadow returns that intent, so Robolectric can
        // build the profile with its extras.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        OthersInformationActivity profile = Robolectric.buildActivity(OthersInformationActivity.class, intent).setup().visible().get();
        TagFlowLayout interests = profile.findViewById(R.id.interest_tag);
        // Tags arrive asynchronously, and only the interest row is awaited. The two rows read next
        // are assumed to have filled by then.
        TestBackend.await(() -> interests.getChildCount() > 0);

        // Bob's hobbies, own type and liked types, one tag each, in the server's order.
        assertEquals(Arrays.asList("Travel", "Sports"), texts(interests));
        assertEquals(Arrays.asList("Sporty"), texts(profile.findViewById(R.id.type_tag)));
        assertEquals(Arrays.asList("Cute", "Gentle"), texts(profile.findViewById(R.id.love_tag)));

        // Exactly as wide as both tags with their margins: one line. A pixel less: the second tag
        // starts a new line below the first.
        View travel = interests.getChildAt(0);
        View sports = interests.getChildAt(1);
        // The first pass at 1000 px gives both tags measured widths, which outerWidth reads to
        // compute the boundary width.
        layout(interests, 1000);
        // Example: tags 200 and 180 px wide, each with 8 px margins on both sides, give both = 216
        // + 196 = 412.
        int both = outerWidth(travel) + outerWidth(sports);
        layout(interests, both);
        assertEquals(travel.getTop(), sports.getTop());
        assertTrue(sports.getLeft() > travel.getRight());
        int oneLine = interests.getMeasuredHeight();
        layout(interests, both - 1);
        assertTrue(sports.getTop() >= travel.getBottom());
        assertEquals(travel.getLeft(), sports.getLeft());
        assertTrue(interests.getMeasuredHeight() > oneLine);
    }

    /**
     * The cast to MarginLayoutParams throws ClassCastException for a tag whose layout params carry
     * no margins.
     */
    private static int outerWidth(View tag) {
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
        return tag.getMeasuredWidth() + margins.leftMargin + margins.rightMargin;
    }

    /**
     * Every child must be a TextView, or the cast throws.
     */
    private static List<String> texts(TagFlowLayout tags) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * An exact width with an unspecified height lets the row pick its height from the number of
     * lines it needs; layout then places it at that height.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }
}
