/*
 * Checks that LoginActivity starts the AccountKit login as soon as it is set up. Each result it
 * gets back becomes the text of a dialog: a cancel, an error, an authorization code and an access
 * token. Every result except the first goes straight to the activity through
 * MainActivityTest.receive; the first comes from a built AccountKitActivity.
 */
package com.dravenix.elevena.huoying.ui;

import android.app.Activity;
import android.content.Intent;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.TestServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startsTheLoginAtOnceAndShowsEachResult() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // nextLogin takes the login intent the activity started during setup.
        Intent login = MainActivityTest.nextLogin(activity);
        Activity kit = Robolectric.buildActivity(AccountKitActivity.class, login).setup().get();
        // The result AccountKitActivity sets with no user input is shown as "Login Cancelled".
        shadowOf(activity).receiveResult(login, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        assertEquals("Login Cancelled", tip());

        AccountKitError error = new AccountKitError(AccountKitError.Type.NO_ACCOUNT);
        MainActivityTest.receive(activity, login, new AccountKitLoginResult(null, null, error, false));
        assertEquals("No account is signed in", tip());

        // The 14-letter code is cut to its first ten letters plus "...", giving
        // "Success:ABCDEFGHIJ...".
        MainActivityTest.receive(activity, login, new AccountKitLoginResult(null, "ABCDEFGHIJKLMN", null, false));
        assertEquals("Success:ABCDEFGHIJ...", tip());

        // The token result is shown with the signed-in account's details, so one is signed in
        // first.
        AccountKit.signIn(new Account("42", new PhoneNumber("+6281234")));
        MainActivityTest.receive(activity, login, new AccountKitLoginResult(new AccessToken("42"), null, null, false));
        assertEquals("Success:42", tip());
        // The account's phone also goes to the log tagged money_apple.
        assertTrue(ShadowLog.getLogsForTag("money_apple").stream()
                .anyMatch(log -> log.msg.endsWith("phoneNumber=+6281234")));
    }

    /**
     * Text of the latest dialog's update_apk_content view.
     */
    private static String tip() {
        return HomeFragmentTest.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content),
                R.id.update_apk_content);
    }
}
