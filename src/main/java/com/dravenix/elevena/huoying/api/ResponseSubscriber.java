/*
 * An RxJava subscriber that turns a request's lifecycle into ResultCallback calls. onStart can
 * show a loading dialog and signals the start. onNext casts the value and hands it to onSuccess,
 * and onCompleted closes the dialog and signals the finish. onError sorts the exception into one
 * of the error callbacks. The dialog is the only shared state: it is created in onStart and
 * dismissed at the end of either path.
 */
package com.dravenix.elevena.huoying.api;

import android.content.Context;
import android.net.ParseException;

import com.dravenix.elevena.huoying.bean.NoNoBaseResponseInfo;
import com.dravenix.elevena.huoying.utils.LoadingDialog;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Extends the raw Subscriber, so onNext receives Object and the generic bound is applied only by
 * the cast there.
 */
public class ResponseSubscriber<T extends NoNoBaseResponseInfo> extends Subscriber {
    private Context context;
    private boolean showLoading = false;
    private ResultCallback<T> callback;
    /**
     * Chooses between the two branches in each network-related error case below; it starts false.
     */
    private boolean keepDialog = false;
    private LoadingDialog dialog;

    public ResponseSubscriber(Context context, boolean showLoading, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
        this.showLoading = showLoading;
    }

    /**
     * callback is used without a null check here and in every other method, so it must not be
     * null.
     */
    public void deliverResult(T result) {
        callback.onSuccess(result);
    }

    @Override
    public void onCompleted() {
        if (dialog != null) {
            dialog.dismiss();
        }
        callback.onFinish();
    }

    /**
     * The dialog is dismissed after any error, and onFinish is not called.
     */
    @Override
    public void onError(Throwable e) {
        // With keepDialog false, each error type has its own callback: an HTTP error goes to
        // onHttpError, a connect failure or timeout to onNetworkError, and an unknown host to
        // onUnknownHostError. With keepDialog true, all three go to onNetworkError.
        if (e instanceof HttpException) {             //   HTTP错误
            if (!keepDialog) {
                LogUtil.log("HttpException这不是一级菜单的接口，所以需等待框一直存在");
                callback.onHttpError();
            } else {
                callback.onNetworkError();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson's JsonSyntaxException, thrown for a malformed or mistyped body, extends
            // JsonParseException, so such errors land here.
            callback.onParseError();
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException) {   //   连接错误
            if (!keepDialog) {
                LogUtil.log("SocketTimeoutException这不是一级菜单的接口，所以需等待框一直存在");
                callback.onNetworkError();
            } else {
                callback.onNetworkError();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if (e instanceof UnknownHostException) {   //   网络问题
            if (!keepDialog) {
                LogUtil.log("UnknownHostException这不是一级菜单的接口，所以需等待框一直存在");
                callback.onUnknownHostError();
            } else {
                callback.onNetworkError();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else {
            // Handles any Throwable not matched above.
            callback.onOtherError();
        }
        // This dismiss covers every branch, including the parse and other-error cases, which do
        // not dismiss on their own.
        if (dialog != null) {
            dialog.dismiss();
        }
        e.printStackTrace();
    }


    @Override
    public void onNext(Object o) {
        // An unchecked cast: after erasure it checks only against NoNoBaseResponseInfo, so any
        // other value throws ClassCastException here.
        T result = (T) o;
        deliverResult(result);
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog is assigned only here, so without showLoading it stays null and every dismiss is
        // skipped.
        if (showLoading) {
            dialog = LoadingDialog.createLoadingDialog(context);
            dialog.show();
        }
        // Runs after the dialog is shown and before any response arrives.
        callback.onRequestStart();
    }

}
