// Stand-in for the EasyPhotos album library (not served): entry point that opens the album.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Result extra: ArrayList<String> of the chosen paths. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    /**
     * isShowCamera is ignored here; EasyPhotos adds a camera cell when it is true.
     */
    public static Builder.AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new Builder.AlbumBuilder(activity, imageEngine);
    }
}
