package com.dravenix.elevena.huoying.api;

/**
 * What ResponseSubscriber reports for one request: the reply, the end, or one method for each kind
 * of error.
 */
public interface ResultCallback<T> {
    /**
     * Called from onStart, after the loading dialog, if there is one, is shown.
     */
    void onRequestStart();

    void onSuccess(T result);

    void onFinish();

    void onHttpError();

    void onNetworkError();

    void onParseError();

    void onUnknownHostError();

    void onOtherError();
}
