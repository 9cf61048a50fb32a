/*
 * Loads one page of the product list for a user name and channel label and reports it to a
 * ProductListCallback. loadProducts runs getProductList on the IO scheduler and delivers to the
 * subscriber field on the main thread. The observer calls onProductsLoaded when the flag is "ok"
 * and onProductsFailed for any other flag, which lets a listener undo its paging step. The
 * callback must be set before the response comes back.
 */
package com.dravenix.elevena.huoying.request;

import android.content.Context;

import com.dravenix.elevena.huoying.api.ApiService;
import com.dravenix.elevena.huoying.api.ResponseSubscriber;
import com.dravenix.elevena.huoying.api.ResultObserver;
import com.dravenix.elevena.huoying.api.RetrofitClient;
import com.dravenix.elevena.huoying.bean.ProductListBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductListRequest extends BaseRequest {


    private ProductListCallback callback;


    /**
     * Created after BaseRequest has stored context, since field initializers run after the
     * superclass constructor.
     */
    Subscriber subscriber = new ResponseSubscriber<ProductListBean>(context, true,
            new ResultObserver<ProductListBean>(context) {
                @Override
                public void onResult(ProductListBean productListBean) {
                    if ("ok".equals(productListBean.flag)) {
                        callback.onProductsLoaded(productListBean);
                    } else {
                        callback.onProductsFailed();
                    }
                }

                @Override
                public void onComplete() {
                }
            }
    );

    public void setCallback(ProductListCallback callback) {
        this.callback = callback;
    }

    public ProductListRequest(Context context) {
        super(context);
    }

    /**
     * The page number travels as a string, for example "2" for the second page.
     */
    public void loadProducts(String page, String username, String qudao_label) {
        ApiService service = RetrofitClient.create(ApiService.class);
        service.getProductList(page, username, qudao_label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public interface ProductListCallback {
        void onProductsLoaded(ProductListBean productListBean);

        void onProductsFailed();
    }
}
