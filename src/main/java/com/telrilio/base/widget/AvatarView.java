/*
 * ImageView whose drawing is clipped to the largest circle centered in the view, so any image
 * shows round.
 */
package com.telrilio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to a circle: a round avatar. */
public class AvatarView extends ImageView {

    private final Path clip = new Path();

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The one Path is reset and rebuilt on each draw, so a size change is picked up without
        // allocating a new path.
        clip.reset();
        // The radius is half the shorter side. For example, 100x80 gives a circle of radius 40 at
        // (50, 40).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Save and restore keep the clip from applying to anything drawn on the canvas after this
        // view.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
