/*
 * Static helpers that pass an image URL to Glide, tied to the given Context, and display the
 * result in an ImageView.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView ivTarget) {
        Glide.with(context)
                .load(url)
                .into(ivTarget);
    }

    /**
     * The same resource shows during loading and after a failed load.
     */
    public static void loadImageWithPlaceholder(Context context, String url, int resId, ImageView ivTarget) {
        Glide.with(context)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .into(ivTarget);
    }
}
