/*
 * A builder-style confirm dialog. The constructor creates the window and sizes it once, the
 * setters chain to fill in text, color and listener, and show inflates the layout, applies them
 * and displays it. Each button dismisses the dialog, nulls the field, and then calls the matching
 * listener method, so after a click this instance cannot be shown again.
 */
package com.dravenix.elevena.huoying.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;

public class TransactionDialog {
    /**
     * Must be an Activity, because show casts it for the isFinishing check.
     */
    private Context context;

    /**
     * When empty, show hides the title view instead of setting its text.
     */
    private String title = "Prompt";

    private Dialog dialog;

    private String content;

    private TransactionDialog.DialogClickListener listener;

    private String confirmText = "Tentukan";

    /**
     * Null or empty hides both the cancel button and its divider line, leaving only the confirm
     * button.
     */
    private String cancelText;

    /**
     * Both default to false, so back presses and outside touches do not close the dialog unless
     * these are set.
     */
    private boolean cancelable;

    private boolean canceledOnTouchOutside;

    /**
     * These are color resource IDs, not color values; they are resolved with
     * getResources().getColor when show runs.
     */
    private int confirmTextColor = R.color.textColor;

    private int cancelTextColor = R.color.textColor;

    public TransactionDialog(Context context) {
        this.context = context;
        // 初始化
        initDialog();
    }

    /**
     * 创建实例
     *
     * @param context 传入的上下文
     */
    public static TransactionDialog create(Context context) {
        return new TransactionDialog(context);
    }

    public TransactionDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public TransactionDialog setListener(TransactionDialog.DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TransactionDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Called from the constructor. 30 dp of side padding with MATCH_PARENT width keeps a margin at
     * both screen edges, and an alpha of 0.98 makes the window slightly translucent.
     */
    public void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        // 对话框的布局
        View dcView = window.getDecorView();
        dcView.setPadding(DpUtil.dpToPx(context, 30), 0, DpUtil.dpToPx(context, 30), 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.alpha = 0.98f;
        window.setAttributes(wlp);
    }

    public TransactionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Inflates a fresh layout on each call, so setters used before show take effect. It needs
     * dialog to be non-null, which holds only until a button is clicked.
     */
    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.transaction_dialog, null);

        TextView tvTitle = view.findViewById(R.id.update_apk_title);

        TextView tvContent = view.findViewById(R.id.update_apk_content);

        TextView tvWait = view.findViewById(R.id.update_apk_wait);

        TextView tvLine = view.findViewById(R.id.update_apk_line);

        TextView tvSure = view.findViewById(R.id.update_apk_now);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cancelText)) {
            tvWait.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        } else {
            tvWait.setText(cancelText);
            tvWait.setTextColor(context.getResources().getColor(cancelTextColor));
            tvWait.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            tvWait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        tvSure.setText(confirmText);
        tvSure.setTextColor(context.getResources().getColor(confirmTextColor));
        // Content over 30 characters is left-aligned and shorter content is centered, so 45
        // characters gives LEFT and 12 gives CENTER. Null or empty content keeps the layout's own
        // gravity.
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 30) {
                tvContent.setGravity(Gravity.LEFT);
            } else {
                tvContent.setGravity(Gravity.CENTER);
            }
        }
        tvContent.setText(content);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the listener, so the listener is called with the dialog
                // already closed.
                dialog.dismiss();
                dialog = null;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(view);
        // Skipped while the activity is finishing, so the dialog is never shown over an activity
        // that is going away.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public TransactionDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
