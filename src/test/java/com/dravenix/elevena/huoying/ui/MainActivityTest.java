package com.dravenix.elevena.huoying.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.TestServer;
import com.dravenix.elevena.huoying.utils.NotScrollViewpager;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void tabsSwitchTheTwoPagesAndBackTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotScrollViewpager pager = activity.findViewById(R.id.vp_main);
        FragmentListAdapter adapter = (FragmentListAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof MyFragment);
        activity.findViewById(R.id.activity_main_rb_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.activity_main_rb_money).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(SpUtil.getString(activity, "ipAddress").matches("(\\d+\\.){3}\\d+|"));

        activity.onBackPressed();
        assertEquals("双击返回退出", ShadowToast.getTextOfLatestToast());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("a second back should exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void opensTheProductOfANotification() {
        server.site = "{\"flag\":\"ok\",\"data\":{\"url_tg\":\"https://loan.example.com/x\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "105");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Map<String, String> form = server.posted("kouzi/site").get(0);
        assertEquals("105", form.get("kzid"));
        assertEquals("app11", form.get("app_label"));
        assertEquals("google", form.get("qudao_label"));
        assertTrue(form.get("phone").matches("\\d{14}"));
        assertEquals(SpUtil.getString(activity, "ipAddress"), form.get("ip"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://loan.example.com/x", view.getDataString());
    }

    @Test
    public void accountKitLoginAsksAgainAfterAnErrorOrCancelAndStoresThePhoneOnSuccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.startAccountLogin();
        Intent login = nextLogin(activity);

        Activity kit = Robolectric.buildActivity(AccountKitActivity.class, login).setup().get();
        ShadowActivity kitShadow = shadowOf(kit);
        shadowOf(activity).receiveResult(login, kitShadow.getResultCode(), kitShadow.getResultIntent());
        assertEquals("Jika Anda ingin meminjam, silakan masuk ke aplikasi terlebih dahulu.", confirmDialog());
        login = nextLogin(activity);

        AccountKitError error = new AccountKitError(AccountKitError.Type.NO_ACCOUNT);
        receive(activity, login, new AccountKitLoginResult(null, null, error, false));
        assertEquals("No account is signed in", confirmDialog());
        login = nextLogin(activity);

        AccountKit.signIn(new Account("7", new PhoneNumber("+6281234")));
        receive(activity, login, new AccountKitLoginResult(new AccessToken("7"), null, null, false));
        assertEquals("+6281234", SpUtil.getString(activity, "phone"));
        assertEquals("+6281234", SpUtil.getString(activity, "phoneStamp"));
    }

    static Intent nextLogin(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(99, started.requestCode);
        return started.intent;
    }

    static void receive(Activity activity, Intent login, AccountKitLoginResult result) {
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", result));
    }

    /** Returns the text of the latest dialog and taps its confirm button. */
    static String confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.update_apk_content)).getText().toString();
        dialog.findViewById(R.id.update_apk_now).performClick();
        return text;
    }
}
