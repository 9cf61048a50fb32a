/*
 * Scrolls its single line of text across the view in an endless loop with a linear Scroller. reset
 * puts the start one view width to the left and calls startScroll; computeScroll, run while
 * drawing, sees the finished pass and calls reset again. The ready flag keeps a running pass from
 * being restarted, and the view stays invisible until the first pass starts.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class CustomTextView extends TextView {
    private Scroller scroller;

    //滚动一次全部可见内容需要的时间
    private int rndDuration = 6000;

    //公告横向滚动到起始处的距离
    private int scrollX = 0;

    private boolean ready = true;

    /**
     * Length of one full pass: the text's pixel width plus the view width, so the text can enter
     * at one edge and leave past the other.
     */
    private int measureTextWidth() {
        TextPaint textPaint = getPaint();
        Rect rect = new Rect();
        String text = getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width() + this.getWidth();
    }

    public void reset() {
        scrollX = this.getWidth() * -1;
        ready = true;
        startScroll();
    }


    public void startScroll() {
        if (!ready) {
            return;
        }
        this.setHorizontallyScrolling(true);
        Context ctx = getContext();
        LinearInterpolator lin = new LinearInterpolator();
        scroller = new Scroller(ctx, lin);
        this.setScroller(scroller);
        int contentWidth = measureTextWidth();
        int startX = scrollX;
        // After reset, scrollX is minus the width, so dx = (text + width) - (width - width) = text
        // + width; for example, text 500 and width 300 scroll from -300 to 500, which is 800
        // pixels.
        int dx = contentWidth - (this.getWidth() + scrollX);
        // rndDuration is scaled by dx / contentWidth; after reset the two are equal, so one pass
        // takes rndDuration, 6000 ms unless changed.
        int duration = new Double((rndDuration * dx * 1.0) / contentWidth).intValue();
        this.setVisibility(View.VISIBLE);
        scroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
        ready = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        if (scroller.isFinished() && !ready) {
            reset();
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }


    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }
}
