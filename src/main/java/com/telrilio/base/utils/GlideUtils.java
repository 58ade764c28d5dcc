/*
 * Loads images into ImageViews through Glide. The avatar path center-crops each image, then rounds
 * its corners with RoundRect, and shows the default avatar while loading, on failure, or without a
 * URL. Plain photos go through Glide with no transformation.
 */
package com.telrilio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telrilio.base.R;

/** Image loading over Glide 3.7. */
public class GlideUtils {

    /** A round-cornered avatar; a null or empty url shows the default avatar. */
    public static void loadAvatarRoundRect(Context context, ImageView view, String url) {
        // Returns before Glide, so an empty URL neither starts a request nor shows the
        // placeholder.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        // The transformations run in order: CenterCrop fills the view's size first, so RoundRect
        // rounds the cropped bitmap's corners.
        Glide.with(context).load(url)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .bitmapTransform(new CenterCrop(context), new RoundRect(context))
                .into(view);
    }

    /** A plain photo. */
    public static void loadPicNormal(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /** Rounds the corners by an eighth of the shorter side. */
    static class RoundRect extends BitmapTransformation {

        RoundRect(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // Reuses a bitmap from Glide's pool when one of this size and config is free, and
            // allocates one only when none is.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Drawing the source through a clamped shader paints its pixels only inside the
            // rounded rectangle, leaving the corners transparent in ARGB_8888.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The radius comes from the input bitmap, not outWidth or outHeight. For example,
            // 200x120 gives min 120 / 8 = 15 px.
            float radius = Math.min(w, h) / 8f;
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache keys, so it must stay unique and change whenever
            // the drawing changes.
            return "com.telrilio.base.utils.GlideUtils.RoundRect";
        }
    }
}
