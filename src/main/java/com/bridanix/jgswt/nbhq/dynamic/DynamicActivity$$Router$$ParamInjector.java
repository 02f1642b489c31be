/*
 * Copies the "type" extra from the launching intent into DynamicActivity's field, keeping its
 * current value when that key is absent.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class DynamicActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        DynamicActivity t = (DynamicActivity) target;
        Bundle extras = t.getIntent().getExtras();
        t.type = extras.getString("type",t.type);
    }

}
