/*
 * Hosts ListFragment alone in a plain FragmentActivity and checks three things: that it lists
 * TestServer's first page, that it logs in with market "google", and that it opens a confirmed
 * row's link. The link opens first in the stock browser, then, once that browser cannot start, in
 * another one. It reuses HomeFragmentTest's helpers and MainActivityTest's dialog helper.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsProductsInAFragmentActivityAndOpensAConfirmedRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow attaches the fragment at once, so its view and requests start before the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await(() -> fragment.getListAdapter().getCount() == 10);
        assertEquals("google", server.posted("public/fblogin").get(0).get("market"));
        ListView list = activity.findViewById(R.id.lv_money);
        // Row 0's max_ed 1000 shows as "Rp 1000".
        assertEquals("Rp 1000", HomeFragmentTest.text(fragment.getListAdapter().getView(0, null, list), R.id.tv_current_money));

        list.performItemClick(null, 0, 0);
        // confirmDialog confirms the open dialog and returns its text, which names row 0's
        // product.
        assertEquals("Anda akan melompat ke Loan 1-1 app", MainActivityTest.confirmDialog());
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1-1", server.posted("kouzi/site").get(0).get("kzid"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://loan.example.com/daftar", view.getDataString());
        assertEquals("com.android.browser.BrowserActivity", view.getComponent().getClassName());

        HomeFragmentTest.withoutTheStockBrowser();
        // The second row gets the same default link, now started with no component.
        list.performItemClick(null, 1, 1);
        MainActivityTest.confirmDialog();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
