/*
 * Sends the phone, user name and channel values to the fbLogin endpoint and reports an "ok" answer
 * to a registered NoNoCallback, which receives no data. submit runs the call on the IO scheduler
 * and observes it on the main thread through the one subscriber field; any other flag produces no
 * callback. setCallback must come before the response.
 */
package com.dravenix.elevena.huoying.request;

import android.content.Context;

import com.dravenix.elevena.huoying.api.ApiService;
import com.dravenix.elevena.huoying.api.ResponseSubscriber;
import com.dravenix.elevena.huoying.api.ResultObserver;
import com.dravenix.elevena.huoying.api.RetrofitClient;
import com.dravenix.elevena.huoying.bean.NoNoBaseResponseInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoNoRequest extends BaseRequest {

    private NoNoCallback callback;

    public void setCallback(NoNoCallback callback) {
        this.callback = callback;
    }

    public NoNoRequest(Context context) {
        super(context);
    }

    /**
     * Built after super(context) has stored context, because field initializers run once the
     * superclass constructor returns.
     */
    Subscriber subscriber = new ResponseSubscriber<NoNoBaseResponseInfo>(context, true,
            new ResultObserver<NoNoBaseResponseInfo>(context) {
                @Override
                public void onResult(NoNoBaseResponseInfo noNoBaseResponseInfo) {
                    // With the literal first, a null flag does not throw; it just counts as not
                    // ok.
                    if ("ok".equals(noNoBaseResponseInfo.flag)) {
                        callback.onNoNoSuccess();
                    }
                }

                @Override
                public void onComplete() {
                }
            }
    );

    public void submit(String phone, String username, String qudao, String qudao_value) {

        ApiService service = RetrofitClient.create(ApiService.class);
        service.fbLogin(phone, username, qudao, qudao_value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);

    }

    public interface NoNoCallback {
        void onNoNoSuccess();
    }
}
