/*
 * Builds a Retrofit proxy for a service interface. The proxy is backed by an OkHttp client that
 * logs full request and response bodies, converts JSON with Gson and returns RxJava Observables.
 * Each create call builds a fresh Retrofit and OkHttpClient, so separate services do not share a
 * connection pool.
 */
package com.dravenix.elevena.huoying.api;

import java.util.concurrent.TimeUnit;

import com.dravenix.elevena.huoying.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static <T> T create(Class<T> service) {
        // The base URL comes from the api.base.url system property, with a fixed default
        // otherwise; Retrofit rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://service.example/v1.php/"))
                .client(buildHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.log(message);
            }
        });
        // At BODY level, the headers and full body of every request and response are passed to
        // LogUtil.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each have a 60-second limit and write a one-minute limit; going past
        // one raises SocketTimeoutException, which ResponseSubscriber reports through
        // onNetworkError.
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(interceptor);
        return builder.build();
    }

}
