/*
 * Posts a single notification that launches a given activity, and creates the channel it posts to.
 * On Android 8 and later, createChannel must run before show, which App does at startup. The two
 * methods are linked only by channelId. show always uses request code 1 and notification id 1, so
 * each call replaces the notification already shown and the pending intent behind it.
 */
package com.dravenix.elevena.huoying;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Map;

public class NotificationHelper {
    /**
     * If this changes after createChannel has run, later notifications target a channel that was
     * never registered unless createChannel runs again.
     */
    public static String channelId = "1";

    public static void createChannel(Context context) {
        // Notification channels exist only from API 26. Older versions skip this, and
        // notifications there use the builder's own defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.enableVibration(true);
            NotificationManager notificationManager;
            notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists makes no duplicate; the platform keeps
            // the existing channel.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public void show(Context context, String title, String content, Bitmap largeIcon, int smallIcon, Map<String,String> data,Class aClass) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        Intent intent = new Intent(context, aClass);
        // Only the "id" key is copied. If the map lacks it, the extra is null.
        if(data!=null){
            intent.putExtra("id",data.get("id"));
        }
        // Because the request code is fixed and FLAG_UPDATE_CURRENT is set, every call reuses one
        // pending intent and replaces its extras with this call's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setOngoing keeps the user from swiping the notification away, while setAutoCancel
            // removes it once tapped.
            notification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    //通知重要程度
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    /**
                     *设置通知小 ICON
                     */
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    // 设置通知的标题
                    .setContentTitle(title)
                    // 设置通知的内容
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    /**
                     *设置通知小 ICON
                     */
                    .setSmallIcon(smallIcon)
                    // 设置通知大 ICON
                    .setLargeIcon(largeIcon)
                    // 设置发出通知的时间
                    .setWhen(System.currentTimeMillis())
                    // 设置灯光 震动方式
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    // 不可清除
                    .setOngoing(true);
            // getNotification is used because build() only exists from API 16.
            notification = builder.getNotification();
        }
        // The fixed id 1 means a newer notification replaces the one on screen instead of
        // stacking.
        manager.notify(1, notification);
    }
}
