/*
 * Drives the personal-details screen reached from the me tab: avatar pick and crop, the
 * single-value edits, and the interest and type selectors. After each edit, tests wait for the
 * round trip and then check three places: AppConfig's user, the backend's profile read through
 * MeScreens.profileOf, and the texts on screen. The chat user from SendBird is checked too for
 * name and avatar. The details field is set at the start of each test, and the text, fill and
 * select helpers read it, so they only work after openRow.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.me.activity.PersonalDetailsActivity;
import com.caldatia.funny.caldatia.module.me.activity.SelectTypeActivity;
import com.caldatia.funny.caldatia.module.me.adapter.KindSelectorAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** Job 1: editing the profile: avatar, name, sex, age, height, weight, reason, interests and types. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Assigned in each test before any helper below is used.
     */
    private PersonalDetailsActivity details;

    @Test
    public void editsAreSavedShownAndKept() throws IOException {
        Backend backend = MeScreens.signedIn(1001);
        // A one-slot array lets the connect callback hand its user out of the lambda. It is read
        // later to see that avatar and nickname changes reach the chat user.
        com.sendbird.android.User[] chatUser = new com.sendbird.android.User[1];
        com.sendbird.android.SendBird.connect("1001", (user, e) -> chatUser[0] = user);
        FragmentActivity host = MeScreens.profile("Alice");
        details = MeScreens.openRow(host, R.id.ly_detail, PersonalDetailsActivity.class);
        assertEquals("Alice", text(R.id.tv_username));
        assertEquals("165.0", text(R.id.tv_height));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Avatar: the album, a picked photo, the crop written where the app asked; uploadHead.
        details.findViewById(R.id.ll_head).performClick();
        // The photo dialog's album option starts an ACTION_PICK for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked content URI must come back as the crop request's data.
        Shadows.shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(details).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        // The crop output location is the file the app named in EXTRA_OUTPUT. The test writes a
        // 40x40 PNG there itself and creates its directory first.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the app has to read the crop from the file it named.
        Shadows.shadowOf(details).receiveResult(crop.intent, Activity.RESULT_OK, null);
        UserInfo user = AppConfig.INSTANCE.getUserInfo();
        // Done once the head value no longer ends with the local file name and the chat user's
        // profile URL equals it, meaning the upload and the chat update both finished.
        TestBackend.await(() -> !user.getUserHead().endsWith("/files/head-1001.png") && chatUser[0].getProfileUrl().equals(user.getUserHead()));
        assertEquals(user.getUserHead(), MeScreens.profileOf(backend, 1001).get("user_head").getAsString());
        // A width of 40 shows the cropped bitmap itself is displayed.
        assertEquals(40, ((ImageView) details.findViewById(R.id.img_user_head)).getDrawable().getIntrinsicWidth());

        // Name, height and weight through their dialogs; sex, age (date picker) and reason (wheel).
        // Each edit waits for its updateUserInfo round trip, as every one sends all six fields.
        fill(R.id.ll_name, "Alicia");
        TestBackend.await(() -> "Alicia".equals(user.getUserName()));
        fill(R.id.ll_height, "170");
        // Height is kept in getHighPrice and weight in getLowPrice.
        TestBackend.await(() -> user.getHighPrice() == 170.0);
        fill(R.id.ll_weight, "52.5");
        TestBackend.await(() -> user.getLowPrice() == 52.5);
        details.findViewById(R.id.ll_gender).performClick();
        // This option sets sex 1, which the screen later shows as "Male".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto).performClick();
        TestBackend.await(() -> user.getUserSex() == 1);
        details.findViewById(R.id.ll_age).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2018;
        TestBackend.await(() -> user.getUserAge() == age);
        details.findViewById(R.id.ll_global).performClick();
        // The reason wheel is confirmed as it stands.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Waits for both the local signature and the server's make_friends_goal, since the server
        // check is what the reads below depend on.
        TestBackend.await(() -> "Long contact , no longer alone".equals(user.getSignature())
                && "Long contact , no longer alone".equals(MeScreens.profileOf(backend, 1001).get("make_friends_goal").getAsString()));
        JsonObject saved = MeScreens.profileOf(backend, 1001);
        assertEquals("Alicia", saved.get("user_name").getAsString());
        assertEquals(170.0, saved.get("user_height").getAsDouble(), 0.001);
        assertEquals(52.5, saved.get("user_weight").getAsDouble(), 0.001);
        assertEquals(1, saved.get("user_sex").getAsInt());
        assertEquals(age, saved.get("user_age").getAsInt());
        assertEquals("Alicia", user.getUserName());
        assertEquals("Alicia", chatUser[0].getNickname());
        assertEquals(170.0, user.getHighPrice(), 0.001);
        assertEquals(52.5, user.getLowPrice(), 0.001);
        assertEquals(1, user.getUserSex());
        assertEquals(age, user.getUserAge());
        // Height shows as "170" after the edit, while it showed "165.0" before it.
        assertEquals(Arrays.asList("Alicia", "Male", String.valueOf(age), "170", "52.5", "Long contact , no longer alone"),
                Arrays.asList(text(R.id.tv_username), text(R.id.tv_sex), text(R.id.tv_age), text(R.id.tv_height),
                        text(R.id.tv_weight), text(R.id.tv_reason)));

        // Interests: the server's list, at most three (a fourth box stays empty, however often tapped).
        SelectTypeActivity interests = select(R.id.ll_interest, R.string.interest, 0, 1, 2, 3, 3);
        assertEquals(details.getString(R.string.you_can_only_choose_three), ShadowToast.getTextOfLatestToast());
        // Going back triggers the save, and the wait is on the server's hobbyList names in order.
        interests.findViewById(R.id.img_back).performClick();
        TestBackend.await(() -> names(backend, "hobbyList", "hobby_name").equals(Arrays.asList("Music", "Travel", "Movies")));
        // Your type and the type you like: the character types, saved apart.
        select(R.id.ll_your_type, R.string.your_type, 2).findViewById(R.id.img_back).performClick();
        select(R.id.ll_love, R.string.favorite_type, 0, 3).findViewById(R.id.img_back).performClick();
        TestBackend.await(() -> names(backend, "myTypeList", "type_name").equals(Arrays.asList("Artsy"))
                && names(backend, "otherTypeList", "type_name").equals(Arrays.asList("Cute", "Gentle")));
    }

    @Test
    public void blankNameKeepsTheDialogAndTheName() {
        Backend backend = MeScreens.signedIn(1001);
        details = MeScreens.openRow(MeScreens.profile("Alice"), R.id.ly_detail, PersonalDetailsActivity.class);
        // A value of spaces only counts as blank.
        fill(R.id.ll_name, "   ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(details.getString(R.string.till_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", text(R.id.tv_username));
        assertEquals("Alice", MeScreens.profileOf(backend, 1001).get("user_name").getAsString());
    }

    @Test
    public void aRecycledRowKeepsTheLimitOfThree() {
        MeScreens.signedIn(1001);
        details = MeScreens.openRow(MeScreens.profile("Alice"), R.id.ly_detail, PersonalDetailsActivity.class);
        SelectTypeActivity interests = select(R.id.ll_interest, R.string.interest, 0, 1, 2);
        RecyclerView list = interests.findViewById(R.id.recyclerView);
        // Scrolling hands the checked box of row 0 to the unchecked row 3; a tap there is still the fourth.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Rebinds row 0's holder to position 3 directly, as recycling would. The box must then
        // show position 3's unchecked state.
        list.getAdapter().onBindViewHolder(holder, 3);
        assertFalse(((CheckBox) holder.itemView.findViewById(R.id.checkbox)).isChecked());
        // Cleared so the toast checked below comes from this tap alone.
        ShadowToast.reset();
        holder.itemView.performClick();
        assertEquals(details.getString(R.string.you_can_only_choose_three), ShadowToast.getTextOfLatestToast());
        // The adapter's selection stays at three after the refused tap.
        assertEquals(3, ((KindSelectorAdapter) list.getAdapter()).collectSelected().size());
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Opens a row's edit dialog, types the value and confirms. */
    private void fill(int row, String value) {
        details.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_username)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Opens a kind row's selector, waits for its list from the server and taps the rows. */
    private SelectTypeActivity select(int row, int title, int... taps) {
        details.findViewById(row).performClick();
        SelectTypeActivity screen = MeScreens.open(Shadows.shadowOf(details).getNextStartedActivity(), SelectTypeActivity.class);
        assertEquals(details.getString(title), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        for (int tap : taps) {
            MeScreens.row(list, tap).performClick();
        }
        assertTrue(screen.findViewById(R.id.img_back).isShown());
        return screen;
    }

    /**
     * Reads the named list from the backend's profile for user 1001 and collects each item's key,
     * in the server's order.
     */
    private static List<String> names(Backend backend, String list, String key) {
        List<String> out = new ArrayList<>();
        JsonArray items = MeScreens.profileOf(backend, 1001).getAsJsonArray(list);
        items.forEach(item -> out.add(item.getAsJsonObject().get(key).getAsString()));
        return out;
    }
}
