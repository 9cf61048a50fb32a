/*
 * A ListView with a footer spinner that asks a listener for more rows once the user stops
 * scrolling at the bottom. onScroll records positions, and onScrollStateChanged decides whether to
 * load and sets isLoading. The caller must call onLoadComplete to hide the footer and allow the
 * next load.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dravenix.elevena.huoying.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    LoadMoreListener loadMoreListener;
    View footerView;
    int lastVisibleItem;
    int totalItemCount;
    boolean isLoading;

    public void onLoadComplete() {
        isLoading = false;
        footerView.findViewById(R.id.load_layout).setVisibility(GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            LogUtil.log("totalItemCount==" + totalItemCount);
            LogUtil.log("lastVisibleItem==" + lastVisibleItem);
            // The total count includes the footer, so totalItemCount - 1 is the data row count,
            // and loading fires only when that count is a multiple of ten. For example, 20 rows
            // plus the footer gives 21 and loads, while 15 rows gives 16 and does not.
            if (((totalItemCount - 1) % 10 == 0) && !isLoading) {
                isLoading = true;
                footerView.findViewById(R.id.load_layout).setVisibility(VISIBLE);
                // setInterface must have been called before this point.
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void initFooter(Context context) { // footerView是一个item 布局
        footerView = LayoutInflater.from(context).inflate(R.layout.footer,
                null);
        footerView.findViewById(R.id.load_layout).setVisibility(GONE);

        this.addFooterView(footerView);
        this.setOnScrollListener(this);
    }

    public void setInterface(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
