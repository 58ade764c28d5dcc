/*
 * Checks AppBarBehavior's rule that a touch during a fling freezes nested scrolling of the app bar
 * until that scroll stops. The test lays out a 480 by 800 CoordinatorLayout holding an app bar
 * with one 300-pixel scrolling header above a 2000-pixel content view. It then calls the
 * behavior's nested scroll methods directly and reads the results from consumed and
 * getTopAndBottomOffset.
 */
package com.dorlaria.behavior;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBarBehaviorTest {

    @Test
    public void touchDuringFlingLocksNestedScrollUntilItStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        AppBarLayout appBar = new AppBarLayout(activity);
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(activity), headerParams);
        AppBarBehavior behavior = new AppBarBehavior();
        CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.setBehavior(behavior);
        coordinator.addView(appBar, barParams);
        View content = new View(activity);
        coordinator.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        activity.setContentView(coordinator);
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 480, 800);

        int[] consumed = new int[2];
        // A non-touch pre-scroll of 40 is taken in full by the app bar, moving its offset from 0
        // to -40.
        behavior.onNestedPreScroll(coordinator, appBar, content, 0, 40, consumed, ViewCompat.TYPE_NON_TOUCH);
        assertEquals(40, consumed[1]);

        // This down arrives before the fling's nested scroll was stopped, so the touch pre-scroll
        // and scroll after it consume nothing and the offset stays at -40.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        behavior.onInterceptTouchEvent(coordinator, appBar, down);
        consumed = new int[2];
        behavior.onNestedPreScroll(coordinator, appBar, content, 0, 40, consumed, ViewCompat.TYPE_TOUCH);
        behavior.onNestedScroll(coordinator, appBar, content, 0, 0, 0, 40, ViewCompat.TYPE_TOUCH);
        assertEquals(0, consumed[1]);
        assertEquals(-40, behavior.getTopAndBottomOffset());

        // Stopping the touch scroll lifts the lock: the next down and pre-scroll are taken in
        // full, moving the offset from -40 to -80 within the header's 300.
        behavior.onStopNestedScroll(coordinator, appBar, content, ViewCompat.TYPE_TOUCH);
        behavior.onInterceptTouchEvent(coordinator, appBar, down);
        // consumed is reused without a reset, which works because the locked call left it at zero.
        behavior.onNestedPreScroll(coordinator, appBar, content, 0, 40, consumed, ViewCompat.TYPE_TOUCH);
        assertEquals(40, consumed[1]);
        assertEquals(-80, behavior.getTopAndBottomOffset());
    }
}
