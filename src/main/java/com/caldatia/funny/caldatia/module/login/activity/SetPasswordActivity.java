/*
 * The screen where a new password is entered twice, for a phone number and country code passed in
 * through the Intent extras that start writes. A tap on confirm runs setPassword, which checks the
 * inputs, shows a loading dialog and calls LoginRepository.resetPassword. Every callback closes
 * the dialog and shows a toast, and success then leaves through backToLogin. onCreate finds the
 * views in onInitView before onInitData sets their listeners.
 */
package com.caldatia.funny.caldatia.module.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

/**
 * Last step of the forgotten password: RegisterActivity opens it once the verification code is
 * accepted, with the phone and its country code. The new password is typed twice and sent with
 * updatePassword; on success the login screen comes back, where the new password logs in.
 */
public final class SetPasswordActivity extends BaseActivity {
    /**
     * Tag for the error log line written when the request fails with an exception.
     */
    private static final String TAG = "SetPasswordActivity";
    /**
     * These keys are shared by start, which writes the extras, and onCreate, which reads them, so
     * both must change together.
     */
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_PHONE_CODE = "phoneCode";

    private View statusBarView;
    private ImageView backImage;
    private TextView titleText;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView confirmText;

    private String phone;
    private String phoneCode;

    /**
     * The calling activity is not finished and stays beneath this one in the task.
     */
    public static void start(Activity activity, String phone, String phoneCode) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PHONE_CODE, phoneCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Either extra may be null when the screen is opened without start; setPassword then
        // returns at its first check and nothing is sent.
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        phoneCode = getIntent().getStringExtra(EXTRA_PHONE_CODE);
        // onInitView must run first, because onInitData sets listeners on the views it finds.
        onInitView();
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }

    @Override
    protected void onInitView() {
        statusBarView = findViewById(R.id.view);
        backImage = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirm_password);
        confirmText = (TextView) findViewById(R.id.confirm);
        titleText.setText(getString(R.string.find_password));
        applyStatusBarHeight(statusBarView);
    }

    @Override
    protected void onInitData() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                finish();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setPassword();
            }
        });
    }

    /**
     * As on the other login screens, an empty field stops silently; two different passwords are
     * refused with a message.
     */
    private void setPassword() {
        // Both entries are trimmed before they are checked and sent, so " abc " and "abc" count as
        // the same password and "abc" is what goes out. A field of only spaces counts as empty.
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode)) {
            return;
        }
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return;
        }
        // The comparison is exact and case-sensitive: "Abc" against "abc" shows the mismatch toast
        // and sends nothing.
        if (!password.equals(confirmPassword)) {
            ToastHelper.INSTANCE.showToast(getString(R.string.password_inconsistent));
            return;
        }
        // Each callback branch below closes this dialog first; a new branch must do the same, or
        // the dialog stays up.
        final Dialog dialog = DialogUtils.INSTANCE.getLoadingDialog(this, getString(R.string.loading), false);
        dialog.show();
        // Both values go to the server, even though they are equal by this point.
        LoginRepository.INSTANCE.resetPassword(phone, phoneCode, password, confirmPassword, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                DialogUtils.INSTANCE.closeDialog(dialog);
                ToastHelper.INSTANCE.showToast(getString(R.string.set_password_success));
                backToLogin();
            }

            @Override
            public void onFailure(String message) {
                // On a refusal the server's message is likewise dropped in favour of a generic
                // failure toast.
                DialogUtils.INSTANCE.closeDialog(dialog);
                ToastHelper.INSTANCE.showToast(getString(R.string.set_password_fail));
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.INSTANCE.closeDialog(dialog);
                ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
                AppLog.instance.error(TAG, "updatePassword: " + e.getMessage());
            }

            @Override
            public void onRestricted() {
                DialogUtils.INSTANCE.closeDialog(dialog);
                ToastHelper.INSTANCE.showToast(getString(R.string.access_restriction));
            }
        });
    }

    /** Back to the login screen, closing the find-password screens above it. */
    private void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP finishes every activity above an existing LoginActivity in the task, and
        // SINGLE_TOP lets that instance receive the intent through onNewIntent instead of being
        // recreated. Without an existing instance, a new LoginActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // This call is needed when no LoginActivity was in the task: CLEAR_TOP then closes
        // nothing, and this screen would otherwise remain beneath the new login screen.
        finish();
    }
}
