/*
 * Shows banner images by the type of the path: an empty path gets a fixed placeholder drawable, an
 * Integer goes to Glide unchanged, and any other object is loaded through its string form.
 */
package com.bridanix.jgswt.nbhq.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridanix.jgswt.nbhq.R;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // ObjectUtils.isEmpty counts null, empty strings and empty collections as missing, so no
        // Glide request is made for them.
        if (ObjectUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.placeholder_banner);
        } else if(path instanceof Integer){
            // Integer paths get no placeholder or error image.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }else {
            Glide.with(context.getApplicationContext())
                    .load(path.toString())
                    .apply(new RequestOptions().placeholder(R.mipmap.placeholder_banner).error(R.mipmap.placeholder_banner))
                    .into(imageView);
        }
    }
}
