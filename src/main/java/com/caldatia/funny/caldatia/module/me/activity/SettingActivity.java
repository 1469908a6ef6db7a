/*
 * Builds the settings screen. onCreate inflates the layout. onInitView looks up the rows, switches
 * and title and fills the account line from the phone number in AppPrefs. onInitData makes this
 * activity the click listener for every row and gives each switch its own state listener. All row
 * taps meet in onClick, which picks the action by view id. The quit row asks for confirmation
 * first; when the sign-out succeeds, it resets the stored user and prefs and restarts from
 * SplashActivity.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.widgets.WechatSwitch;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.module.login.activity.RegisterActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.shinelive.echat.R;

public final class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private LinearLayout securityLayout;
    private LinearLayout notificationLayout;
    private TextView accountText;
    private WechatSwitch soundSwitch;
    private WechatSwitch shockSwitch;
    private LinearLayout helpLayout;
    private LinearLayout suggestionLayout;
    private LinearLayout aboutLayout;
    private LinearLayout quitLayout;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInitView must run before onInitData, because onInitData sets listeners on fields that
        // onInitView assigns; in the reverse order those fields would still be null.
        setContentView(R.layout.activity_setting);
        this.onInitView();
        this.onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the transparent status bar is applied
        // again each time the screen comes back to the front.
        this.makeStatusBarTransparent();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        this.backImage = this.findViewById(R.id.img_back);
        this.titleText = this.findViewById(R.id.tv_title);
        this.securityLayout = this.findViewById(R.id.ly_security);
        this.notificationLayout = this.findViewById(R.id.ly_notification);
        this.accountText = this.findViewById(R.id.tv_account);
        this.soundSwitch = this.findViewById(R.id.switch_sound);
        this.shockSwitch = this.findViewById(R.id.switch_shock);
        this.helpLayout = this.findViewById(R.id.ly_help);
        this.suggestionLayout = this.findViewById(R.id.ly_suggestion);
        this.aboutLayout = this.findViewById(R.id.ly_about);
        this.quitLayout = this.findViewById(R.id.ly_quit);
        this.titleText.setText(R.string.setting);
        this.statusBarView = this.findViewById(R.id.view);
        this.applyStatusBarHeight(this.statusBarView);
        // The account line is read only once, in onCreate, so a phone number saved while this
        // screen stays open appears only after the screen is recreated.
        this.accountText.setText(AppPrefs.INSTANCE.getUserPhone(this));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        this.backImage.setOnClickListener(this);
        this.securityLayout.setOnClickListener(this);
        this.notificationLayout.setOnClickListener(this);
        this.helpLayout.setOnClickListener(this);
        this.suggestionLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.quitLayout.setOnClickListener(this);
        // These listeners only show a toast; nothing in this class stores the sound or shock
        // switch state.
        this.soundSwitch.setOnStateChangeListener(new SoundSwitchListener());
        this.shockSwitch.setOnStateChangeListener(new ShockSwitchListener());
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which fails every id test below and reaches the early
        // return, so each test has to check for null first.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        Intent intent;
        if (viewId != null && viewId.intValue() == R.id.img_back) {
            this.finish();
        } else if (viewId == null || viewId.intValue() != R.id.ly_security) {
            if (viewId == null || viewId.intValue() != R.id.ly_notification) {
                if (viewId == null || viewId.intValue() != R.id.ly_help) {
                    if (viewId == null || viewId.intValue() != R.id.ly_suggestion) {
                        if (viewId == null || viewId.intValue() != R.id.ly_about) {
                            if (viewId == null) {
                                return;
                            }

                            // An id that matches none of the registered rows does nothing.
                            if (viewId.intValue() == R.id.ly_quit) {
                                String strTitle = this.getString(R.string.prompt);
                                String strMessage = this.getString(R.string.log_out_of_the_current_account);
                                // Both button labels are passed as empty strings. The Function1
                                // holds the confirm action and returns Unit.INSTANCE because it is
                                // a Kotlin function type called from Java.
                                DialogUtils.INSTANCE.showTwoButtonDialog(this, strTitle, strMessage, "", "", new Function1<View, Unit>() {
                                    @Override
                                    public Unit invoke(View it) {
                                        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean response) {
                                                // Local state is wiped before SplashActivity starts:
                                                // the in-memory user becomes an empty UserInfo and
                                                // all AppPrefs values are cleared. This screen then
                                                // finishes, so pressing back cannot return to it.
                                                if (response) {
                                                    AppConfig.INSTANCE.setUserInfo(new UserInfo());
                                                    AppPrefs.INSTANCE.clearAll(SettingActivity.this);
                                                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, SplashActivity.class));
                                                    SettingActivity.this.finish();
                                                } else {
                                                    ToastHelper toastHelper = ToastHelper.INSTANCE;
                                                    String message = SettingActivity.this.getString(R.string.logout_fail);
                                                    toastHelper.showToast(message);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                // A network or service error also leaves local data
                                                // as it was.
                                                ToastHelper toastHelper = ToastHelper.INSTANCE;
                                                String message = SettingActivity.this.getString(R.string.network_or_service_error);
                                                toastHelper.showToast(message);
                                            }
                                        };
                                        // The quit action signs out: MeApi.logout sends
                                        // appLoginOut and deletes nothing. Local data is
                                        // cleared only when the server answers true.
                                        MeApi.INSTANCE.logout(callback);
                                        return Unit.INSTANCE;
                                    }
                                });
                            }

                        } else {
                            intent = new Intent(this, AboutActivity.class);
                            this.startActivity(intent);
                        }
                    } else {
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        // The suggestion row only toasts the literal text of its id and opens no
                        // screen.
                        String message = "ly_suggestion";
                        toastHelper.showToast(message);
                    }
                } else {
                    intent = new Intent(this, HelpActivity.class);
                    this.startActivity(intent);
                }
                // The help, suggestion, about and quit branches all end here.
                return;
            } else {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                // The notification row also toasts only its id name.
                String message = "ly_notification";
                toastHelper.showToast(message);
            }
        } else if (TextUtils.isEmpty(AppPrefs.INSTANCE.getUserPhone(this))) {
            intent = new Intent(this, RegisterActivity.class);
            this.startActivity(intent);
        } else {
            intent = new Intent(this, AccountSecurityActivity.class);
            this.startActivity(intent);
        }
    }
}
