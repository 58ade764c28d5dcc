/*
 * Paints a filled dot over the normal text only while tipVisibility equals RED_TIP_VISIBLE; any
 * other value, including the initial RED_TIP_GONE, leaves the view plain. The dot's color comes
 * once from R.color.red_tip in the constructor, and setTipVisibility invalidates so the change
 * appears on the next draw.
 */
package com.tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telrilio.base.R;

/** A TextView with a red dot at its top right corner: tip visibility 11 shows it, 12 hides it. */
public class RedTipTextView extends TextView {

    public static final int RED_TIP_VISIBLE = 11;
    public static final int RED_TIP_GONE = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tipVisibility = RED_TIP_GONE;

    public RedTipTextView(Context context) {
        this(context, null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.red_tip));
    }

    public int getTipVisibility() {
        return tipVisibility;
    }

    public void setTipVisibility(int visibility) {
        tipVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == RED_TIP_VISIBLE) {
            // A radius of 4 dp in pixels: at density 2.0 it is 8 px, so the circle centered at
            // (width - 8, 8) touches the top and right edges.
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }
}
