package com.dravenix.elevena.huoying;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravenix.elevena.huoying.ui.HomeFragment;
import com.dravenix.elevena.huoying.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, its host here (README, "Start the app"): builds the launcher
 * activity with the app's own App, waits for the home page's requests to the server that
 * api.base.url points at, prints what the home page shows and writes target/home.png. Its name
 * keeps it out of the plain test run: it runs with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // setup() runs create, start and resume, so the home page is on screen when polling
        // starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = null;
        // Polls for up to 30 seconds, 100 ms apart; the sleep gives the HTTP thread time to
        // answer.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // Idling the main looper lets work posted to the main thread run, replies included.
            shadowOf(Looper.getMainLooper()).idle();
            home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
            // If no rows arrive in time, the loop just ends and no rows are printed below.
            if (home.listAdapter != null && home.listAdapter.getCount() > 0) {
                break;
            }
        }
        System.out.println("Tabs: " + ((RadioButton) activity.findViewById(R.id.activity_main_rb_money)).getText()
                + " | " + ((RadioButton) activity.findViewById(R.id.activity_main_rb_mine)).getText());
        ListView list = activity.findViewById(R.id.lv_money);
        for (int i = 0; i < home.listAdapter.getCount(); i++) {
            // Passing a null convertView asks the adapter to build a fresh row for each position.
            View row = home.listAdapter.getView(i, null, list);
            System.out.println(text(row, R.id.tv_company_des) + " | " + text(row, R.id.tv_current_money) + " | "
                    + text(row, R.id.tv_current_rate) + " | " + text(row, R.id.tv_small_title));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home.png");
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
