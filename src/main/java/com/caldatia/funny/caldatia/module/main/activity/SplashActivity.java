/*
 * Shows the entry screen, which either sends a user with a saved session straight to MainActivity
 * or offers phone and Facebook sign-in. Facebook sign-in runs through the SDK's LoginManager, and
 * its result reaches the registered callback only because onActivityResult hands every result to
 * the CallbackManager. A successful Facebook result stores the Facebook user id in mUserAccount
 * and calls performLogin. performLogin sends the stored country and login fields to
 * LoginRepository and, on success, saves the returned session in both AppPrefs and AppConfig
 * before opening MainActivity. The phone button instead hands control to LoginActivity.
 */
package com.caldatia.funny.caldatia.module.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.NetworkUtil;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class SplashActivity extends BaseActivity {

    private TextView mobileText;
    private TextView facebookText;
    private TextView snapchatText;

    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    private Dialog loadingDialog;
    private CountryInfo country;
    private String mUserAccount;
    /**
     * Default country id, replaced in onCreate by the value stored in AppPrefs before any login
     * request reads it.
     */
    private int mCountryId = 2 ;
    private String phoneNumber;
    private String mCode;
    private int mChannel = 1;
    private int mAppVersion;
    private int mDeviceType = 1;
    private int mSystemType = 1;
    /**
     * Sent with every login request; the Facebook success path sets it to 1 again just before
     * calling performLogin.
     */
    private int loginType = 1;
    private String password;
    private String mMac;

    private static final String TAG = "SplashActivity";

    public static final Companion Companion = new Companion();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mCountryId  = AppPrefs.INSTANCE.getCountryId(this);
        country = (AppPrefs.INSTANCE.getCountryInfo(this));
        addActivity(this);
        // A stored user id other than -1 means an earlier successful login saved a session, so the
        // splash UI is skipped. The return keeps views and Facebook callbacks from being set up
        // for an activity that is already finishing.
        if (AppPrefs.INSTANCE.getUserId(this) != -1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Must run before onInitData and initFacebookLogin, because both attach click listeners to
        // the TextViews looked up here.
        onInitView();
        onInitData();
        initFacebookLogin();

    }

    @Override protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }

    /**
     * 初始化FB登录
     *
     */
    private void initFacebookLogin() {
        profileTracker = new FacebookProfileTracker();
        this.loginManager = LoginManager.getInstance();
        this.callbackManager = CallbackManager.Factory.create();

        // This callback fires only for activity results that onActivityResult passes on to
        // callbackManager.
        this.loginManager.registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                ToastHelper.INSTANCE.showToast(getString(R.string.login_cancel));
            }

            @Override
            public void onError(FacebookException error) {
                ToastHelper.INSTANCE.showToast(getString(R.string.login_fail));
            }

            @Override
            public void onSuccess(LoginResult result) {
                // The loading dialog is closed only when the field holds one; otherwise this step
                // is skipped.
                if(SplashActivity.this.loadingDialog != null) {
                    DialogUtils.INSTANCE.closeDialog(SplashActivity.this.loadingDialog);
                }

                if(result != null) {
                    loginType = 1;
                    // The Facebook user id, not the token string, becomes the account value sent
                    // to the server.
                    mUserAccount = result.getAccessToken().getUserId();
                    ToastHelper.INSTANCE.showToast(getString(R.string.login_success));
                    performLogin();
                }

            }
        });

        facebookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                List readPermissions;
                // With an active token the tap logs out instead of logging in, so a user already
                // signed in to Facebook must tap a second time to start a new login and reach
                // performLogin.
                if(AccessToken.isCurrentAccessTokenActive()) {
                    loginManager.logOut();
                } else {
                    readPermissions = Arrays.asList(new String[]{"public_profile", "email"});
                    loginManager.logInWithReadPermissions((Activity)SplashActivity.this, (Collection)readPermissions);
                }

            }
        });
    }

    /**
     * Forwarding first lets the SDK consume its own login result; every result still reaches the
     * base class afterwards.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }



    private final void performLogin() {
        Dialog dialog = DialogUtils.INSTANCE.getLoadingDialog(this, getString(R.string.loging),
                false);
        dialog.show();
        mCode = "";
        mMac = NetworkUtil.Companion.getMacAddress();
        // Every "+" is removed from the country's phone code before sending, so "+86" becomes
        // "86". The dialog is shown before the request, and each callback branch below closes it.
        LoginRepository.INSTANCE.login(phoneNumber, StringsKt.replace(country.getPhoneCode(), "+", "", false), mUserAccount, password, mCode,
                mMac, mChannel, mAppVersion, mDeviceType, mSystemType, loginType, mCountryId, new ResultCallback<LoginSession>() {
            @Override
            public void onSuccess(LoginSession dataResponse) {
                //最后一次登陆，默认不是直播
                AppPrefs.INSTANCE.setLiveStatus(SplashActivity.this, false);
                ToastHelper.INSTANCE.showToast(getString(R.string.login_success));
                DialogUtils.INSTANCE.closeDialog(dialog);
                // Writing the user id to AppPrefs is what makes the check in onCreate skip this
                // screen on the next launch, while AppConfig gets the same id, token and mac for
                // the running process.
                AppPrefs.INSTANCE.setUserPhone(SplashActivity.this, dataResponse.getUserPhone());
                AppPrefs.INSTANCE.setUserId(SplashActivity.this, dataResponse.getUserId());
                AppPrefs.INSTANCE.setToken(SplashActivity.this, dataResponse.getToken() );
                AppPrefs.INSTANCE.setMac(SplashActivity.this, dataResponse.getMac() );
                AppConfig.INSTANCE.setUserId(dataResponse.getUserId() );
                AppConfig.INSTANCE.setToken(dataResponse.getToken() );
                AppConfig.INSTANCE.setMac(dataResponse.getMac() );
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                DialogUtils.INSTANCE.closeDialog(dialog);
                buildAccountErrorDialog();
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
                AppLog.instance.error(TAG, "登录出错！" + e.getMessage());
                DialogUtils.INSTANCE.closeDialog(dialog);
            }

            @Override
            public void onRestricted() {
                // Closes the dialog first, then tells the user that access is restricted.
                DialogUtils.INSTANCE.closeDialog(dialog);
                ToastHelper.INSTANCE.showToast(getString(R.string.access_restriction));
            }
        });
    }

    /**
     * 构建帐号或密码错误对话框
     */
    private void buildAccountErrorDialog() {
        // The single button only dismisses the dialog, because NoOpDialogAction is passed as its
        // action.
        DialogUtils.INSTANCE.showTipDialog(this, getString(R.string.prompt),
                getString(R.string.account_or_password_error),
                getString(R.string.i_known), NoOpDialogAction.INSTANCE);

    }

    @Override protected void onInitView() {
        this.mobileText = this.findViewById(R.id.mobile);
        this.facebookText = this.findViewById(R.id.facebook);
        this.snapchatText = this.findViewById(R.id.snapchat);
    }

    @Override protected void onInitData() {
        mobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens LoginActivity with null as the second argument and leaves this screen on
                // the back stack.
                LoginActivity.companion.start(SplashActivity.this, null);
            }
        });
    }

    /**
     * 日志管理
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Gives other classes the private log tag, so log lines about this screen carry the same
         * tag.
         */
        public final String getTag() {
            return SplashActivity.TAG;
        }
    }
}
