/*
 * Kills the process when back is pressed twice within 1500 ms; otherwise it shows a toast and
 * starts a new timing window.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;
import android.widget.Toast;

public class DoubleBackExit {
    /**
     * Zero puts the first press always in the toast branch.
     */
    private long lastBackPressTime = 0;

    public void handleBackPress(Context context) {
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            Toast.makeText(context, "双击返回退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }
}
