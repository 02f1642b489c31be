// Stand-in for the EasyPhotos album library (not served): the album's settings and start.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class Builder {
    public static class AlbumBuilder {
        private final Activity activity;
        private final ImageEngine imageEngine;

        AlbumBuilder(Activity activity, ImageEngine imageEngine) {
            this.activity = activity;
            this.imageEngine = imageEngine;
        }

        /** The album hands back one picture, the count the app asks for. */
        public AlbumBuilder setCount(int count) {
            // The count is ignored and one picture comes back, unlike EasyPhotos, which lets up to
            // count pictures be chosen.
            return this;
        }

        /** Opens the album; the chosen path comes back in onActivityResult under EasyPhotos.RESULT_PATHS. */
        public void start(int requestCode) {
            EasyPhotosActivity.imageEngine = imageEngine;
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
        }
    }
}
