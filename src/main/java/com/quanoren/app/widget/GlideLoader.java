/*
 * Adapts the image picker's loader interface to Glide, so every thumbnail path the picker asks for
 * is loaded and center-cropped into its ImageView.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaiky.imagespickers.ImageLoader;

/**
 * Loads the picker's thumbnails (local paths) with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
