/*
 * Loads an image URL into an ImageView with Glide, bound to the view's context. The image_place
 * drawable shows until the image arrives, then the image cross-fades in over 300 ms.
 */
package com.cc.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class ImageLoad {

    public static void load(ImageView imageView, String url) {
        // With cross-fade enabled, the placeholder fades out while the loaded image fades in,
        // rather than the image simply drawing over it.
        DrawableCrossFadeFactory crossFadeFactory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build();
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.image_place))
                .transition(DrawableTransitionOptions.with(crossFadeFactory))
                .into(imageView);
    }
}
