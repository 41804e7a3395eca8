package com.solsalor.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.resource.bitmap.s;
import com.bumptech.glide.request.e;
import com.youth.banner.loader.ImageLoader;

/**
 * Image loader for the banner library. Every method passes path on as an Object, so any source
 * type the loader chain accepts will work.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        c_2.b(context).a(path).a(imageView);
    }


    public static void loadImageWithPlaceholder(Context context, Object path, int placeholderId, ImageView target) {
        e options = new e().a(placeholderId);
        c_2.b(context).a(path).a(options).a(target);
    }

    public static void loadRoundedImage(Context context, Object path, ImageView target, int roundingRadius) {
        e options = e.a(new s(roundingRadius));
        c_2.b(context).a(path).a(options).a(target);
    }


    public static void loadImageWithDefaults(Context context, Object path, ImageView target) {
        e options = e.a();
        c_2.b(context).a(path).a(options).a(target);
    }

    /**
     * isGif only selects which request chain is built. Both chains load into the same target.
     */
    public static void loadGifOrImage(Context context, Object path, ImageView target, boolean isGif) {
        (isGif ? c_2.b(context).g().a(path) : c_2.b(context).a(path)).a(target);
    }
}
