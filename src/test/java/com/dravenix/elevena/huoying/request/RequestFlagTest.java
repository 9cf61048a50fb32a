/*
 * Checks that ItemRequest, NoNoRequest and ProductListRequest call back according to the reply's
 * flag field. The item and NoNo callbacks fire only for "ok", and the product list reports failure
 * for any other flag. Each helper starts one request and waits for its loading dialog to close, so
 * calls are recorded in request order.
 */
package com.dravenix.elevena.huoying.request;

import android.app.Activity;
import android.app.Dialog;

import com.dravenix.elevena.huoying.TestServer;
import com.dravenix.elevena.huoying.bean.ProductListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestFlagTest {
    @Rule
    public TestServer server = new TestServer();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends here; the assertions compare the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void itemAndNoNoRequestsCallBackOnlyOnOk() {
        // An error flag with a msg must reach neither callback.
        server.site = "{\"flag\":\"error\",\"msg\":\"unknown product\"}";
        server.fbLogin = "{\"flag\":\"error\",\"msg\":\"phone is required\"}";
        loadItem();
        submit();
        assertEquals(0, calls.size());

        server.site = "{\"flag\":\"ok\",\"data\":{\"url_tg\":\"https://loan.example.com/a\"}}";
        server.fbLogin = "{\"flag\":\"ok\"}";
        loadItem();
        submit();
        // The item callback records url_tg and the NoNo callback records "nono", in that order.
        assertEquals("[https://loan.example.com/a, nono]", calls.toString());
    }

    @Test
    public void productListRequestReportsFailureOnAnyOtherFlag() {
        // The first load gets TestServer's ten generated products and reports them as loaded.
        loadProducts();
        server.productList = "{\"flag\":\"error\",\"msg\":\"page must be a number\"}";
        loadProducts();
        assertEquals("[loaded 10, failed]", calls.toString());
    }

    private ProductListRequest.ProductListCallback callback() {
        return new ProductListRequest.ProductListCallback() {
            @Override
            public void onProductsLoaded(ProductListBean bean) {
                calls.add("loaded " + bean.getData().getKzs().size());
            }

            @Override
            public void onProductsFailed() {
                calls.add("failed");
            }
        };
    }

    private void loadProducts() {
        ProductListRequest request = new ProductListRequest(activity);
        request.setCallback(callback());
        request.loadProducts("1", "app11", "google");
        finish();
    }

    private void loadItem() {
        ItemRequest request = new ItemRequest(activity);
        request.setCallback(item -> calls.add(item.getData().getUrl_tg()));
        request.loadItem("1", "app11", "google", "9", "serial", "");
        finish();
    }

    private void submit() {
        NoNoRequest request = new NoNoRequest(activity);
        request.setCallback(() -> calls.add("nono"));
        request.submit("1", "app11", "google", "google");
        finish();
    }

    /** Waits until the request's reply has ended its loading dialog. */
    private static void finish() {
        // Read right after the request starts, so it is that request's loading dialog; await then
        // idles until the reply dismisses it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !loading.isShowing());
    }
}
