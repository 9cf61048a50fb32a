/*
 * A Retrofit interface for three form-encoded POST endpoints, each returning an RxJava 1
 * Observable of a Gson-parsed response bean. A request is sent only when its Observable is
 * subscribed. Each path is resolved against the base URL set in RetrofitClient, and each @Field
 * name becomes a key in the form body.
 */
package com.dravenix.elevena.huoying.api;

import com.dravenix.elevena.huoying.bean.ItemBean;
import com.dravenix.elevena.huoying.bean.NoNoBaseResponseInfo;
import com.dravenix.elevena.huoying.bean.ProductListBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("public/fblogin")
    Observable<NoNoBaseResponseInfo> fbLogin(@Field("phone") String phone,
                                             @Field("app_label") String app_label,
                                             @Field("qudao_label") String qudao_label,
                                             @Field("market") String market);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("kouzi/liebiao")
    Observable<ProductListBean> getProductList(@Field("page") String page,
                                               @Field("app_label") String app_label,
                                               @Field("qudao_label") String qudao_label);

    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path instead
     * of replacing it.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("kouzi/site")
    Observable<ItemBean> getKouziSite(@Field("phone") String phone,
                                      @Field("app_label") String app_label,
                                      @Field("qudao_label") String qudao_label,
                                      @Field("kzid") String kzid,
                                      @Field("phone_type") String phone_type,
                                      @Field("ip") String ip);
}
