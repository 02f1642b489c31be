/*
 * Binds ProfileEditActivity's avatar image and two text fields to views from its layout after the
 * base form binding has run, and clears them again on unbind.
 */
package com.bridanix.jgswt.nbhq.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.renrolix.xquick.base.FormActivity_ViewBinding;
import com.bridanix.jgswt.nbhq.R;

public class ProfileEditActivity_ViewBinding extends FormActivity_ViewBinding {
  private ProfileEditActivity target;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.etItem1 = Utils.findRequiredViewAsType(source, R.id.et_item1, "field 'etItem1'", EditText.class);
    target.etItem2 = Utils.findRequiredViewAsType(source, R.id.et_item2, "field 'etItem2'", EditText.class);
  }

  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // A second unbind throws because target is already null; the fields are cleared before
    // super.unbind, so the base binding is released last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.etItem1 = null;
    target.etItem2 = null;

    super.unbind();
  }
}
