/*
 * Reads and writes string values in one private SharedPreferences file named by PREF_NAME. Because
 * that field is public and mutable, reassigning it sends every later call to another file.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static String PREF_NAME = "config";
    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getStringWithDefault(context, key, null);
    }
    /**
     * commit writes synchronously and returns whether the write succeeded, so it blocks the
     * calling thread until the write completes.
     */
    public static boolean putString(Context context, String key, String value) {
        // 得到SharedPreferences的Editor对象
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();

        // 填充数据
        editor.putString(key, value);

        // 提交保存数据
        return editor.commit();
    }
    public static String getStringWithDefault(Context context, String key,
                                              String defValue) {
        // 得到保存的SharedPreferences
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        // 关键是二参，当配置文件不存在key请返回默认值
        return sharedPreferences.getString(key, defValue);
    }
}
