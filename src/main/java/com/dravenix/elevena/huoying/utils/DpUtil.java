/*
 * Converts dp to whole pixels: 10 dp at density 2.75 gives 28.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;

public class DpUtil {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
