/*
 * Adapts ResultCallback for subclasses that implement only onResult and onComplete. onSuccess and
 * onFinish forward to those two, onRequestStart does nothing, and each of the five error methods
 * shows a fixed short Toast on the context given at construction.
 */
package com.dravenix.elevena.huoying.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Hands the reply on to onResult and the end to onComplete; each error tells the user in a short
 * Toast.
 */
public abstract class ResultObserver<T> implements ResultCallback<T> {
    /**
     * The context every Toast is shown on; it is held for as long as the observer lives.
     */
    private Context context;

    public ResultObserver(Context context) {
        this.context = context;
    }

    public abstract void onResult(T result);

    public abstract void onComplete();

    /**
     * Does nothing when a request starts; a subclass overrides it if it needs to.
     */
    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFinish() {
        onComplete();
    }

    @Override
    public void onHttpError() {
        tell("Kesalahan server, silakan coba lagi nanti");
    }

    @Override
    public void onNetworkError() {
        tell("Koneksi jaringan gagal, silakan coba lagi");
    }

    @Override
    public void onParseError() {
        tell("Kesalahan data, silakan coba lagi");
    }

    @Override
    public void onUnknownHostError() {
        tell("Tidak ada koneksi internet");
    }

    @Override
    public void onOtherError() {
        tell("Terjadi kesalahan, silakan coba lagi");
    }

    /**
     * Toast.makeText needs a thread with a Looper, so the error methods must be called on one,
     * such as the main thread.
     */
    private void tell(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
