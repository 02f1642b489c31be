/*
 * Looks up the password-set activity's three text fields plus the old-password row and its divider
 * by id under a root view, assigning them to its fields, and nulls them on unbind. The
 * one-argument constructor uses the activity window's decor view as root. The row and divider are
 * fetched as plain View with no type check, while the text fields must be EditText or the lookup
 * throws. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.bridanix.jgswt.nbhq.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridanix.jgswt.nbhq.R;

public class PwdSetActivity_ViewBinding implements Unbinder {
    private PwdSetActivity target;

    @UiThread
    public PwdSetActivity_ViewBinding(PwdSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdSetActivity_ViewBinding(PwdSetActivity target, View source) {
        this.target = target;

        target.et_item1 = Utils.findRequiredViewAsType(source, R.id.et_item1, "field 'et_item1'", EditText.class);
        target.view_item1 = Utils.findRequiredView(source, R.id.view_item1, "field 'view_item1'");
        target.divider_item1 = Utils.findRequiredView(source, R.id.divider_item1, "field 'divider_item1'");
        target.et_item2 = Utils.findRequiredViewAsType(source, R.id.et_item2, "field 'et_item2'", EditText.class);
        target.et_item3 = Utils.findRequiredViewAsType(source, R.id.et_item3, "field 'et_item3'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_item1 = null;
        target.view_item1 = null;
        target.divider_item1 = null;
        target.et_item2 = null;
        target.et_item3 = null;
    }
}
