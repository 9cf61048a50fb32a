package com.dravenix.elevena.huoying.ui;

import android.view.View;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaticWebViewActivityTest {
    @Test
    public void loadsThePolicyWithALoadingDialogAndHidesTheWebViewOnError() {
        StaticWebViewActivity activity = Robolectric.buildActivity(StaticWebViewActivity.class).setup().get();
        assertEquals("Kebijakan privasi", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://web.policy-site.example/#/indonesprivacy", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(activity.webView, 50);
        assertTrue(activity.loadingDialog.isShowing());
        web.getWebChromeClient().onProgressChanged(activity.webView, 80);
        assertFalse(activity.loadingDialog.isShowing());
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.webView.getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
