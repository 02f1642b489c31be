/*
 * Copies the "type" argument from DynamicListFragment's arguments into its field, keeping the
 * existing value when that key is missing.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class DynamicListFragment$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        DynamicListFragment t = (DynamicListFragment) target;
        Bundle extras = t.getArguments();
        t.type = extras.getString("type",t.type);
    }

}
