/*
 * A ViewPager that pages as usual and also tracks which way the current touch gesture moves. The
 * intercept path and the touch path both pass each event to one helper, which records where the
 * finger went down and compares later positions with it. Only the touch path keeps the answer, in
 * wasSwipeToRight.
 */
package com.velbetec.gambitandroid.ui.detail_good;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerListener extends ViewPager {
    float downX;
    boolean wasSwipeToRight;
    public ViewPagerListener(Context context) {
        super(context);
    }

    public ViewPagerListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs here so downX is recorded even before the pager has taken over the gesture; the
        // returned value is dropped.
        wasSwipeToRightEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        wasSwipeToRight = wasSwipeToRightEvent(ev);

        return super.onTouchEvent(ev);
    }

    /**
     * True when the finger is now left of where it went down: down at 300 and a move to 250 gives
     * 300 - 250 = 50 > 0. Equal positions, ACTION_DOWN and any other action give false.
     */
    private boolean wasSwipeToRightEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                return (downX - ev.getX()) > 0;
            default:
                return false;
        }
    }
}
