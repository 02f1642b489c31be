/*
 * Launches the uCrop image cropper with the app's primary color on its status bar, toolbar and
 * active controls. The crop is locked to a square and capped at 800 by 800 pixels. A flag switches
 * on a circular dim overlay, for things like round avatars.
 */
package com.renrolix.xquick.photopicker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bridanix.jgswt.nbhq.R;
import com.yalantis.ucrop.UCrop;

/**
 * 图片裁剪
 */
public class UCropUtils {

    public static UCrop.Options getOptions(Context context, boolean isCircleDimmedLayer) {
        UCrop.Options options = new UCrop.Options();
        // True draws a circular dim layer over the square crop area.
        options.setCircleDimmedLayer(isCircleDimmedLayer);
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.primary));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.primary));
        options.setActiveWidgetColor(ContextCompat.getColor(context, R.color.primary));
        return options;
    }


    /**
     * Uses UCrop.REQUEST_CROP as the request code, so the caller's result handler must check for
     * that code.
     */
    public static void initUCrop(Activity activity, @NonNull Uri source, @NonNull Uri destination, boolean isCircleDimmedLayer) {
        initUCrop(activity, UCrop.REQUEST_CROP, source, destination, isCircleDimmedLayer);
    }

    public static void initUCrop(Activity activity, int requestCode, @NonNull Uri source, @NonNull Uri destination, boolean isCircleDimmedLayer) {
        // The 1:1 ratio and the 800 px cap apply to every call; the cropped image is written to
        // destination.
        UCrop.of(source, destination)
                .withOptions(getOptions(activity, isCircleDimmedLayer))
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .start(activity, requestCode);
    }
}
