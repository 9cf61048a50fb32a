/*
 * Shows a fixed web page in a WebView built in code, under a title bar whose back icon finishes
 * the activity. initViews wires the views, configures the WebView settings and clients, and then
 * loads the page. The chrome client shows and hides a shared loading dialog from page progress,
 * and onDestroy detaches and destroys the WebView.
 */
package com.dravenix.elevena.huoying.ui;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.utils.LoadingDialog;
import com.dravenix.elevena.huoying.utils.TransactionDialog;

public class StaticWebViewActivity extends BaseActivity {
    FrameLayout container;
    WebView webView;
    ImageView backButton;
    TextView titleView;
    LoadingDialog loadingDialog;

    /**
     * Shows the loading dialog while progress is under 80 and dismisses it from 80 up: progress 40
     * shows it if it is hidden, and 85 dismisses it. Exceptions from the dialog calls are caught
     * and ignored.
     */
    private WebChromeClient createChromeClient() {

        return new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (newProgress < 80) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                    if (newProgress >= 80) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {

                }

            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected void initViews() {

        container = findViewById(R.id.fl);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        // The WebView is built with the application context rather than the activity. It is added
        // into the layout's FrameLayout, which onDestroy later empties.
        webView = new WebView(getApplicationContext());
        container.addView(webView);
        loadingDialog = LoadingDialog.createLoadingDialog(this);
        titleView.setText("Kebijakan privasi");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);
        //支持本地缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);//设置webview支持缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏屏幕上的缩放控制按钮
        webSettings.setDisplayZoomControls(false);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.setInitialScale(25);
        try {
            // setMixedContentMode exists only from Lollipop (API 21), hence the version check;
            // this mode lets plain-HTTP resources load inside the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
        }
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On a load error the WebView is hidden, so the container shows nothing instead of
                // the browser's error page.
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

        });
        webView.loadUrl("http://web.policy-site.example/#/indonesprivacy");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the container before it is destroyed, and both fields are
        // nulled afterwards. The loading dialog is dismissed last, only if it is still showing.
        container.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        container = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }
}
