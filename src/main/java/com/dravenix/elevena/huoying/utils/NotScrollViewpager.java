/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is set, both touch handlers
 * return false, so drags are neither intercepted nor turn pages, yet setCurrentItem still changes
 * pages from code.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotScrollViewpager extends ViewPager {

	public NotScrollViewpager(Context context,AttributeSet attrs) { 
        super(context, attrs); 
    } 

	/**
	 * Defaults to true, so swiping stays disabled until setNoScroll(false) is called.
	 */
	private boolean noScroll = true;
 
    @Override 
    public boolean onInterceptTouchEvent(MotionEvent event) { 
        if (noScroll)
            return false; 
        else 
    	return super.onInterceptTouchEvent(event); 
    } 

    @Override 
    public boolean onTouchEvent(MotionEvent event) { 
        if (noScroll)
            return false; 
        else 
        	return super.onTouchEvent(event);
    } 

    /**
     * This override and the two setCurrentItem overrides only delegate to ViewPager unchanged.
     */
    @Override 
    public void scrollTo(int x, int y) { 
        super.scrollTo(x, y); 
    } 

    @Override
    public void setCurrentItem(int item) { 
        super.setCurrentItem(item); 
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) { 
        super.setCurrentItem(item, smoothScroll); 
    }
    public void setNoScroll(boolean noScroll) { 
        this.noScroll = noScroll; 
    }
}
