/*
 * Shows a dialog with no title bar on a transparent window, so only the given view is visible.
 * CommonDialogBuilder creates one such dialog for an activity, passes the content view through,
 * and checks state before showing or dismissing it.
 */
package com.caldatia.funny.caldatia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog on a transparent window that shows the content view it is given.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // The title feature has to be requested before any content is set, so it is done here in
        // the constructor, ahead of the builder's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class CommonDialogBuilder {
        private final Activity activity;
        private final CommonDialog dialog;

        public CommonDialogBuilder(Activity activity) {
            this.activity = activity;
            this.dialog = new CommonDialog(activity);
        }

        public CommonDialogBuilder setContentView(View view) {
            dialog.setContentView(view);
            return this;
        }

        public void show() {
            // Nothing is shown while the activity is finishing, and a dialog already on screen is
            // not shown twice.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        public void dismiss() {
            // Dismissing a dialog that is not showing does nothing, so this can be called freely.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
