/* Replacement for the appbox base-utils library's image loader, on Glide 4. */
package com.appbox.baseutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.appbox.baseutils.glideprofile.RoundCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images from URLs into ImageViews. Radii are in pixels; a drawable id of 0 means no
 * placeholder. The placeholder also stands in when the load fails.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    /** Center-cropped, with all corners rounded by radius. */
    public static void loadRoundImage(ImageView imageView, String url, int radius, int placeholderRes) {
        loadCornerImage(imageView, url, placeholderRes, radius, null, RoundCornersTransformation.CornerType.ALL);
    }

    public static void display(ImageView imageView, String url, int radius, int placeholderRes) {
        loadRoundImage(imageView, url, radius, placeholderRes);
    }

    public static void loadRoundedImage(ImageView imageView, String url, int radius, int placeholderRes) {
        loadRoundImage(imageView, url, radius, placeholderRes);
    }

    public static void loadRoundedHeadImage(ImageView imageView, String url, int radius, int placeholderRes) {
        loadRoundImage(imageView, url, radius, placeholderRes);
    }

    /**
     * Center-cropped, with the corners of cornerType rounded by radius (note: drawable id before
     * radius here).
     *
     * @param listener told of the load's outcome, may be null
     */
    @SuppressWarnings("unchecked")
    public static void loadCornerImage(ImageView imageView, String url, int placeholderRes, int radius,
                                       RequestListener<Drawable> listener,
                                       RoundCornersTransformation.CornerType cornerType) {
        Glide.with(imageView).load(url)
                .transform(new CenterCrop(), new RoundCornersTransformation(radius, cornerType))
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(listener)
                .into(imageView);
    }
}
