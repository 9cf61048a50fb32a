/*
 * Creates the app's notification channel as the process starts, before any push notification is
 * shown.
 */
package com.dravenix.elevena.huoying;

import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.createChannel(this);
    }
}
