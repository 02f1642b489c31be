/*
 * Checks HomeActivity after login: the tabs a user and a guest get, the update prompt driven by
 * the server's version record, the once-a-day token check, the offline tip, and leaving with a
 * double back press. Server data is edited in place by version() under the server lock, and the
 * update test restores version 1 in finally so later tests see no prompt. settle() waits for
 * OkGo's running calls and idles the main looper, so the tests can assert that nothing happened.
 */
package com.bridanix.jgswt.nbhq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bridanix.jgswt.nbhq.apps.AppsFragment;
import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.dynamic.DynamicFragment;
import com.bridanix.jgswt.nbhq.dynamic.IndexFragment;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.bridanix.jgswt.nbhq.user.ProfileFragment;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void userGetsFourTabsAndTheGuestTwo() {
        // A logged-in user gets four pages in this order; tabs() also checks that the tab bar has
        // one child per page.
        assertEquals(Arrays.asList(IndexFragment.class, DynamicFragment.class, AppsFragment.class, ProfileFragment.class),
                tabs(login("13800000001")));
        LoginActivity login = openLogin();
        // attemptYouke enters as a guest, and Home then offers only the index and profile pages.
        login.attemptYouke(null);
        HomeActivity guest = follow(HomeActivity.class);
        assertEquals(Arrays.asList(IndexFragment.class, ProfileFragment.class), tabs(guest));
        shadowOf(getMainLooper()).idle();
        // After the main looper runs, the guest's rv_apps list is hidden.
        assertEquals(View.GONE, guest.findViewById(R.id.rv_apps).getVisibility());
    }

    @Test
    public void updatePromptFollowsTheServerVersion() {
        login("13800000001");
        // The latest dialog is recorded so only newer ones count; at version 1, opening Home adds
        // none.
        AlertDialog before = latest();
        open(HomeActivity.class, new Bundle());
        settle();
        assertSame(before, latest());
        try {
            // A required update at version 2 cannot be cancelled and hides its negative button.
            // Its positive button starts an ACTION_VIEW intent for the server's appDesc page.
            version(2, true);
            open(HomeActivity.class, new Bundle());
            // version(2, ...) names the version 1.0.1, which appears in the prompt text with the
            // description on the next line.
            AlertDialog required = prompt(before, "发现新版本:1.0.1\n首个版本");
            assertFalse(shadowOf(required).isCancelable());
            assertEquals(View.GONE, required.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent download = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "WebHtml/appDesc.html", download.getDataString());

            // An optional update offers update and ignore. Ignoring stores code 2, so reopening
            // Home adds no dialog.
            version(2, false);
            open(HomeActivity.class, new Bundle());
            AlertDialog optional = prompt(required, "发现新版本:1.0.1\n首个版本");
            assertEquals("立即更新", optional.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("忽略", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(2, app.getIgnoreVersionCode());
            open(HomeActivity.class, new Bundle());
            settle();
            assertSame(optional, latest());

            // Code 3 is above the ignored code 2, so the prompt returns, naming 1.0.2.
            version(3, false);
            open(HomeActivity.class, new Bundle());
            prompt(optional, "发现新版本:1.0.2\n首个版本");
        } finally {
            // Puts the server back at version 1 even if an assertion failed.
            version(1, false);
        }
    }

    @Test
    public void tokenIsCheckedOnceADay() {
        login("13800000001");
        // Login's check records a time. One millisecond earlier is still the same day, so
        // reopening Home must not check again and the value stays as set.
        waitFor(() -> app.getLastCheckToken() != 0);
        long earlierToday = app.getLastCheckToken() - 1;
        app.setLastCheckToken(earlierToday);
        open(HomeActivity.class, new Bundle());
        settle();
        assertEquals(earlierToday, app.getLastCheckToken());
    }

    @Test
    public void offlineHomeShowsATipAndSkipsTheChecks() {
        login("13800000001");
        waitFor(() -> app.getLastCheckToken() != 0);
        app.setLastCheckToken(0);
        // With no active network, Home shows the network-unavailable dialog. Last-check time stays
        // 0, which shows the token check was skipped.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(HomeActivity.class, new Bundle());
        assertEquals(app.getString(R.string.msg_network_unavailable), dialogText());
        settle();
        assertEquals(0, app.getLastCheckToken());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = login("13800000001");
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Idling three seconds passes the two-second window, so the second press only warns again;
        // the third press, inside the window, finishes Home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Reads the pager's classes by calling getItem for each position; only the class of each
     * returned fragment is compared.
     */
    private static List<Class<?>> tabs(HomeActivity home) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(pages.getCount(), ((ViewGroup) home.findViewById(R.id.tab_bar)).getChildCount());
        List<Class<?>> tabs = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            tabs.add(pages.getItem(i).getClass());
        }
        return tabs;
    }

    private static void version(int code, boolean required) {
        synchronized (server) {
            JsonObject version = server.data().getAsJsonObject("version");
            version.addProperty("versioncode", code);
            // The version name is derived from the code: 2 gives 1.0.1 and 3 gives 1.0.2. The
            // edits hold the same lock that serverUser and field use.
            version.addProperty("version", "1.0." + (code - 1));
            version.addProperty("needupdate", required);
        }
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a new dialog with this text. */
    private static AlertDialog prompt(AlertDialog before, String text) {
        // Requires a different dialog object as well as the text, so an earlier dialog with the
        // same message does not count.
        waitFor(() -> latest() != before && text.equals(String.valueOf(shadowOf(latest()).getMessage())));
        return latest();
    }

    /** Lets every request in flight answer, and its callbacks run. */
    private static void settle() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Only running calls are counted. Once none remain, idling runs the callbacks they posted
        // to the main thread.
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }
}
