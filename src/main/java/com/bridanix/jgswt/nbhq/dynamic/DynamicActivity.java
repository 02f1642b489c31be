/*
 * Hosts the announcements screen. onConfig turns the toolbar on; onSetup sets the title, builds
 * the routed list fragment with the received type, and swaps it in as content.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppBaseActivity;

@Route("Dynamic")
public class DynamicActivity extends AppBaseActivity {
    /**
     * Set by the generated injector from the intent's "type" extra.
     */
    @InjectParam
    String type;

    @Override
    protected void onConfig(Bundle bundle) {
        super.onConfig(bundle);
        showToolbar = true;
    }

    @Override
    protected void onSetup(Bundle bundle) {
        super.onSetup(bundle);
        setTitle("通知公告");
        // The type is forwarded unchanged as the fragment's "type" argument.
        Fragment fragment = (Fragment) Router.build("DynamicListFragment")
                .with("type",type).getFragment(this);
        replaceFragment(fragment);
    }

}
