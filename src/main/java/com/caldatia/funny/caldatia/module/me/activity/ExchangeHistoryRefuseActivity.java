/*
 * Displays a fixed screen with a title and a back button that closes it; onCreate sets the layout,
 * then onInitView finds the views and onInitData wires the back button.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.shinelive.echat.R;

public final class ExchangeHistoryRefuseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;

    private TextView tvTitle;

    private View statusBarView;

    @Override
    protected void onInitView() {
        super.onInitView();
        tvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.img_back);
        tvTitle.setText(R.string.history);
        statusBarView=findViewById(R.id.view);
        applyStatusBarHeight(statusBarView);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores a null view; only the back button is handled.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchang_historye_refuse);
        // Order matters: onInitView needs the layout set above, and onInitData uses imgBack, which
        // onInitView assigns.
        onInitView();
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is reapplied on every resume.
        makeStatusBarTransparent();
    }
}
