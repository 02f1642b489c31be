/*
 * Looks up the password-reset activity's four text fields and code button by id under a root view
 * and assigns them to its fields, then nulls them on unbind. The one-argument constructor uses the
 * activity window's decor view as that root. Each lookup throws if the id is missing or the view
 * is of the wrong type. unbind clears the stored target first, so a second call finds it null and
 * throws IllegalStateException instead of clearing twice.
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

public class PwdForgetActivity_ViewBinding implements Unbinder {
    private PwdForgetActivity target;

    @UiThread
    public PwdForgetActivity_ViewBinding(PwdForgetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdForgetActivity_ViewBinding(PwdForgetActivity target, View source) {
        this.target = target;

        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.et_newpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpwd'", EditText.class);
        target.et_newpwd2 = Utils.findRequiredViewAsType(source, R.id.et_newpwd2, "field 'et_newpwd2'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.btnSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_sms_code, "field 'btnSmsCode'", SuperButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdForgetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsername = null;
        target.et_newpwd = null;
        target.et_newpwd2 = null;
        target.etPwd = null;
        target.btnSmsCode = null;
    }
}
