package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.renrolix.xquick.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once on loopback and points the app at it through its own setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static PortalServer server;
    protected App app;

    @Before
    public void pointAppAtServer() {
        // The server is static, so one instance on an OS-chosen port (0) serves every test in the
        // JVM; always read its address from baseUrl().
        if (server == null) {
            server = PortalServer.start(0);
        }
        app = (App) RuntimeEnvironment.getApplication();
        // utilcode's SPUtils keeps its store across tests: each test starts logged out
        SPUtils.getInstance().clear();
        app.setApi(server.baseUrl());
        // Parsed once so the interceptor below can reuse this host and port for every request.
        HttpUrl base = HttpUrl.get(server.baseUrl());
        // the upload URL names its own files host: this machine's stand-in serves it too
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    okhttp3.Request request = chain.request();
                    // Only hosts starting with "files." are redirected, to plain http on this
                    // server's host and port; every other request passes unchanged.
                    if (request.url().host().startsWith("files.")) {
                        request = request.newBuilder().url(request.url().newBuilder().scheme("http")
                                .host(base.host()).port(base.port()).build()).build();
                    }
                    return chain.proceed(request);
                }).build());
        // A fixed device id; ProfileEditTest expects the server to receive exactly "dev-0001".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-0001");
    }

    /** Runs the main looper until the condition holds; the answers come on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 second deadline; fail() throws AssertionError, which dialogShows relies on
        // catching.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle first so that callbacks OkHttp posted to the main looper run before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short pause lets the network threads make progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next screen the app starts, then opens it as Android would. */
    protected <T extends Activity> T follow(Class<T> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // This consumes the started intent, so a later call sees the next one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the dialog shown last, once one with text is up. */
    protected static String dialogText() {
        // Any dialog ends the wait; if it has no message, String.valueOf gives "null" rather than
        // throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog with this text, such as the server's answer. */
    protected static void dialogShows(String text) {
        try {
            waitFor(() -> text.equals(dialogText()));
        } catch (AssertionError e) {
            // After a timeout the check is repeated as assertEquals, so the failure shows the
            // expected and actual text.
            assertEquals(text, dialogText());
        }
    }

    /** The server's live record of this user. */
    protected static JsonObject serverUser(String mobile) {
        // Every access to the server's data in these tests holds this lock, as HomeTest.version()
        // does when editing it.
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray("users")) {
                if (field(e.getAsJsonObject(), "mobile").equals(mobile)) return e.getAsJsonObject();
            }
        }
        // No user has this mobile, so the failure names the mobile that was looked up.
        throw new AssertionError(mobile);
    }

    protected static String field(JsonObject record, String key) {
        synchronized (server) {
            // A missing key reads as "", so callers can compare with equals without a null check.
            return record.has(key) ? record.get(key).getAsString() : "";
        }
    }

    protected LoginActivity openLogin() {
        LoginActivity login = open(LoginActivity.class, new Bundle());
        // The spinner only gets its adapter after setup, and login must not be attempted before
        // then.
        waitFor(() -> ((Spinner) login.findViewById(R.id.spinner)).getAdapter() != null);
        return login;
    }

    /** Logs in through the login screen as a user would and opens Home. */
    protected HomeActivity login(String mobile) {
        LoginActivity login = openLogin();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.attemptLogin(null);
        HomeActivity home = follow(HomeActivity.class);
        // The app must hold the logged-in user once Home has opened.
        assertNotNull(app.getLoginUser());
        return home;
    }
}
