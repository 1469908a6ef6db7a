/*
 * Shows a read-only account-security screen. onCreate inflates the layout; onInitView then binds
 * the views, passes the status-bar spacer to the base class, and fills in the title and the phone
 * number stored in AppPrefs. onInitData wires the back button to onClick, which closes the screen.
 * onResume reapplies the transparent status bar each time the screen returns to the foreground.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.shinelive.echat.R;

public final class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView phoneView;
    private View statusBarView;

    @Override
    protected void onInitView() {
        super.onInitView();
        View view = findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        backButton = (ImageView) view;
        View title = findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "findViewById(R.id.tv_title)");
        this.titleView = (TextView) title;
        View phone = findViewById(R.id.tv_phone);
        Intrinsics.checkExpressionValueIsNotNull(phone, "findViewById(R.id.tv_phone)");
        this.phoneView = (TextView) phone;
        View statusBar = findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "findViewById(R.id.view)");
        this.statusBarView = statusBar;
        View statusBarView = this.statusBarView;
        if (statusBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        applyStatusBarHeight(statusBarView);
        TextView phoneView = this.phoneView;
        if (phoneView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_phone");
        }
        // The phone number is read once, during view setup, so a change made elsewhere appears
        // only after the screen is recreated.
        phoneView.setText(AppPrefs.INSTANCE.getUserPhone(this));
        TextView titleView = this.titleView;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }
        titleView.setText(getString(R.string.account_security));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView backButton = this.backButton;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }
        backButton.setOnClickListener(this);
    }

    /**
     * Only the back button is registered. A null view or any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        if (id == null) {
            return;
        }
        if (id.intValue() == R.id.img_back) {
            finish();
        }
    }

    /**
     * onInitView must run before onInitData, because the listener is set on the backButton field
     * that onInitView assigns; otherwise the intrinsic throws.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_security);
        onInitView();
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }
}
