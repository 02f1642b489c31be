/*
 * Screen reached through the route "AppsSettings". It hides its own toolbar and hosts the fragment
 * resolved from the route "AppsSettingsFragment", which shows a toolbar of its own.
 */
package com.bridanix.jgswt.nbhq.apps;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppBaseActivity;

@Route({"AppsSettings"})
public class AppsSettingsActivity extends AppBaseActivity {
    @Override
    protected void onConfig(Bundle savedInstanceState) {
        super.onConfig(savedInstanceState);
        showToolbar = false;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        // The fragment is looked up by route name, so that name must match the fragment's @Route
        // value.
        replaceFragment((Fragment) Router.build("AppsSettingsFragment").getFragment(this));
    }
}
