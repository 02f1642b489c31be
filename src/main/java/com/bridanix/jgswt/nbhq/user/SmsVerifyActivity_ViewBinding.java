/*
 * Looks up the activity's three views by id and assigns them to its fields through
 * findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind nulls
 * those fields and works only once per binding.
 */
package com.bridanix.jgswt.nbhq.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.bridanix.jgswt.nbhq.R;

public class SmsVerifyActivity_ViewBinding implements Unbinder {
  private SmsVerifyActivity target;

  @UiThread
  public SmsVerifyActivity_ViewBinding(SmsVerifyActivity target) {
    // With no source given, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsVerifyActivity_ViewBinding(SmsVerifyActivity target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_sms_code, "field 'btnSmsCode'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsVerifyActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPwd = null;
    target.btnSmsCode = null;
  }
}
