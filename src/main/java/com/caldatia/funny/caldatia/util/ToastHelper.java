/*
 * Shows short toasts through one lazily created Toast that later calls reuse.
 */
package com.caldatia.funny.caldatia.util;

import android.widget.Toast;

import com.caldatia.funny.caldatia.MyApp;

public final class ToastHelper {

    public final static ToastHelper INSTANCE = new ToastHelper();
    private static Toast toast;

    private ToastHelper() {

    }

    public final void showToast(String message) {
        // Created once with the application context; later calls only replace its text and show it
        // again.
        if (toast == null) {
            toast = Toast.makeText(MyApp.Companion.getContext(), message, Toast.LENGTH_SHORT);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
}
