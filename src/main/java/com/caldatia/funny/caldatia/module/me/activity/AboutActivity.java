/*
 * Shows an about screen: after the layout is set, it fills a title, the installed app's version
 * name and a fixed company string into text views, and the back image closes the screen. onCreate
 * must call onInitView before onInitData, because onInitData attaches the click listener to
 * backImage, which only onInitView looks up. The status bar is made transparent on every resume,
 * and one layout view is passed to the inherited applyStatusBarHeight.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.shinelive.echat.R;

public final class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleView;
    private ImageView logoImage;
    private TextView versionView;
    private TextView companyView;
    private TextView addressView;
    private View statusBarView;

    private String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Reads versionName for this app's own package; the flags value 0 asks for no extra
            // package details.
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable thrown) {
            // A lookup failure such as PackageManager.NameNotFoundException is rethrown unchanged,
            // not wrapped or swallowed, so it aborts onInitView.
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        View view = this.findViewById(R.id.img_back);
        this.backImage = (ImageView) view;
        view = this.findViewById(R.id.tv_title);
        this.titleView = (TextView) view;
        view = this.findViewById(R.id.img_logo);
        this.logoImage = (ImageView) view;
        view = this.findViewById(R.id.tv_version);
        this.versionView = (TextView) view;
        view = this.findViewById(R.id.tv_company);
        this.companyView = (TextView) view;
        view = this.findViewById(R.id.tv_address);
        this.addressView = (TextView) view;
        TextView textView = this.titleView;
        textView.setText(R.string.about);
        textView = this.versionView;
        textView.setText(this.getVersionName(this));
        textView = this.companyView;
        textView.setText("Acme Apps Co.");
        view = this.findViewById(R.id.view);
        this.statusBarView = view;
        applyStatusBarHeight(this.statusBarView);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView backImage = this.backImage;
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is boxed so a null view can be told apart from a real id; only the back image
        // acts, and any other id is ignored.
        Integer id = null;
        if (v != null) {
            id = v.getId();
        }

        if (id == null) {
            return;
        } else {
            if (id == R.id.img_back) {
                this.finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        this.onInitView();
        this.onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.makeStatusBarTransparent();
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is; the
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
        // that the method ends there.
        throw (T) thrown;
    }
}
