/*
 * Checks three system-facing behaviours on Robolectric with the app's own Application: the
 * notification channel App registers, the notification FireBaseService posts for a push message,
 * and the utm_source that the install-referrer receiver stores through SpUtil. Broadcasts are
 * delivered on the main looper, so each broadcast is followed by an idle before the stored value
 * is read.
 */
package com.dravenix.elevena.huoying;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dravenix.elevena.huoying.ui.MainActivity;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Application Robolectric built for this test, which the first test expects to be App.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppCreatesTheNotificationChannel() {
        assertTrue(app instanceof App);
        // Channel "1" must already exist with no test action, so it is created while the
        // application starts; its name and description must match the string resources.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals(app.getString(R.string.channel_name), channel.getName().toString());
        assertEquals(app.getString(R.string.channel_description), channel.getDescription());
    }

    @Test
    public void aPushMessageWithANotificationPostsOneThatOpensTheProduct() {
        FireBaseService service = Robolectric.buildService(FireBaseService.class).create().get();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // A message with data but no notification part posts nothing.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("id", "105"), null));
        assertEquals(0, notifications.size());

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("id", "105"),
                new RemoteMessage.Notification("Dana cair", "Ajukan sekarang")));
        // The posted notification has id 1. Its title and text come from the message's
        // notification part, and its tap intent opens MainActivity carrying the message's id
        // extra.
        Notification notification = notifications.getNotification(1);
        assertEquals("1", notification.getChannelId());
        assertEquals("Dana cair", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ajukan sekarang", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("105", tap.getStringExtra("id"));
    }

    @Test
    public void theReferrerReceiverStoresUtmSourceByItsOwnRules() {
        // Each case pins the exact value the receiver stores, in either pair order. A referrer
        // with no '&', such as "utm_source=abc", stores an empty string.
        assertEquals("abc", referrer("utm_source=abc&utm_medium=cpc"));
        assertEquals("abc", referrer("utm_medium=cpc&utm_source=abc"));
        assertEquals("", referrer("utm_source=abc"));
        assertEquals("", referrer("utm_medium=cpc&utm_term=loan"));
        assertEquals("xyz", referrer("1234567890123xyz&utm_source=abc"));
        assertEquals("abc", referrer("gclid&utm_source=abc"));
        // A broadcast with no referrer extra overwrites the earlier "old" with an empty string
        // instead of keeping it.
        SpUtil.putString(app, "utm_source", "old");
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SpUtil.getString(app, "utm_source"));
    }

    /**
     * Sends one INSTALL_REFERRER broadcast, runs the main looper so the receiver handles it, and
     * reads back what it stored.
     */
    private String referrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        return SpUtil.getString(app, "utm_source");
    }
}
