package com.caldatia.funny.caldatia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.live.activity.CallActivity;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.shinelive.echat.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

/** The live call between a viewer and an anchor, the app playing one side and a Peer the other. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {
    private static final int ALICE = 1001;
    private static final int BOB = 1002;
    private LiveCallRig rig;

    @After
    public void tearDown() {
        if (rig != null) {
            rig.close();
        }
    }

    /** Opens the preview of room and taps call in the dialog that playing it offers. */
    private UserPreviewActivity callFromPreview(LiveRoom room) {
        Intent intent = new Intent(rig.app, UserPreviewActivity.class).putExtra("liveObject", room);
        UserPreviewActivity preview = rig.open(UserPreviewActivity.class, intent);
        ((StandardGSYVideoPlayer) preview.findViewById(R.id.video)).getVideoAllCallBack().a(room.getLiveUrl());
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        ShadowLooper.idleMainLooper();
        return preview;
    }

    @Test
    public void viewerCallsAnAnchorFromTheLiveRoomPreview() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);

        // Alice has 100 coins: a room at 150 a minute opens the recharge path instead of calling.
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 150));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(LiveCallRig.texts(buy.getWindow().getDecorView()),
                LiveCallRig.texts(buy.getWindow().getDecorView()).contains(rig.app.getString(R.string.not_enough_coins)));
        buy.findViewById(R.id.commit).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        RecyclerView goods = recharge.findViewById(R.id.recyclerView);
        TestBackend.await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 3);
        assertFalse(rig.peer.received("invite"));

        // A busy anchor (status 3) only shows the busy message.
        callFromPreview(LiveCallRig.room(BOB, "Bob", 3, 10));
        assertEquals(rig.app.getString(R.string.the_anchor_is_talking_someone_please_call_back_later),
                ShadowToast.getTextOfLatestToast());
        assertFalse(rig.peer.received("invite"));

        // At 10 a minute the invite goes out through LiveService and the outgoing call counts down.
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 10));
        JSONObject invite = rig.peer.awaitMessage("invite");
        assertEquals(ALICE, invite.getInt("userId"));
        assertEquals("Alice", invite.getString("userName"));
        CallActivity call = rig.awaitStarted(CallActivity.class);
        assertEquals("Bob", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.cancel).getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:29", ((TextView) call.findViewById(R.id.time)).getText().toString());
    }
}
