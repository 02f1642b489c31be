/*
 * Image loader that the photo picker calls through its ImageEngine interface, with each method
 * handing off to Glide. A single shared instance is created lazily on first use.
 */
package com.renrolix.xquick.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 图片加载器
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        // The null check is repeated inside the lock, so threads that waited for the lock do not
        // create a second instance.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        // Loads from a path or URL with a cross-fade as the image appears.
        Glide.with(context).load(photoPath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        // Forces GIF decoding so the image animates, with the same cross-fade.
        Glide.with(context).asGif().load(gifPath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        // Decoding as a Bitmap shows a still frame instead of the animation.
        Glide.with(context).asBitmap().load(gifPath).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        // Blocks until Glide has decoded the image at the given size. Glide rejects this wait on
        // the main thread, and a failed load comes back as a thrown exception.
        return Glide.with(context).asBitmap().load(path).submit(width, height).get();
    }
}
