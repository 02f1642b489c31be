/*
 * Walks the app through its start-up screens under Robolectric against a local PortalServer. The
 * app's API address is pointed at the server before any screen exists. Each screen is built from
 * the intent the previous one started and then printed. After the first screen it taps skip, fills
 * the login form from system properties if one appears, and, on a screen with an SMS button,
 * requests a code. It reads that code back from the server and submits it. The run ends by
 * stopping the server.
 */
package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrolix.xquick.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in and the app under Robolectric, its host: the launcher activity of the
 * manifest, then each screen the app opens, printing what it shows. Run with
 * mvn -q test -Dtest=Start -Dmobile=13800000001 -Dpassword=123456
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        PortalServer server = PortalServer.start(Integer.getInteger("port", 0));
        System.out.println("server stand-in at " + server.baseUrl());
        // Set before any activity is built, so the app's requests go to this server.
        app.setApi(server.baseUrl());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first MAIN/LAUNCHER activity in this package and gives the intent that class
        // name, so the built activity gets the intent a launcher would send.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(app, launcher.activityInfo.name)).setup().get();
        show(screen);
        screen.findViewById(R.id.tv_skip).performClick();
        screen = next();
        // If the screen after skip has no username field, the login steps are skipped.
        if (screen.findViewById(R.id.et_username) != null) {
            ((EditText) screen.findViewById(R.id.et_username)).setText(System.getProperty("mobile", "13800000001"));
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(System.getProperty("password", "123456"));
            ((EditText) screen.findViewById(R.id.et_pwd)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            screen = next();
        }
        if (screen.findViewById(R.id.btn_sms_code) != null) {
            // a device the server has not seen: the code "sent" by SMS is in the server's log
            String mobile = ((EditText) screen.findViewById(R.id.et_username)).getText().toString();
            screen.findViewById(R.id.btn_sms_code).performClick();
            // Up to 1500 rounds of idling the main looper and sleeping 10 ms, about 15 s, give the
            // request time to reach the server before the code is read.
            for (int i = 0; i < 1500 && server.smsCode(mobile) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(server.smsCode(mobile));
            ((EditText) screen.findViewById(R.id.et_pwd)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            // The screen after the code check is printed but not used further.
            next();
        }
        server.stop();
    }

    /** Runs the app until it opens its next screen, then shows that screen. */
    private Activity next() throws Exception {
        // Gives the app up to 15 s, running queued main-thread work every 10 ms, so a response
        // handled on the main thread can start the next activity.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Unlike the peek in the loop, this call also takes the intent off the queue, so each
        // started activity is followed once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException("the app opened no further screen");
        }
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // A fixed 100 rounds of 10 ms let the new screen settle before it is printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        show(screen);
        return screen;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint instead. String.valueOf turns a null hint into the
            // text "null", which the next check drops along with blank text.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown) && !shown.trim().isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
