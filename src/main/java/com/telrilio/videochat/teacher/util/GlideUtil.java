/*
 * Loads the home header's avatar images with Glide. Every entry point skips a null context and
 * shows the default avatar drawable when the avatar or its s_url is null; otherwise Glide loads
 * s_url into the view asynchronously. The two round-avatar loaders differ only in the ring they
 * set first on a CircleImageView. The blurred load crops to the view and then runs the nested Blur
 * transformation.
 */
package com.telrilio.videochat.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telrilio.biz.pojo.Avatar;
import com.telrilio.videochat.teacher.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The home header's avatar images over Glide 3.7: the round avatar, the same with the online
 * ring, and a blurred copy as the background. A missing avatar shows the default one.
 */
public class GlideUtil {

    private static final int ONLINE_BORDER_DP = 2;

    public static void loadAvatar(Context context, ImageView view, Avatar avatar) {
        // Width 0 removes a ring left by an earlier online load into the same view.
        setBorder(view, 0);
        load(context, view, avatar);
    }

    public static void loadOnlineAvatar(Context context, ImageView view, Avatar avatar) {
        // dp to px, truncated: at density 3.0 the ring is 6 px, at 1.5 it is 3 px.
        setBorder(view, (int) (ONLINE_BORDER_DP * view.getResources().getDisplayMetrics().density));
        load(context, view, avatar);
    }

    public static void loadBlurImage(Context context, ImageView view, Avatar avatar) {
        if (context == null) {
            return;
        }
        if (avatar == null || avatar.s_url == null) {
            view.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        // CenterCrop runs first, so the blur works on the already cropped bitmap.
        Glide.with(context).load(avatar.s_url).bitmapTransform(new CenterCrop(context), new Blur(context))
                .into(view);
    }

    private static void load(Context context, ImageView view, Avatar avatar) {
        if (context == null) {
            return;
        }
        if (avatar == null || avatar.s_url == null) {
            view.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        // Without animation the image appears with no fade; the default avatar stands in while
        // loading and on failure.
        Glide.with(context).load(avatar.s_url).dontAnimate().placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar).into(view);
    }

    private static void setBorder(ImageView view, int width) {
        // Plain ImageViews get no ring; the width is silently ignored.
        if (view instanceof CircleImageView) {
            ((CircleImageView) view).setBorderColor(Color.GREEN);
            ((CircleImageView) view).setBorderWidth(width);
        }
    }

    /**
     * Blurs by shrinking the picture to a sixteenth and scaling it back with filtering.
     */
    static class Blur extends BitmapTransformation {

        Blur(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: 800x600 shrinks to 50x37 and is scaled back to 800x600 with filtering.
            // Math.max keeps sources under 16 px from giving a zero size.
            int w = Math.max(1, toTransform.getWidth() / 16);
            int h = Math.max(1, toTransform.getHeight() / 16);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            // Glide uses this as the transformation's cache key, so it must change if the blur
            // result changes.
            return "teacher.blur";
        }
    }
}
