package com.dravenix.elevena.huoying.ui;

import android.widget.TextView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.TestServer;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.PhoneNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theLoginRowStartsTheLoginWhenSignedOutAndSignsOutWhenSignedIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.activity_main_rb_mine).performClick();
        TextView login = activity.findViewById(R.id.tv_login);
        assertEquals("Login", login.getText().toString());
        login.performClick();
        MainActivityTest.nextLogin(activity);

        AccountKit.signIn(new Account("7", new PhoneNumber("+6281234")));
        controller.pause().stop().restart().resume();
        assertEquals("Keluar", login.getText().toString());
        login.performClick();
        assertNull(AccountKit.getCurrentAccessToken());
        assertEquals("Login", login.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void showsTheVersionItsTipAndThePrivacyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.activity_main_rb_mine).performClick();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.v_version).performClick();
        assertEquals("Sudah versi terbaru", HomeFragmentTest.text(
                ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.update_apk_content));
        activity.findViewById(R.id.v_privacy).performClick();
        assertEquals(StaticWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
