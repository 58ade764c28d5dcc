/*
 * VideoView that takes the exact size its parent allows instead of fitting the video's aspect
 * ratio, so the picture may be stretched.
 */
package com.telrilio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that fills the size its parent gives it, whatever the video's aspect. */
public class VideoViewPlus extends VideoView {

    public VideoViewPlus(Context context) {
        super(context);
    }

    public VideoViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with size 0 returns the spec's size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED, so a wrap_content view in a scrolling parent can measure as 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
