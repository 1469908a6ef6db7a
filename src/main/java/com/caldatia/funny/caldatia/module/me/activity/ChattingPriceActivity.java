/*
 * Shows the user's chat price and a five-step level scale, and lets taps on the avatar switch
 * between a certified and a non-certified panel. onCreate sets the layout. onInitView then binds
 * every view into a field and prepares the title bar, and onInitData routes clicks from the back
 * arrow, avatar and button to onClick. Finally the price text and the starting level come from
 * AppConfig's cached user info. onClick closes the screen, toggles the two panels with a fixed
 * level of 5 or 1, or shows a toast. showLevel is the single place that turns a level into marker
 * visibility and segment backgrounds, and both creation and the avatar toggle use it.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.RoundImageView;
import com.shinelive.echat.R;

/**
 * The activity is its own click listener, so every clickable view funnels into the one onClick,
 * which tells them apart by view id. All view fields start null and only onInitView fills them.
 * Each later use re-checks for null and throws Kotlin's uninitialized-property exception, so
 * calling onInitData, onClick or showLevel before onInitView fails with a named field instead of a
 * bare NullPointerException.
 */
public final class ChattingPriceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scroll container of the certified panel. onClick shows it while hiding no_authenticate, and
     * the reverse, so after the first avatar tap the two are visible one at a time.
     */
    private ScrollView authenticated_view;
    /**
     * Its only effect is the toast raised in onClick.
     */
    private Button btn_go;
    private ImageView img_back;
    private RoundImageView img_userHead;
    /**
     * This is true until the first avatar tap, and true means the next tap shows the certified
     * view. onClick flips it on every avatar tap. Creation shows only the level, not either panel,
     * so the panels keep the layout's own state until that first tap.
     */
    private boolean showCertifiedNext = true;
    /**
     * One marker per level, 1 to 5. showLevel makes only the marker of the current level VISIBLE
     * and the other four INVISIBLE, so the row keeps its width whichever marker is shown.
     */
    private LinearLayout ly_lv1;
    private LinearLayout ly_lv2;
    private LinearLayout ly_lv3;
    private LinearLayout ly_lv4;
    private LinearLayout ly_lv5;
    /**
     * Counterparts to the markers at the same index. showLevel shows one only when the level is 2
     * or more and its index differs from the level, so a marker and its counterpart are never
     * visible together, and at level 1 all five are hidden.
     */
    private LinearLayout ly_no_level1;
    private LinearLayout ly_no_level2;
    private LinearLayout ly_no_level3;
    private LinearLayout ly_no_level4;
    private LinearLayout ly_no_level5;
    /**
     * The four bar segments between the five levels. Segment k takes its reached style once the
     * level is at least k + 1, so at level 1 none are reached and at level 5 all four are.
     */
    private LinearLayout ly_num1_show;
    private LinearLayout ly_num2_show;
    private LinearLayout ly_num3_show;
    private LinearLayout ly_num4_show;
    /**
     * Non-certified panel, the counterpart of authenticated_view.
     */
    private LinearLayout no_authenticate;
    /**
     * Title bar container, used only in onInitView to be passed to applyStatusBarMargin.
     */
    private RelativeLayout rl_title;
    /**
     * Written once in onCreate with the live price; no other code sets it.
     */
    private TextView tv_chat_price;
    /**
     * Status line that only onClick sets, to rating_tip or non_certified, so before the first
     * avatar tap it keeps the layout's own text.
     */
    private TextView tv_statue;
    private TextView tv_title;

    /**
     * Binds every view the screen uses into its field, then sets the title text and hands the
     * title bar to the base class. It relies on setContentView having run first, as onCreate does,
     * because otherwise every lookup returns null and the first check throws.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        View view = findViewById(R.id.img_back);
        // checkExpressionValueIsNotNull throws at once, with the quoted call text as its message,
        // when findViewById returns null, so an id missing from the layout shows up here rather
        // than at a later click. Every lookup below follows the same pattern.
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        // The cast narrows the reused local to the field's type. It would throw ClassCastException
        // if the layout placed a different widget type under this id.
        this.img_back = (ImageView) view;
        view = findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.tv_title = (TextView) view;
        view = findViewById(R.id.img_userHead);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_userHead)");
        // The avatar is the project's RoundImageView widget, and it is the view whose taps switch
        // the two panels.
        this.img_userHead = (RoundImageView) view;
        view = findViewById(R.id.tv_chat_price);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_chat_price)");
        this.tv_chat_price = (TextView) view;
        view = findViewById(R.id.authenticated_view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.authenticated_view)");
        this.authenticated_view = (ScrollView) view;
        view = findViewById(R.id.no_authenticate);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.no_authenticate)");
        this.no_authenticate = (LinearLayout) view;
        view = findViewById(R.id.btn_go);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_go)");
        this.btn_go = (Button) view;
        view = findViewById(R.id.ly_num1_show);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_num1_show)");
        this.ly_num1_show = (LinearLayout) view;
        view = findViewById(R.id.ly_num2_show);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_num2_show)");
        this.ly_num2_show = (LinearLayout) view;
        view = findViewById(R.id.ly_num3_show);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_num3_show)");
        this.ly_num3_show = (LinearLayout) view;
        view = findViewById(R.id.ly_num4_show);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_num4_show)");
        this.ly_num4_show = (LinearLayout) view;
        view = findViewById(R.id.ly_lv1);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_lv1)");
        this.ly_lv1 = (LinearLayout) view;
        view = findViewById(R.id.ly_lv2);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_lv2)");
        this.ly_lv2 = (LinearLayout) view;
        view = findViewById(R.id.ly_lv3);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_lv3)");
        this.ly_lv3 = (LinearLayout) view;
        view = findViewById(R.id.ly_lv4);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_lv4)");
        this.ly_lv4 = (LinearLayout) view;
        view = findViewById(R.id.ly_lv5);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_lv5)");
        this.ly_lv5 = (LinearLayout) view;
        view = findViewById(R.id.ly_no_level1);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_no_level1)");
        this.ly_no_level1 = (LinearLayout) view;
        view = findViewById(R.id.ly_no_level2);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_no_level2)");
        this.ly_no_level2 = (LinearLayout) view;
        view = findViewById(R.id.ly_no_level3);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_no_level3)");
        this.ly_no_level3 = (LinearLayout) view;
        view = findViewById(R.id.ly_no_level4);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_no_level4)");
        this.ly_no_level4 = (LinearLayout) view;
        view = findViewById(R.id.ly_no_level5);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ly_no_level5)");
        this.ly_no_level5 = (LinearLayout) view;
        view = findViewById(R.id.tv_statue);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_statue)");
        this.tv_statue = (TextView) view;
        // Copied to a local before the null check so the check and the call see the same
        // reference. The check can only fire if the assignment above had been skipped.
        TextView textView = this.tv_title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }
        // The title comes from a string resource, so it follows the device's language.
        textView.setText(R.string.label_chat_price);
        view = findViewById(R.id.rl_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rl_title)");
        this.rl_title = (RelativeLayout) view;
        RelativeLayout relativeLayout = this.rl_title;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRelativeTitle");
        }
        // Passes the title bar to the base class's applyStatusBarMargin; this is the only use of
        // rl_title.
        applyStatusBarMargin(relativeLayout);
    }

    /**
     * Attaches the click handling. It must run after onInitView because it reads three fields that
     * method sets. Adding another clickable view means attaching it here and adding an id branch
     * in onClick.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView imageView = this.img_back;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }
        // A single listener-typed reference to this activity is shared by all three
        // setOnClickListener calls.
        View.OnClickListener onClickListener = this;
        imageView.setOnClickListener(onClickListener);
        RoundImageView roundImageView = this.img_userHead;
        if (roundImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_userHead");
        }
        roundImageView.setOnClickListener(onClickListener);
        Button button = this.btn_go;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_go");
        }
        button.setOnClickListener(onClickListener);
    }

    /**
     * Builds the screen once per creation. The level shown first is the user's stored live level,
     * which any later avatar tap replaces with the fixed 5 or 1. The price is turned into text by
     * string concatenation, and the field is read directly because onInitView has just filled it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before onInitView, because view finds nothing until a
        // content view exists. onInitData in turn needs the fields that onInitView fills, so the
        // two calls must stay in this order.
        setContentView(R.layout.activity_chatting_price);
        onInitView();
        onInitData();
        // The chat price is the user's live price from the cached user info.
        tv_chat_price.setText("" + AppConfig.INSTANCE.getUserInfo().getLivePrice());
        // A stored level outside 1 to 5 hits showLevel's default branch. The markers and segments
        // then keep the look the layout defines.
        showLevel(AppConfig.INSTANCE.getUserInfo().getLiveLevel());
    }

    /**
     * makeStatusBarTransparent runs on every resume, not only at creation, so returning to this
     * screen from another one applies it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }

    /**
     * Dispatches on the clicked view's id. A null view gives a null id, which matches no branch
     * and returns without effect. Ids other than the three registered ones also fall through to
     * the return, so only the back arrow reaches finish.
     */
    @Override
    public void onClick(View view) {
        // Boxing the id lets a null view be represented as null and tested in the same comparisons
        // as the real ids.
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;
        // The back-arrow test is inverted. Every id that is not the back arrow enters this block
        // and returns from it, so the finish call after the block runs only for the back arrow.
        if (id == null || id.intValue() != R.id.img_back) {
            if (id != null && id.intValue() == R.id.img_userHead) {
                // Each tap on the avatar switches between the certified and the non-certified view
                if (this.showCertifiedNext) {
                    // XOR with true flips the flag, so the next tap takes the else branch. For
                    // example, taps 1, 2 and 3 show certified at level 5, then non-certified at
                    // level 1, then certified at level 5 again.
                    this.showCertifiedNext ^= true;
                    ScrollView scrollView = this.authenticated_view;
                    if (scrollView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("authenticated_view");
                    }
                    // VISIBLE here is paired with GONE below, so the hidden panel takes no layout
                    // space, unlike the INVISIBLE that showLevel uses to keep positions.
                    scrollView.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = this.no_authenticate;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("no_authenticate");
                    }
                    linearLayout.setVisibility(View.GONE);
                    TextView textView = this.tv_statue;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tv_statue");
                    }
                    textView.setText(R.string.rating_tip);
                    // Level 5 is a fixed value, not the user's stored level, so after this tap the
                    // scale no longer reflects getLiveLevel.
                    showLevel(5);
                } else {
                    // Flips the flag back to true so the next avatar tap shows the certified view
                    // again.
                    this.showCertifiedNext ^= true;
                    ScrollView scrollView = this.authenticated_view;
                    if (scrollView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("authenticated_view");
                    }
                    scrollView.setVisibility(View.GONE);
                    LinearLayout linearLayout = this.no_authenticate;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("no_authenticate");
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView textView = this.tv_statue;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tv_statue");
                    }
                    textView.setText(R.string.non_certified);
                    // At fixed level 1 only the first marker shows, every counterpart is hidden
                    // and no segment is in its reached style.
                    showLevel(1);
                }
            } else if (id != null && id.intValue() == R.id.btn_go) {
                // Shows a fixed toast text through the shared ToastHelper instance; this branch
                // starts no screen and changes no state of the activity.
                ToastHelper.INSTANCE.showToast("去认证");
            }
            // Reached by every click except the back arrow, so finish below never runs for them.
            return;
        }
        // Closes only this activity; the cached user info in AppConfig is left as it was.
        finish();
    }

    // Shows the marker of the given level (1 to 5) and colours the scale up to it
    private final void showLevel(int i) {
        // view and drawable are declared outside the switch because ly_num4_show's background is
        // applied once after it. Java's definite-assignment rule holds because the default branch
        // returns instead of reaching that line.
        LinearLayout view;
        Drawable drawable;
        // Each case from 1 to 5 writes all fourteen views it manages, so the result depends only
        // on the level and never on what was shown before. Any other value, such as 0, 6 or a
        // negative level, returns at default before touching anything.
        switch (i) {
            // Level 1 shows marker 1 only and hides all five counterparts. All four segments keep
            // their base style: the gray-named half drawables at the ends and font_color in the
            // middle two.
            case 1:
                view = this.ly_lv1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv1");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_lv2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level1");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_num1_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num1_show");
                }
                // The end segments use drawables named for their left or right half. The middle
                // two get plain fills from color resources, since getDrawable on a color resource
                // yields a solid color drawable.
                view.setBackground(getResources().getDrawable(R.drawable.half_left_background_gray_solid));
                view = this.ly_num2_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num2_show");
                }
                view.setBackground(getResources().getDrawable(R.color.font_color));
                view = this.ly_num3_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num3_show");
                }
                view.setBackground(getResources().getDrawable(R.color.font_color));
                view = this.ly_num4_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num4_show");
                }
                // Only the drawable is chosen here. The single setBackground after the switch
                // applies it to ly_num4_show, which view still holds.
                drawable = getResources().getDrawable(R.drawable.half_right_background_gray_solid);
                break;
            // Level 2 shows marker 2 and every counterpart except the second. The first segment
            // switches to its reached style while the other three keep the base style.
            case 2:
                view = this.ly_lv1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv1");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv2");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_lv3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level1");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level3");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level4");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level5");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_num1_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num1_show");
                }
                // Segment 1 counts as reached from level 2 onward, so this is the first case to
                // use the yellow-named left drawable; cases 3 to 5 repeat it.
                view.setBackground(getResources().getDrawable(R.drawable.half_left_background_yellow_solid));
                view = this.ly_num2_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num2_show");
                }
                view.setBackground(getResources().getDrawable(R.color.font_color));
                view = this.ly_num3_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num3_show");
                }
                view.setBackground(getResources().getDrawable(R.color.font_color));
                view = this.ly_num4_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num4_show");
                }
                drawable = getResources().getDrawable(R.drawable.half_right_background_gray_solid);
                break;
            // Level 3 shows marker 3 with counterparts 1, 2, 4 and 5. Segments 1 and 2 are
            // reached; segments 3 and 4 keep the base style.
            case 3:
                view = this.ly_lv1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv1");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv3");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_lv4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level1");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level2");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level4");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level5");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_num1_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num1_show");
                }
                view.setBackground(getResources().getDrawable(R.drawable.half_left_background_yellow_solid));
                view = this.ly_num2_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num2_show");
                }
                // A middle segment switches from font_color to detail_color when reached, and
                // segment 2 does so from level 3.
                view.setBackground(getResources().getDrawable(R.color.detail_color));
                view = this.ly_num3_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num3_show");
                }
                view.setBackground(getResources().getDrawable(R.color.font_color));
                view = this.ly_num4_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num4_show");
                }
                drawable = getResources().getDrawable(R.drawable.half_right_background_gray_solid);
                break;
            // Level 4 shows marker 4 with counterparts 1, 2, 3 and 5. Segments 1 to 3 are reached
            // and only segment 4 keeps the base style.
            case 4:
                view = this.ly_lv1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv1");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv4");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_lv5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level1");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level2");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level3");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_no_level5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level5");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_num1_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num1_show");
                }
                view.setBackground(getResources().getDrawable(R.drawable.half_left_background_yellow_solid));
                view = this.ly_num2_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num2_show");
                }
                view.setBackground(getResources().getDrawable(R.color.detail_color));
                view = this.ly_num3_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num3_show");
                }
                // Segment 3 takes detail_color only from level 4 onward; at levels 1 to 3 it stays
                // font_color.
                view.setBackground(getResources().getDrawable(R.color.detail_color));
                view = this.ly_num4_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num4_show");
                }
                drawable = getResources().getDrawable(R.drawable.half_right_background_gray_solid);
                break;
            // Level 5, the top of the scale, shows marker 5 with counterparts 1 to 4, and all four
            // segments are reached.
            case 5:
                view = this.ly_lv1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv1");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv2");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv3");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv4");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_lv5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_lv5");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level1;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level1");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level2;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level2");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level3;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level3");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level4;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level4");
                }
                view.setVisibility(View.VISIBLE);
                view = this.ly_no_level5;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_no_level5");
                }
                view.setVisibility(View.INVISIBLE);
                view = this.ly_num1_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num1_show");
                }
                view.setBackground(getResources().getDrawable(R.drawable.half_left_background_yellow_solid));
                view = this.ly_num2_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num2_show");
                }
                view.setBackground(getResources().getDrawable(R.color.detail_color));
                view = this.ly_num3_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num3_show");
                }
                view.setBackground(getResources().getDrawable(R.color.detail_color));
                view = this.ly_num4_show;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ly_num4_show");
                }
                // The only case that gives the last segment the yellow-named right drawable,
                // because segment 4 is reached only at level 5.
                drawable = getResources().getDrawable(R.drawable.half_right_background_yellow_solid);
                break;
            // Out-of-range levels return here with no view changed, which also keeps the
            // still-unassigned drawable from being used below.
            default:
                return;
        }
        // Applies the last segment's background for cases 1 to 5. Here view always refers to
        // ly_num4_show, because each case ends by loading that field.
        view.setBackground(drawable);
    }
}
