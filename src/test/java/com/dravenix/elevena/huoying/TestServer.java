/*
 * Serves the app's API calls from a MockWebServer for the length of one test, as a JUnit rule.
 * before starts the server and points the api.base.url system property at its /v1.php/ path; after
 * signs AccountKit out, clears the property and stops the server. The dispatcher parses each form
 * body into a map with the path added, keeps it for posted, and picks a reply by path suffix.
 * Tests set fbLogin, site or productList before a request to steer its reply, and use await to let
 * main-looper callbacks run.
 */
package com.dravenix.elevena.huoying;

import android.os.Looper;

import com.facebook.accountkit.AccountKit;

import org.junit.rules.ExternalResource;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer that the app reaches through api.base.url. It answers public/fblogin with
 * fbLogin, kouzi/site with site and kouzi/liebiao with productList, or when that is null with 10
 * products of the page asked for, and keeps each request's form. It also signs the Account Kit
 * stand-in out after each test.
 */
public class TestServer extends ExternalResource {
    public String fbLogin = "{\"flag\":\"ok\"}";
    public String site = "{\"flag\":\"ok\",\"data\":{\"url_tg\":\"https://loan.example.com/daftar\"}}";
    /**
     * While null, list requests get ten generated products for the page asked for.
     */
    public String productList;
    /**
     * Appended on the server's thread and read on the test thread, hence a copy-on-write list.
     */
    private final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on MockWebServer's own thread, once for each request.
                Map<String, String> form = new HashMap<>();
                form.put("path", request.getPath());
                // Reads the body as key=value pairs joined by '&', so "page=2&app_label=app11"
                // gives page "2" and app_label "app11". A pair with no '=' maps to "", and an
                // empty body yields a single "" key.
                for (String pair : request.getBody().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    // Decodes percent escapes, so "%2B6281234" becomes "+6281234"; an unescaped
                    // '+' would become a space.
                    form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1]) : "");
                }
                forms.add(form);
                return new MockResponse().setBody(reply(form));
            }
        });
        server.start();
        // Set before any request is made. The trailing slash keeps relative API paths under
        // /v1.php/.
        System.setProperty("api.base.url", server.url("/v1.php/").toString());
    }

    @Override
    protected void after() {
        // Signs out any account a test signed in, so the next test starts signed out.
        AccountKit.logOut();
        System.clearProperty("api.base.url");
        try {
            // A failure to shut down is ignored so it cannot hide the test's own result.
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    private String reply(Map<String, String> form) {
        String path = form.get("path");
        // Routing goes by path suffix only; every other path, not just kouzi/liebiao, falls
        // through to the product list.
        if (path.endsWith("public/fblogin")) {
            return fbLogin;
        }
        if (path.endsWith("kouzi/site")) {
            return site;
        }
        if (productList != null) {
            return productList;
        }
        StringBuilder kzs = new StringBuilder();
        // For page "2" the items run from id "2-1", title "Loan 2-1", max_ed "1000", rililv
        // "0.01%" up to "2-10", "10000", "0.010%".
        for (int i = 1; i <= 10; i++) {
            String n = form.get("page") + "-" + i;
            kzs.append(i > 1 ? "," : "").append("{\"id\":\"").append(n).append("\",\"title\":\"Loan ").append(n)
                    .append("\",\"max_ed\":\"").append(i * 1000).append("\",\"rililv\":\"0.0").append(i)
                    .append("%\",\"sub_title\":\"Sub ").append(n).append("\"}");
        }
        // totalCount "23" and totalPages 3 stay fixed whatever page was asked for.
        return "{\"flag\":\"ok\",\"data\":{\"kzs\":[" + kzs + "],\"totalCount\":\"23\",\"totalPages\":3}}";
    }

    /** The forms posted to the path ending in api, in order. */
    public List<Map<String, String>> posted(String api) {
        // Filters into a new list, so later requests do not change a list already returned.
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> form : forms) {
            if (form.get("path").endsWith(api)) {
                found.add(form);
            }
        }
        return found;
    }

    /** Runs the main looper until condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Idling runs the work that replies posted to the main looper. The condition is
            // checked only after it, so await(() -> true) just idles once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
