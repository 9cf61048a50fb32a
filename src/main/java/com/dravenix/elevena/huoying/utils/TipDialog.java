/*
 * Pops up a one-button notice dialog with the given text. Back and outside touches do not close
 * it, only its button does, and it is not shown when the activity is finishing.
 */
package com.dravenix.elevena.huoying.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;

public class TipDialog {
    /**
     * The context must be an Activity, because it is cast for the isFinishing check below; any
     * other Context throws ClassCastException.
     */
    public static void showTipDialog(Context context, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);

        TextView tvContent = view.findViewById(R.id.update_apk_content);

        final TextView tvWait = view.findViewById(R.id.update_apk_now);
        tvContent.setText(content);

        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View dcView = window.getDecorView();
        // 20 dp of side padding on the decor view, combined with MATCH_PARENT width, leaves a
        // margin at each screen edge.
        dcView.setPadding(DpUtil.dpToPx(context, 20), 0, DpUtil.dpToPx(context, 20), 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An alpha of 0.98 makes the window slightly translucent.
        wlp.alpha = 0.98f;
        window.setAttributes(wlp);
        dialog.setContentView(view);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
