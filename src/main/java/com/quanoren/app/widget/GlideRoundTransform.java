/*
 * Glide bitmap transformation that center-crops each image to the requested size and then rounds
 * its corners by a radius fixed at construction. equals, hashCode and updateDiskCacheKey all
 * depend on the same ID string and radius, so Glide treats two instances with an equal radius as
 * one transform for memory and disk caching.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target size (center crop) and rounds its corners by 5dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.quanoren.app.widget.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context) {
        // Converts 5dp to pixels; on a density-3 screen this gives 15px, so screens of different
        // density produce different cache keys.
        radius = Math.round(context.getResources().getDisplayMetrics().density * 5);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A transform set after centerCrop() replaces it in Glide 4, so the crop happens here.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Adds the radius as four big-endian bytes, so a change of radius gives a new disk-cache
        // key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
