/*
 * Shows the review status for live info, with a back button and a resubmit button. Resubmitting
 * opens LiveInfoModifyActivity and closes this screen. onCreate inflates the layout, then
 * onInitView binds the views and registers both click listeners. initTitle runs afterwards because
 * it reads the titleView field that onInitView fills.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.shinelive.echat.R;

public final class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private Button resubmitButton;
    private LinearLayout unqualifiedLayout;
    private LinearLayout auditingLayout;

    private final void initTitle() {
        TextView titleView = this.titleView;
        if (titleView == null) {
            Intrinsics.throwNpe();
        }
        titleView.setText(getBaseContext().getText(R.string.live_info));
    }

    /**
     * Calling finish() right after startActivity removes this screen from the back stack, so
     * leaving the edit screen does not return here.
     */
    private final void openLiveInfoModify() {
        startActivity(new Intent(this, LiveInfoModifyActivity.class));
        finish();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The generic findViewById infers each field's type, so no casts are needed. Unlike the
        // other screens, this one attaches its listeners here rather than in onInitData.
        this.backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        this.resubmitButton = findViewById(R.id.btnReSubmit);
        unqualifiedLayout = findViewById(R.id.lyUnqualified);
        auditingLayout = findViewById(R.id.lyAuditing);
        ImageView backButton = this.backButton;
        if (backButton == null) {
            Intrinsics.throwNpe();
        }
        View.OnClickListener listener = this;
        backButton.setOnClickListener(listener);
        Button resubmitButton = this.resubmitButton;
        if (resubmitButton == null) {
            Intrinsics.throwNpe();
        }
        resubmitButton.setOnClickListener(listener);
    }

    /**
     * A null view returns early. Ids other than back and resubmit do nothing.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            id = Integer.valueOf(view.getId());
        } else {
            id = null;
        }
        if (id == null || id.intValue() != R.id.img_back) {
            if (id == null) {
                return;
            }
            if (id.intValue() == R.id.btnReSubmit) {
                openLiveInfoModify();
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_authentication);
        onInitView();
        initTitle();
    }
}
