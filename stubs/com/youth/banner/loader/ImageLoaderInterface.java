// Stand-in for the Banner library 1.x (not served; 2.x differs): makes and fills a page view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);
    T createImageView(Context context);
}
