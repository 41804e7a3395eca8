/*
 * Loads images through Glide. displayImage meets the banner library's ImageLoader contract. The
 * static helpers load a path into an ImageView with a placeholder, rounded corners, center crop,
 * or GIF decoding. Each call builds one Glide request tied to the given context.
 */
package com.solsalor.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path can be any model Glide accepts, such as a URL string, a Uri or a resource id.
        Glide.with(context).load(path).into(imageView);
    }


    public static void loadImageWithPlaceholder(Context context, Object path, int placeholderId, ImageView target) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        Glide.with(context).load(path).apply(options).into(target);
    }

    public static void loadRoundedImage(Context context, Object path, ImageView target, int roundingRadius) {
        // The RoundedCorners radius is in pixels, and bitmapTransform makes it the only
        // transformation applied.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
        Glide.with(context).load(path).apply(options).into(target);
    }


    public static void loadImageWithDefaults(Context context, Object path, ImageView target) {
        RequestOptions options = RequestOptions.centerCropTransform();
        Glide.with(context).load(path).apply(options).into(target);
    }

    /**
     * isGif chooses between Glide's GIF-only request builder and the default one, and either
     * result is loaded into target.
     */
    public static void loadGifOrImage(Context context, Object path, ImageView target, boolean isGif) {
        (isGif ? Glide.with(context).asGif().load(path) : Glide.with(context).load(path)).into(target);
    }
}
