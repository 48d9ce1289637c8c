/*
 * Stand-in for WearableListenerService of Google Play services, which no registry here serves: an
 * Android Service whose host calls onMessageReceived with each message.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null binder here; the real service returns the binder that Play services binds to.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
