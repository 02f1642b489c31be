/*
 * Fills the activity's type, user and needfix fields from the launching intent's extras; type and
 * needfix keep their current values when absent, while user is set to null if no "user" extra
 * exists.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class PwdSetActivity$$Router$$ParamInjector implements ParamInjector {

    @SuppressWarnings("ConstantConditions")
    @Override
    public void inject(Object object) {
        PwdSetActivity target = (PwdSetActivity) object;
        Bundle bundle = target.getIntent().getExtras();
        target.type = bundle.getString("type", target.type);
        target.user = (User) bundle.getSerializable("user");
        target.needfix = bundle.getBoolean("needfix", target.needfix);
    }
}
