/*
 * Robolectric tests of the login, SMS check and password screens against the server held by the
 * base class. Each test opens a screen, fills its fields and calls its attempt methods directly.
 * It then follows the activity that was started and checks SharedPreferences, the "jpush"
 * preference file and the server's own user records. Tests that change a server user capture it
 * with keep first and restore it in finally, because those records outlive a single test. The
 * validation tests expect their tip dialog without going through the server.
 */
package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.bridanix.jgswt.nbhq.user.ProfileFragment;
import com.bridanix.jgswt.nbhq.user.PwdForgetActivity;
import com.bridanix.jgswt.nbhq.user.PwdSetActivity;
import com.bridanix.jgswt.nbhq.user.SmsVerifyActivity;
import com.bridanix.jgswt.nbhq.user.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrolix.backbone.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, guest login, server address, SMS device check, password set / change / reset. */
public class AccountTest extends AppTestBase {

    @Test
    public void loginOnKnownDeviceSavesLoginRegistersDeviceSetsAliasAndOpensHome() {
        // With the first area selected, login should land on the home screen. The token saved on
        // its own must equal the one inside the saved user, and the saved password is the
        // lowercase MD5 of what was typed.
        LoginActivity login = openLogin();
        Spinner spinner = login.findViewById(R.id.spinner);
        assertEquals(6, spinner.getCount());
        assertEquals("市政府", spinner.getSelectedItem());
        assertEquals("象山", spinner.getItemAtPosition(5));
        fill(login, R.id.et_username, "13800000001", R.id.et_pwd, "123456");
        login.attemptLogin(null);

        follow(HomeActivity.class);
        String token = SPUtils.getInstance().getString("login_token");
        assertFalse(token.isEmpty());
        User saved = GsonUtils.fromJson(SPUtils.getInstance().getString("login_user"), User.class);
        assertEquals("张明", saved.getUsername());
        assertEquals(token, saved.getToken());
        assertEquals(md5("123456"), saved.getPwd());
        assertEquals("13800000001", SPUtils.getInstance().getString("login_user_phone"));
        assertEquals(1, SPUtils.getInstance().getInt("login_user_area"));
        assertEquals("13800000001", jpush("alias"));
        waitRegistered("13800000001");
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() {
        // A wrong password leaves the user on the login screen with the server's message in a
        // dialog and no login saved.
        LoginActivity login = openLogin();
        fill(login, R.id.et_username, "13800000001", R.id.et_pwd, "654321");
        login.attemptLogin(null);
        dialogShows("手机号或密码错误");
        // getNextStartedActivity returns null here because the failed login started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.isUserLogin());
    }

    @Test
    public void guestLoginOpensHomeAndLoginScreenOpensAgainAfterIt() {
        // The guest login writes to the guest account's server record, so that record is kept and
        // put back.
        Runnable restore = keep("13000000001");
        try {
            openLogin().attemptYouke(null);
            follow(HomeActivity.class);
            assertEquals("13000000001", app.getLoginUser().getMobile());
            assertEquals("13000000001", jpush("alias"));
            assertEquals(1, SPUtils.getInstance().getInt("login_user_area"));
            waitRegistered("13000000001");
        } finally {
            restore.run();
        }
        // After the login is cleared, a new login screen starts on the first area again.
        app.clearUserLogin();
        Spinner spinner = openLogin().findViewById(R.id.spinner);
        assertEquals("市政府", spinner.getSelectedItem());
    }

    @Test
    public void longPressAtBottomSavesServerAddress() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_bottom).performLongClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务器地址", String.valueOf(shadowOf(input).getTitle()));
        ((EditText) shadowOf(input).getView()).setText(" http://portal.test:8080/ ");
        // The spaces typed around the address are trimmed before it is stored in both the App and
        // the "api" preference.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogShows("保存成功");
        assertEquals("http://portal.test:8080/", app.getApi());
        assertEquals("http://portal.test:8080/", SPUtils.getInstance().getString("api"));
    }

    @Test
    public void smsCheckOnNewDeviceSendsCodeAndRightCodeLogsIn() {
        Runnable restore = keep("13800000003");
        try {
            // Area index 1 is chosen here, and the assertions after login expect area 2 to be
            // saved.
            SmsVerifyActivity sms = loginOnNewDevice("13800000003", 1);
            TextView send = sms.findViewById(R.id.btn_sms_code);
            assertEquals("13800000003", text(sms, R.id.et_username));
            sms.attemptSendSms(send);
            // Sending disables the button and shows a seconds countdown. Idling the looper past 61
            // seconds re-enables it with the resend text.
            waitFor(() -> !send.isEnabled());
            assertTrue(send.getText().toString().matches("\\d+秒后重发"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(send.isEnabled());
            assertEquals("重新发送", send.getText().toString());

            // A wrong code keeps the user on the SMS screen. peekNextStartedActivity checks for a
            // started screen without taking it off the queue.
            fill(sms, R.id.et_pwd, "000000");
            sms.attemptLogin(null);
            dialogShows("验证码错误");
            assertNull(shadowOf(app).peekNextStartedActivity());
            // The right code is read from the server's record of what it sent.
            fill(sms, R.id.et_pwd, server.smsCode("13800000003"));
            sms.attemptLogin(null);
            follow(HomeActivity.class);
            assertTrue(sms.isFinishing());
            assertEquals("王芳", app.getLoginUser().getUsername());
            // Area index 1 from the login screen is stored as area 2.
            assertEquals(2, SPUtils.getInstance().getInt("login_user_area"));
            assertEquals("13800000003", jpush("alias"));
            waitRegistered("13800000003");
        } finally {
            restore.run();
        }
    }

    @Test
    public void smsCheckWithNeedfixOpensPwdSet() {
        // Gives this run a device id other than the dev-0001 that waitRegistered expects.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-0002");
        SmsVerifyActivity sms = loginOnNewDevice("13800000002", 0);
        sms.attemptSendSms(null);
        // Waits for both the code on the server and the disabled button, so the code is not read
        // before it exists.
        waitFor(() -> server.smsCode("13800000002") != null && !sms.findViewById(R.id.btn_sms_code).isEnabled());
        fill(sms, R.id.et_pwd, server.smsCode("13800000002"));
        sms.attemptLogin(null);
        PwdSetActivity set = follow(PwdSetActivity.class);
        assertEquals("13800000002", ((User) set.getIntent().getSerializableExtra("user")).getMobile());
        assertTrue(sms.isFinishing());
        // A needfix user leaves the SMS screen for password setting and is not logged in yet.
        assertFalse(app.isUserLogin());
    }

    @Test
    public void needfixLoginSetsNewPasswordOnServerAndSavesLogin() {
        Runnable restore = keep("13800000002");
        try {
            LoginActivity login = openLogin();
            fill(login, R.id.et_username, "13800000002", R.id.et_pwd, "123456");
            login.attemptLogin(null);
            PwdSetActivity set = follow(PwdSetActivity.class);
            assertFalse(app.isUserLogin());
            // In the needfix case the old-password row is hidden, so only the two new-password
            // fields are filled.
            assertEquals(View.GONE, set.findViewById(R.id.view_item1).getVisibility());
            fill(set, R.id.et_item2, "654321", R.id.et_item3, "654321");
            set.attemptSubmit(null);

            follow(HomeActivity.class);
            assertEquals(md5("654321"), field(serverUser("13800000002"), "password"));
            // field returns text, so the cleared flag on the server is compared as "false".
            assertEquals("false", field(serverUser("13800000002"), "needfix"));
            assertEquals("13800000002", app.getLoginUser().getMobile());
            assertEquals(md5("654321"), app.getLoginUser().getPwd());
            assertTrue(app.isUserLogin());
            waitRegistered("13800000002");
        } finally {
            restore.run();
        }
    }

    @Test
    public void changePasswordFromProfileChecksOldAndSavesNewMd5() {
        Runnable restore = keep("13800000001");
        try {
            HomeActivity home = login("13800000001");
            ((ViewGroup) home.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
            // After the fourth tab is clicked, the ProfileFragment among the attached fragments
            // has its set-password item clicked.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileFragment) f.getView().findViewById(R.id.tv_setpwd).performClick();
            }
            PwdSetActivity change = follow(PwdSetActivity.class);
            assertEquals("修改密码", String.valueOf(change.getTitle()));
            fill(change, R.id.et_item1, "000000", R.id.et_item2, "654321");
            fill(change, R.id.et_item3, "654321");
            change.attemptSubmit(null);
            dialogShows("原密码错误");
            // A wrong old password leaves the server's stored hash unchanged.
            assertEquals(md5("123456"), field(serverUser("13800000001"), "password"));

            // Only the old password is corrected; the new-password fields keep the values filled
            // above.
            fill(change, R.id.et_item1, "123456");
            change.attemptSubmit(null);
            dialogShows("密码修改成功");
            assertEquals(md5("654321"), field(serverUser("13800000001"), "password"));
            assertEquals(md5("654321"), app.getLoginUser().getPwd());
            assertEquals(md5("654321"), GsonUtils.fromJson(SPUtils.getInstance().getString("login_user"), User.class).getPwd());
            // Confirming the success dialog closes the change screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(change::isFinishing);
        } finally {
            restore.run();
        }
    }

    @Test
    public void forgottenPasswordIsResetAndLoginAcceptsTheNewOne() {
        Runnable restore = keep("13800000003");
        try {
            // Area index 1 is chosen, so the reset is checked against that area. A number not
            // registered there is refused, and the send button stays enabled.
            LoginActivity login = openLogin(1);
            login.attemptForgetPwd(null);
            PwdForgetActivity forget = follow(PwdForgetActivity.class);
            fill(forget, R.id.et_username, "13800000001");
            forget.attemptSendSms(null);
            dialogShows("该手机号未在所选区域注册");
            assertTrue(forget.findViewById(R.id.btn_sms_code).isEnabled());

            fill(forget, R.id.et_username, "13800000003");
            forget.attemptSendSms(null);
            waitFor(() -> !forget.findViewById(R.id.btn_sms_code).isEnabled());
            fill(forget, R.id.et_newpwd, "654321", R.id.et_newpwd2, "654321");
            fill(forget, R.id.et_pwd, server.smsCode("13800000003"));
            forget.attemptSubmit(null);
            dialogShows("密码重置成功");
            assertEquals(md5("654321"), field(serverUser("13800000003"), "password"));

            // Back on the original login screen, the new password gets past the password step to
            // the SMS check.
            fill(login, R.id.et_username, "13800000003", R.id.et_pwd, "654321");
            login.attemptLogin(null);
            follow(SmsVerifyActivity.class);
        } finally {
            restore.run();
        }
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity login = openLogin();
        fill(login, R.id.et_username, " ", R.id.et_pwd, "123456");
        // A phone of one space counts as empty and is refused before any screen starts.
        login.attemptLogin(null);
        shown("手机号格式不正确");
        // On the reset screen, both send-code and submit check the phone first.
        PwdForgetActivity forget = forgetScreen("", "654321", "654321", "123456");
        forget.attemptSendSms(null);
        shown("手机号格式不正确");
        forget.attemptSubmit(null);
        shown("手机号格式不正确");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginActivity login = openLogin();
        fill(login, R.id.et_username, "13800000001", R.id.et_pwd, "");
        login.attemptLogin(null);
        shown("密码格式不正确");
        // Type PwdSet reports the empty new password, not the empty old one, whereas type
        // PwdChange reports the old one in emptyOldPasswordIsRefused.
        PwdSetActivity set = pwdScreen("PwdSet", "", "", "654321");
        set.attemptSubmit(null);
        shown("新密码不能为空");
        forgetScreen("13800000003", "", "", "123456").attemptSubmit(null);
        shown("新密码不能为空");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyCodeIsRefused() {
        // The SMS screen is opened directly with the two extras it reads, a user and an area id.
        Bundle extras = new Bundle();
        extras.putSerializable("user", guest());
        extras.putString("areaid", "1");
        SmsVerifyActivity sms = open(SmsVerifyActivity.class, extras);
        sms.attemptLogin(null);
        shown("验证码不能为空");
        // A code of one space counts as empty.
        forgetScreen("13800000003", "654321", "654321", " ").attemptSubmit(null);
        shown("验证码不能为空");
    }

    @Test
    public void differingNewPasswordsAreRefused() {
        pwdScreen("PwdSet", "", "654321", "654322").attemptSubmit(null);
        shown("两次输入新密码不一致");
        forgetScreen("13800000003", "654321", "654322", "123456").attemptSubmit(null);
        shown("两次输入新密码不一致");
    }

    @Test
    public void emptyOldPasswordIsRefused() {
        pwdScreen("PwdChange", "", "654321", "654321").attemptSubmit(null);
        shown("原密码不能为空");
    }

    // ---- helpers ----

    private LoginActivity openLogin(int areaIndex) {
        // Idling the looper delivers the spinner's selection change before the test goes on.
        LoginActivity login = openLogin();
        Spinner spinner = login.findViewById(R.id.spinner);
        spinner.setSelection(areaIndex);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(areaIndex, spinner.getSelectedItemPosition());
        return login;
    }

    /**
     * Logs in with the shared test password and expects the SMS check screen instead of home, with
     * nothing saved as logged in.
     */
    private SmsVerifyActivity loginOnNewDevice(String mobile, int areaIndex) {
        LoginActivity login = openLogin(areaIndex);
        fill(login, R.id.et_username, mobile, R.id.et_pwd, "123456");
        login.attemptLogin(null);
        SmsVerifyActivity sms = follow(SmsVerifyActivity.class);
        assertFalse(app.isUserLogin());
        return sms;
    }

    /**
     * Opens the password screen directly with a type and the guest user, then fills the old, new
     * and repeated passwords.
     */
    private PwdSetActivity pwdScreen(String type, String old, String pwd, String pwd2) {
        Bundle extras = new Bundle();
        extras.putString("type", type);
        extras.putSerializable("user", guest());
        PwdSetActivity set = open(PwdSetActivity.class, extras);
        fill(set, R.id.et_item1, old, R.id.et_item2, pwd);
        fill(set, R.id.et_item3, pwd2);
        return set;
    }

    /**
     * Opens the reset screen for area id 2 and fills phone, both new passwords and the code.
     */
    private PwdForgetActivity forgetScreen(String mobile, String pwd, String pwd2, String code) {
        Bundle extras = new Bundle();
        extras.putString("areaid", "2");
        PwdForgetActivity forget = open(PwdForgetActivity.class, extras);
        fill(forget, R.id.et_username, mobile, R.id.et_newpwd, pwd);
        fill(forget, R.id.et_newpwd2, pwd2, R.id.et_pwd, code);
        return forget;
    }

    /**
     * A user built locally, with a fixed token and the MD5 of the shared password, for screens
     * that need a user extra.
     */
    private static User guest() {
        User user = new User();
        user.setMobile("13000000001");
        user.setToken("none");
        user.setPwd(md5("123456"));
        return user;
    }

    /**
     * Reads id and text pairs. An odd count fails on the last pair, and an id that is not an
     * EditText fails the cast.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A check's tip is up at once, before any request could answer. */
    private static void shown(String text) {
        assertEquals(text, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Resetting keeps the next check from seeing this same dialog again.
        ShadowAlertDialog.reset();
    }

    private static String md5(String s) {
        // Lowercase hex, the form the tests compare against stored passwords.
        return EncryptUtils.encryptMD5ToString(s).toLowerCase();
    }

    private String jpush(String key) {
        return app.getSharedPreferences("jpush", 0).getString(key, null);
    }

    /** Login success registers this device and install with the server (USER_EDIT). */
    private void waitRegistered(String mobile) {
        // Passes once the server record holds the registration id saved in the "jpush" file and
        // device id dev-0001.
        waitFor(() -> jpush("registration_id").equals(field(serverUser(mobile), "registrationid"))
                && "dev-0001".equals(field(serverUser(mobile), "deviceid")));
    }

    /** Puts the server's record of this user back as it was (shared by all tests of the JVM). */
    private static Runnable keep(String mobile) {
        // The deep copy is the snapshot. u stays the live server object, so the restore rewrites
        // it in place rather than replacing it.
        JsonObject u = serverUser(mobile), saved = u.deepCopy();
        return () -> {
            // Clearing and re-adding under the server's lock keeps anything else synchronized on
            // server from seeing the record half restored.
            synchronized (server) {
                u.entrySet().clear();
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) u.add(e.getKey(), e.getValue());
            }
        };
    }
}
