/*
 * Holds the Context that each subclass passes to the subscriber it builds.
 */
package com.dravenix.elevena.huoying.request;

import android.content.Context;

public abstract class BaseRequest {
    protected Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }
}
