/*
 * Logs every message at error level under one fixed tag, and logs a fixed placeholder text instead
 * when the message is null or empty.
 */
package com.dravenix.elevena.huoying.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    private static String TAG = "money_apple";
    public static void log(String msg){
        if(TextUtils.isEmpty(msg)){
            Log.e(TAG, "打印的msg为空");
        }
        else {
            Log.e(TAG, msg);// 打印msg
        }
    }
}
