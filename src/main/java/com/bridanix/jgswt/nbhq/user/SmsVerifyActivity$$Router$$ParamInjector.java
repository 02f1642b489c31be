package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class SmsVerifyActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        // Reads the intent extras; an intent with no extras gives a null bundle here.
        SmsVerifyActivity substitute = (SmsVerifyActivity) target;
        Bundle bundle = substitute.getIntent().getExtras();
        substitute.user = (com.bridanix.jgswt.nbhq.user.User) bundle.getSerializable("user");
        // Missing keys keep the field's current value, so needfix stays false and areaid
        // unchanged.
        substitute.needfix = bundle.getBoolean("needfix", substitute.needfix);
        substitute.areaid = bundle.getString("areaid", substitute.areaid);
    }
}
