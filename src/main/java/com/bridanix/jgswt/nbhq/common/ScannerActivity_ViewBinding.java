/*
 * Binds ScannerActivity's zxingview field to the view with id zxingview and clears that field
 * again on unbind.
 */
package com.bridanix.jgswt.nbhq.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bridanix.jgswt.nbhq.R;

public class ScannerActivity_ViewBinding implements Unbinder {
    private ScannerActivity target;

    @UiThread
    public ScannerActivity_ViewBinding(ScannerActivity target) {
        // The window's decor view is the search root, so the lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a ZXingView.
        target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScannerActivity target = this.target;
        // unbind works only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zxingview = null;
    }
}
