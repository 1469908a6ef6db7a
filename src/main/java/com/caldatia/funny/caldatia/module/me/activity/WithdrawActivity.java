/*
 * Shows the withdraw screen: it inflates the layout, looks up the header views, sets the page
 * title and lets the back arrow close the activity. Setup in onCreate runs view lookup first and
 * listener wiring second, and the status bar is made transparent again on every resume.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.shinelive.echat.R;

public final class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;

    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout lyAuditing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views must be looked up before onInitData runs, because onInitData attaches the click
        // listener to imgBack.
        onInitView();
        onInitData();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        lyAuditing = findViewById(R.id.lyAuditing);

        tvTitle.setText(R.string.withdraw);


        statusBarView = findViewById(R.id.view);
        applyStatusBarHeight(statusBarView);

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the back arrow is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
