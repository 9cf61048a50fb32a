/*
 * Fetches one item through ApiService and passes it to a registered ItemCallback. loadItem runs
 * the call on the IO scheduler and delivers it on the main thread to the single subscriber field,
 * whose observer forwards the bean only when its flag is "ok"; any other flag is dropped.
 * setCallback has to be called before a response arrives, because the observer calls the callback
 * directly.
 */
package com.dravenix.elevena.huoying.request;

import android.content.Context;

import com.dravenix.elevena.huoying.api.ApiService;
import com.dravenix.elevena.huoying.api.ResponseSubscriber;
import com.dravenix.elevena.huoying.api.ResultObserver;
import com.dravenix.elevena.huoying.api.RetrofitClient;
import com.dravenix.elevena.huoying.bean.ItemBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItemRequest extends BaseRequest {
    private ItemCallback callback;

    /**
     * Field initializers run after the BaseRequest constructor returns, so context is already set
     * when this subscriber and its observer are built.
     */
    Subscriber subscriber = new ResponseSubscriber<ItemBean>(context, true,
            new ResultObserver<ItemBean>(context) {
                @Override
                public void onResult(ItemBean itemBean) {
                    if ("ok".equals(itemBean.flag)) {
                        callback.onItemLoaded(itemBean);
                    }
                }

                @Override
                public void onComplete() {
                }
            }
    );

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public ItemRequest(Context context) {
        super(context);
    }

    public void loadItem(String phone, String username, String qudao_label, String item_id, String sb_sn, String ip_address) {
        ApiService service = RetrofitClient.create(ApiService.class);
        service.getKouziSite(phone, username, qudao_label, item_id, sb_sn, ip_address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public interface ItemCallback {
        void onItemLoaded(ItemBean itemBean);
    }
}
