// Stand-in for PayPal's PayPalService (billing stand-in): takes the configuration the app starts it with;
// with no network there is nothing for it to do.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    /**
     * The intent is unread; PayPal's service takes its configuration from it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
