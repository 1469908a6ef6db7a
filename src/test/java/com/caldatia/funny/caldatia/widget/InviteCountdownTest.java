/*
 * Creates LiveService through Robolectric, shows its invite window, and takes that window as the
 * newest view in the shadow window manager. The test then advances the main looper to just before
 * 15 s and exactly to it, pinning the moment the window is removed.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * LiveService's invite window: its CircleTextProgressbar counts to 100 over 15 s, and reaching 100
 * closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCountdownTest {

    @Test
    public void theInviteWindowClosesWhenItsRingReachesOneHundred() {
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        service.showInviteWindow();
        List<View> shown = windows.getViews();
        // The invite window is the most recently added view.
        View invite = shown.get(shown.size() - 1);
        assertNotNull(invite.findViewById(R.id.progress));

        ShadowLooper.idleMainLooper(14900, TimeUnit.MILLISECONDS);
        // At 14.9 s the window is still there. The next 100 ms, reaching 15 s, removes it, so the
        // boundary is exact.
        assertTrue(windows.getViews().contains(invite));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(windows.getViews().contains(invite));
        // The ring stops at 100: nothing is left to run, and nothing removes the window twice.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(windows.getViews().contains(invite));
    }
}
