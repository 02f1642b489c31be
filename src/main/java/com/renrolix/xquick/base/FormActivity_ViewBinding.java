/*
 * Assigns FormActivity's photo list, two image views and submit button from a view tree, then
 * nulls them on unbind. The one-argument constructor searches the whole window, so the layout must
 * already be set.
 */
package com.renrolix.xquick.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanix.jgswt.nbhq.R;

public class FormActivity_ViewBinding implements Unbinder {
    private FormActivity target;

    @UiThread
    public FormActivity_ViewBinding(FormActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormActivity_ViewBinding(FormActivity target, View source) {
        this.target = target;
        // Optional lookup: an id absent from the layout leaves the field null instead of throwing,
        // and the text only labels a type-mismatch error.
        target.rvPhotos = Utils.findOptionalViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
        target.ivCropPhoto = Utils.findOptionalViewAsType(source, R.id.iv_crop_photo, "field 'ivCropPhoto'",
                ImageView.class);
        target.ivPhoto = Utils.findOptionalViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.btnSubmit = source.findViewById(R.id.btn_submit);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormActivity target = this.target;
        // unbind may run only once per binding; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references keeps the activity from holding onto its views after
        // unbind.
        target.rvPhotos = null;
        target.ivCropPhoto = null;
        target.ivPhoto = null;
        target.btnSubmit = null;
    }
}
