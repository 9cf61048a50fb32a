package com.dravenix.elevena.huoying.utils;

import android.view.View;
import android.widget.AbsListView;

import com.dravenix.elevena.huoying.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadListViewTest {
    private int loads;

    @Test
    public void asksForTheNextPageOnlyAtTheEndOfAFullPageAndNotWhileLoading() {
        LoadListView list = new LoadListView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        list.setInterface(() -> loads++);
        View loading = list.footerView.findViewById(R.id.load_layout);
        assertEquals(View.GONE, loading.getVisibility());

        scrollTo(list, 6, 11);
        assertEquals(0, loads);
        scrollTo(list, 11, 11);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, loading.getVisibility());
        scrollTo(list, 11, 11);
        assertEquals(1, loads);

        list.onLoadComplete();
        assertEquals(View.GONE, loading.getVisibility());
        scrollTo(list, 21, 21);
        assertEquals(2, loads);
        list.onLoadComplete();
        scrollTo(list, 24, 24);
        assertEquals(2, loads);
    }

    private static void scrollTo(LoadListView list, int lastVisible, int total) {
        list.onScroll(list, lastVisible - 5, 5, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
