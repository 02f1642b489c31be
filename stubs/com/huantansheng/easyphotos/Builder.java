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
        private int count = 1;

        AlbumBuilder(Activity activity, ImageEngine imageEngine) {
            this.activity = activity;
            this.imageEngine = imageEngine;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** Opens the album; the chosen path comes back in onActivityResult under EasyPhotos.RESULT_PATHS. */
        public void start(int requestCode) {
            EasyPhotosActivity.imageEngine = imageEngine;
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra("count", count), requestCode);
        }
    }
}
