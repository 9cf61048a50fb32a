/*
 * Turns incoming Firebase push messages into system notifications. Every message's sender is
 * logged. When it carries a notification payload, its title and body are shown through
 * NotificationHelper as a notification that opens MainActivity, along with any data payload.
 * Messages with only data are logged but show nothing.
 */
package com.dravenix.elevena.huoying;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dravenix.elevena.huoying.ui.MainActivity;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireBaseService extends FirebaseMessagingService {
    private static String TAG = "money_apple";

    @Override
    public void onDeletedMessages() {
        LogUtil.log("onDeletedMessages");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.log("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String,String> data = null;
        // Data stays null for an empty payload, so NotificationHelper then adds no "id" extra to
        // the launch intent.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            data = remoteMessage.getData();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification title: " + remoteMessage.getNotification().getTitle());
            NotificationHelper notificationHelper = new NotificationHelper();
            // The launcher bitmap is decoded for each message shown and used as the large icon.
            // The separate mipmap resource passed next is the small status-bar icon.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            notificationHelper.show(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), bitmap, R.mipmap.launcher_icon, data, MainActivity.class);
        }
    }
}
