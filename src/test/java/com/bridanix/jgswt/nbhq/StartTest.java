/*
 * Robolectric test of a cold start: the launcher intent of the app's package must resolve to
 * SplashActivity, which shows its image and a skip label reading 跳过 3; tapping skip with no user
 * logged in leads to LoginActivity and finishes the splash.
 */
package com.bridanix.jgswt.nbhq;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.jgswt.nbhq.common.SplashActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.renrolix.xquick.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashAndSkipLeadsLoggedOutUserToLogin() {
        assertTrue(app instanceof App);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; if nothing answers the launcher intent the list is empty
        // and this throws before the name check.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable());
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals("跳过 3", skip.getText().toString());
        skip.performClick();

        follow(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
