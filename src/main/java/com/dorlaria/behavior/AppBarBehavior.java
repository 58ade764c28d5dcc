/*
 * Keeps the app bar from moving when the user touches the screen during a fling. A nested
 * pre-scroll of non-touch type marks a fling as running. The touch interception turns that mark
 * into a lock. Both nested scroll callbacks then skip the parent behavior, and stopping the nested
 * scroll clears both flags.
 */
package com.dorlaria.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AppBarBehavior extends AppBarLayout.Behavior {

    /**
     * Set by any non-touch nested pre-scroll and cleared only when a nested scroll stops.
     */
    private boolean flinging;

    /**
     * While true, nested pre-scroll and scroll events are not passed on to the parent behavior, so
     * the app bar keeps its current offset.
     */
    private boolean scrollLocked;

    public AppBarBehavior() {}

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouch(parent, child, ev);
    }

    /**
     * 惯性滑动过程中触摸时，锁定后续的嵌套滚动
     */
    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on every intercepted touch event, so the lock reflects only whether a fling was
        // running at the latest touch.
        scrollLocked = false;
        if(flinging) {
            scrollLocked = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        if(type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
        }
        if(!scrollLocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if(!scrollLocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                   int type) {
        // The flags are reset after the parent has stopped, so the next gesture starts unlocked
        // with no fling recorded.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        this.flinging = false;
        this.scrollLocked = false;
    }
}
