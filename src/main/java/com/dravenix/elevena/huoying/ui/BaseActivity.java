/*
 * Base activity whose onCreate sets the layout from getLayoutId and only then calls initViews, so
 * subclasses can look up views there; it also keeps a per-id view cache.
 */
package com.dravenix.elevena.huoying.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {

    private HashMap<Integer, View> viewCache;

    /**
     * Each id is looked up once and later calls are served from the map; an id whose lookup
     * returned null is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        if (this.viewCache.get(Integer.valueOf(id)) == null) {
            this.viewCache.put(Integer.valueOf(id), findViewById(id));
        }
        return this.viewCache.get(Integer.valueOf(id));
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    public BaseActivity() {
    }
}
