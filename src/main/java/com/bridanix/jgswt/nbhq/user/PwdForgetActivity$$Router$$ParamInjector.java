/*
 * Copies the "areaid" string extra from the launching intent's extras into the activity's areaid
 * field, keeping the field's current value when that extra is absent.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class PwdForgetActivity$$Router$$ParamInjector implements ParamInjector {

    @SuppressWarnings("ConstantConditions")
    @Override
    public void inject(Object object) {
        PwdForgetActivity target = (PwdForgetActivity) object;
        Bundle bundle = target.getIntent().getExtras();
        target.areaid = bundle.getString("areaid", target.areaid);
    }
}
