/*
 * Checks how ResponseSubscriber drives a ResultObserver and its loading dialog. onStart shows the
 * dialog only when showLoading is true, onNext hands the reply to onResult, and onCompleted ends
 * the dialog and calls onComplete. onError ends the dialog and maps each exception kind to the
 * Toast of one error method. One test runs a real ItemRequest against TestServer; the others call
 * the subscriber's methods directly.
 */
package com.dravenix.elevena.huoying.api;

import android.app.Activity;
import android.app.Dialog;
import android.net.ParseException;

import com.dravenix.elevena.huoying.TestServer;
import com.dravenix.elevena.huoying.bean.NoNoBaseResponseInfo;
import com.dravenix.elevena.huoying.request.ItemRequest;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ResponseSubscriberTest {
    @Rule
    public TestServer server = new TestServer();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records onResult replies and a "complete" marker in call order; JUnit makes a new instance
     * for each test, so it starts empty.
     */
    private final List<Object> results = new ArrayList<>();
    private final ResultObserver<NoNoBaseResponseInfo> observer = new ResultObserver<NoNoBaseResponseInfo>(activity) {
        @Override
        public void onResult(NoNoBaseResponseInfo result) {
            results.add(result);
        }

        @Override
        public void onComplete() {
            results.add("complete");
        }
    };

    @Test
    public void aFailedRequestShowsTheLoadingDialogUntilItTellsTheUser() {
        // A JSON array where an object is expected fails parsing, which must end in the data-error
        // Toast and no ItemRequest callback.
        server.site = "[]";
        ItemRequest request = new ItemRequest(activity);
        request.setCallback(item -> fail("no item on an error"));
        request.loadItem("1", "app11", "google", "9", "serial", "");
        // Read right after loadItem, so this is the dialog the request opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits for the reply to reach the main looper and produce a Toast.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Kesalahan data, silakan coba lagi", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void withoutShowLoadingNoDialogIsShown() {
        new ResponseSubscriber<>(activity, false, observer).onStart();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachErrorKindReachesItsOwnMethod() {
        // Retrofit's Response.error builds a 500 reply with an empty body for HttpException to
        // wrap.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        assertEquals("Kesalahan server, silakan coba lagi nanti", toastFor(http));
        assertEquals("Kesalahan data, silakan coba lagi", toastFor(new JsonParseException("bad")));
        // JSONException and android.net.ParseException share Gson's data-error message.
        assertEquals("Kesalahan data, silakan coba lagi", toastFor(new JSONException("bad")));
        assertEquals("Kesalahan data, silakan coba lagi", toastFor(new ParseException("bad")));
        assertEquals("Koneksi jaringan gagal, silakan coba lagi", toastFor(new ConnectException()));
        assertEquals("Koneksi jaringan gagal, silakan coba lagi", toastFor(new SocketTimeoutException()));
        assertEquals("Tidak ada koneksi internet", toastFor(new UnknownHostException()));
        // A plain IOException matches none of the named kinds and gets the catch-all message,
        // while its subclasses above get their own.
        assertEquals("Terjadi kesalahan, silakan coba lagi", toastFor(new IOException()));
        // No error reaches onResult or onComplete.
        assertTrue(results.isEmpty());
    }

    @Test
    public void successHandsTheReplyOnAndEndsTheLoadingDialog() {
        ResponseSubscriber<NoNoBaseResponseInfo> subscriber = new ResponseSubscriber<>(activity, true, observer);
        subscriber.onStart();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        NoNoBaseResponseInfo reply = new NoNoBaseResponseInfo();
        // The observer receives the very same object.
        subscriber.onNext(reply);
        assertSame(reply, results.get(0));
        subscriber.onCompleted();
        assertFalse(loading.isShowing());
        assertEquals("complete", results.get(1));
    }

    private String toastFor(Throwable error) {
        // Cleared first so the Toast read below is the one this error produced.
        ShadowToast.reset();
        ResponseSubscriber<NoNoBaseResponseInfo> subscriber = new ResponseSubscriber<>(activity, true, observer);
        subscriber.onStart();
        subscriber.onError(error);
        // onError must dismiss the dialog that onStart showed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }
}
