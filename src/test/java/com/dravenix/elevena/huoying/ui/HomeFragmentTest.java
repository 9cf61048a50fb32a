/*
 * Drives HomeFragment inside MainActivity against TestServer. It covers startup login and the
 * first product page, paging through the list's scroll callbacks, refresh, the confirm dialog that
 * leads from a row to its link, the browser the link opens in, and a page that arrives after the
 * fragment's view is gone. start builds the activity and waits for the first ten rows; tests then
 * assert on the forms TestServer recorded. The static helpers are shared with ListFragmentTest and
 * LoginActivityTest.
 */
package com.dravenix.elevena.huoying.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.TestServer;
import com.dravenix.elevena.huoying.utils.LoadListView;
import com.dravenix.elevena.huoying.utils.NotScrollViewpager;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    private MainActivity activity;
    private HomeFragment home;
    private LoadListView list;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFragment is page 0 of the view pager's FragmentListAdapter.
        home = (HomeFragment) ((FragmentListAdapter) ((NotScrollViewpager) activity.findViewById(R.id.vp_main))
                .getAdapter()).getItem(0);
        list = activity.findViewById(R.id.lv_money);
        // Ten rows mean both the login and the page-1 list reply have been handled.
        TestServer.await(() -> home.listAdapter != null && home.listAdapter.getCount() == 10);
    }

    @Test
    public void listsPagesAfterTheChannelIsAcceptedLoadsMoreAndRefreshes() {
        // Stored before start so the channel "fb" is what the login and list forms carry.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "utm_source", "fb");
        start();
        Map<String, String> login = server.posted("public/fblogin").get(0);
        // With no signed-in account, the phone sent is the stored phoneStamp, fourteen digits
        // long.
        assertEquals(SpUtil.getString(activity, "phoneStamp"), login.get("phone"));
        assertTrue(login.get("phone").matches("\\d{14}"));
        assertEquals("app11", login.get("app_label"));
        assertEquals("fb", login.get("qudao_label"));
        assertEquals("google", login.get("market"));
        Map<String, String> page = server.posted("kouzi/liebiao").get(0);
        assertEquals("1", page.get("page"));
        assertEquals("fb", page.get("qudao_label"));
        // Row 1 is the second generated product: max_ed 2000 shows as "Rp 2000", and rililv shows
        // as given.
        View row = home.listAdapter.getView(1, null, list);
        assertEquals("Loan 1-2", text(row, R.id.tv_company_des));
        assertEquals("Rp 2000", text(row, R.id.tv_current_money));
        assertEquals("0.02%", text(row, R.id.tv_current_rate));
        assertEquals("Sub 1-2", text(row, R.id.tv_small_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_money_des).getVisibility());

        // First 0 plus visible 11 reaching total 11 marks the end of the list; going idle then
        // loads page 2, appended after the first ten.
        list.onScroll(list, 0, 11, 11);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.await(() -> home.listAdapter.getCount() == 20);
        assertEquals("2", server.posted("kouzi/liebiao").get(1).get("page"));

        // Refresh asks for page 1 again and replaces the twenty rows with its ten.
        home.onRefresh();
        TestServer.await(() -> server.posted("kouzi/liebiao").size() == 3 && home.listAdapter.getCount() == 10);
        assertEquals("1", server.posted("kouzi/liebiao").get(2).get("page"));
    }

    @Test
    public void theSignedInAccountGivesThePhone() {
        // Signed in before start; TestServer signs it out after the test.
        AccountKit.signIn(new Account("7", new PhoneNumber("+6281234")));
        start();
        assertEquals("+6281234", server.posted("public/fblogin").get(0).get("phone"));
        // The account's phone is also stored under "phone".
        assertEquals("+6281234", SpUtil.getString(activity, "phone"));
    }

    @Test
    public void aConfirmedRowOpensItsLinkAndCancelDoesNothing() {
        start();
        // A click only opens the confirm dialog naming the product; nothing is requested yet.
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Anda akan melompat ke Loan 1-1 app", text(dialog.findViewById(android.R.id.content), R.id.update_apk_content));
        // This button closes the dialog without any kouzi/site request.
        dialog.findViewById(R.id.update_apk_wait).performClick();
        // Idles the main looper once before checking that no site request was posted.
        TestServer.await(() -> true);
        assertTrue(server.posted("kouzi/site").isEmpty());

        list.performItemClick(null, 1, 1);
        MainActivityTest.confirmDialog();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Map<String, String> form = server.posted("kouzi/site").get(0);
        // The site form carries the row's product id, the app label and the ip stored under
        // ipAddress.
        assertEquals("1-2", form.get("kzid"));
        assertEquals("app11", form.get("app_label"));
        assertEquals(SpUtil.getString(activity, "ipAddress"), form.get("ip"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://loan.example.com/daftar", view.getDataString());
        // A web link opens explicitly in com.android.browser's BrowserActivity.
        assertEquals("com.android.browser.BrowserActivity", view.getComponent().getClassName());

        server.site = "{\"flag\":\"ok\",\"data\":{\"url_tg\":\"https://play.google.com/store/apps/details?id=x\"}}";
        list.performItemClick(null, 2, 2);
        MainActivityTest.confirmDialog();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A play.google.com link is started with no component set.
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutTheStockBrowserALinkOpensInAnother() {
        start();
        // Set up after start, so the page loads as usual and only starting the link is affected.
        withoutTheStockBrowser();
        list.performItemClick(null, 0, 0);
        MainActivityTest.confirmDialog();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With the stock browser unable to start, the activity that does start has no component.
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aPageThatArrivesAfterTheViewIsGoneIsDropped() {
        start();
        // Detaching destroys the fragment's view while the fragment object stays reachable for
        // onLoadMore.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        home.onLoadMore();
        // Waits for the page-2 request and for its loading dialog to close.
        TestServer.await(() -> server.posted("kouzi/liebiao").size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // A reply for a detached fragment is dropped without any Toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Starting com.android.browser fails from now on; another browser opens the stand-in's link. */
    static void withoutTheStockBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for any intent
        // no activity resolves.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Resolves only a VIEW intent for this exact link, the one TestServer's default site reply
        // gives.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://loan.example.com/daftar")), browser);
    }

    /**
     * Reads a TextView under root as a String; the cast fails if id names another kind of view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
