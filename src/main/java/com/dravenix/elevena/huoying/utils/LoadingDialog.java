/*
 * Builds a centered, non-cancelable loading dialog whose frame animation starts as soon as it is
 * created, and blocks the back key while it shows. Construction goes only through
 * createLoadingDialog, because the constructor is private.
 */
package com.dravenix.elevena.huoying.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dravenix.elevena.huoying.R;

public class LoadingDialog extends Dialog {
    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);// 得到加载view
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_animation);// 获取动画图片控件
        imageView.setImageResource(R.drawable.frame_anim_loading);
        // The cast requires the frame_anim_loading resource to be an animation-list drawable; the
        // animation is started once here, not in show.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        loadingDialog.setContentView(view);//设置布局
        loadingDialog.setCancelable(false);//点击其他地方时不可取消
        loadingDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return loadingDialog;

    }

    /**
     * 屏蔽返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so it never reaches Dialog's default handling, while every
        // other key is passed on normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
