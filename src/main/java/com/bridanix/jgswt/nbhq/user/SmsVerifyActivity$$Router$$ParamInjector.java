/*
 * Copies intent extras into the activity's injected fields: "user" is read as a Serializable,
 * while needfix and areaid keep their current field values when the extra is absent.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class SmsVerifyActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        SmsVerifyActivity activity = (SmsVerifyActivity) target;
        Bundle bundle = activity.getIntent().getExtras();
        activity.user = (User) bundle.getSerializable("user");
        activity.needfix = bundle.getBoolean("needfix", activity.needfix);
        activity.areaid = bundle.getString("areaid", activity.areaid);
    }
}
