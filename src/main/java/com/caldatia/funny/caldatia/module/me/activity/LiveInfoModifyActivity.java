/*
 * Shows the live info screen with a video area, a photo and a modify button. Back opens
 * MainActivity and closes this screen. The modify button opens LiveInfoActivity and also closes
 * this one. Tapping the video area only shows a toast. The shown code loads no data into the video
 * or photo views.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

public final class LiveInfoModifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout videoPlayLayout;
    private ImageView videoImage;
    private ImageView photoImage;
    private Button modifyButton;


    /**
     * Binds the views before onCreate sets the title; the photo and video images get no click
     * listener.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        this.backButton = this.findViewById(R.id.img_back);
        this.titleView = this.findViewById(R.id.tv_title);
        this.videoPlayLayout = this.findViewById(R.id.rlVideoPlay);
        this.videoImage = this.findViewById(R.id.imgVideo);
        this.photoImage = this.findViewById(R.id.imgPhoto);
        this.modifyButton = this.findViewById(R.id.btnModify);

        this.backButton.setOnClickListener(this);
        this.videoPlayLayout.setOnClickListener(this);
        this.modifyButton.setOnClickListener(this);
    }


    private final void initTitle() {
        this.titleView.setText(this.getBaseContext().getText(R.string.live_info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_live_info_modify);
        this.onInitView();
        this.initTitle();
    }

    @Override
    public void onClick(View v) {
        // A null view leaves the id null, so no branch runs.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.img_back) {
            this.navigateToMain();
        } else if (viewId != null && viewId.intValue() == R.id.rlVideoPlay) {
            ToastHelper.INSTANCE.showToast("视频预览");
        } else if (viewId != null && viewId.intValue() == R.id.btnModify) {
            this.navigateToLiveInfo();
        }

    }

    /**
     * Back opens MainActivity explicitly and finishes this screen, instead of returning to
     * whatever opened it.
     */
    private final void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Finishing here means the back button of LiveInfoActivity does not return to this screen.
     */
    private final void navigateToLiveInfo() {
        Intent intent = new Intent(this, LiveInfoActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
