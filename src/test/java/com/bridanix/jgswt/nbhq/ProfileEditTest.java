/*
 * Covers the profile edit flow against the server: picking an album photo, answering the crop
 * request, submitting, then checking the uploaded file, the success dialog and the profile tab. It
 * also checks submitting with no photo, and how the push alias and crash-report user id follow
 * login and logout. Pictures are random-noise JPEGs so their size and compression are measurable.
 * Server records are read through serverUser and field, and the avatar URL is restored in finally.
 */
package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.bridanix.jgswt.nbhq.user.ProfileEditActivity;
import com.bridanix.jgswt.nbhq.user.ProfileFragment;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditTest extends AppTestBase {

    private static ProfileFragment profile(HomeActivity home) {
        // Index 3 is the fourth tab, which is the profile page for a logged-in user. Idling lets
        // the fragment attach before the fragment manager is searched.
        home.switchToTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return (ProfileFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no dialog exists, so waitFor conditions can poll it safely.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Whether the view shows a loaded photo, not its placeholder or error picture (app resources). */
    private static boolean photoShown(ImageView view) {
        // Robolectric describes bitmaps decoded from app resources with "resource:", which
        // separates placeholders from a loaded file.
        return view.getDrawable() instanceof BitmapDrawable && !shadowOf(((BitmapDrawable) view.getDrawable())
                .getBitmap()).getDescription().contains("resource:");
    }

    private static File photo(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Seeding with the size makes each size repeatable. Noise compresses poorly, so the file
        // is large, and the upload size check relies on that.
        Random random = new Random(size);
        for (int i = 0; i < size * size; i++) {
            image.setRGB(i % size, i / size, random.nextInt());
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The screen opened the album: the user taps the newest picture there. */
    private static void pickFromAlbum(Activity host) {
        IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Feeds the picker's own result code and intent back to the host that asked.
        shadowOf(host).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void avatarIsCroppedCompressedUploadedSubmittedAndShownOnProfile() throws Exception {
        HomeActivity home = login("13800000001");
        JsonObject me = serverUser("13800000001");
        // Kept so the finally block can restore the server record.
        String before = field(me, "img_file");
        try {
            ProfileFragment profile = profile(home);
            profile.getView().findViewById(R.id.header).performClick();
            // Peeked so the edit intent is still known later, when Home is answered; follow() then
            // consumes the same start.
            Intent editIntent = shadowOf(app).peekNextStartedActivity();
            ProfileEditActivity edit = follow(ProfileEditActivity.class);
            // The form opens filled from the saved login.
            assertEquals("张明", ((EditText) edit.findViewById(R.id.et_item1)).getText().toString());
            assertEquals("13800000001", ((EditText) edit.findViewById(R.id.et_item2)).getText().toString());

            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            File picture = photo(new File(pictures, "me.jpg"), 300);
            ImageView avatar = edit.findViewById(R.id.iv_avatar);
            avatar.performClick();
            pickFromAlbum(edit);

            // UCropActivity would crop the picture into the output it was given and answer so
            IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
            assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
            // The crop request takes the picked file as input.
            assertEquals(Uri.fromFile(picture), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // An 800-pixel photo is written at the given output path to play the cropped picture
            // before the OK result is sent.
            File cropped = photo(new File(output.getPath()), 800);
            shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            // The avatar loads asynchronously: not shown at once, then shown.
            assertFalse(photoShown(avatar));
            waitFor(() -> photoShown(avatar));

            edit.findViewById(R.id.btn_submit).performClick();
            // Submitting uploads the picture through the files host that AppTestBase redirects,
            // then saves the profile. Success shows this dialog and sets RESULT_OK.
            waitFor(() -> "更新成功".equals(message()));
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            String url = field(me, "img_file");
            assertTrue(url.startsWith(server.baseUrl() + "files/"));
            // A plain OkHttpClient fetches the stored URL without OkGo's interceptor.
            byte[] uploaded = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
            BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(uploaded));
            assertEquals(800, image.getWidth());
            // Width stays 800, but the upload is smaller than the cropped file, so it was
            // compressed.
            assertTrue(uploaded.length < cropped.length());
            // Confirming the success dialog finishes the edit screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(edit.isFinishing());

            ImageView profileAvatar = profile.getView().findViewById(R.id.iv_avatar);
            // The profile tab keeps its old avatar until Home receives the OK result for the edit
            // intent. Then the login user's img_file changes and the new photo loads.
            assertFalse(photoShown(profileAvatar));
            shadowOf(home).receiveResult(editIntent, Activity.RESULT_OK, null);
            waitFor(() -> url.equals(app.getLoginUser().getImg_file()) && photoShown(profileAvatar));
        } finally {
            // Restores the server's avatar URL for later tests.
            me.addProperty("img_file", before);
        }
    }

    @Test
    public void submitWithNoNewPhotoSaysSo() {
        login("13800000001");
        String before = field(serverUser("13800000001"), "img_file");
        ProfileEditActivity edit = open(ProfileEditActivity.class, new Bundle());
        edit.findViewById(R.id.iv_avatar).performClick();
        // the user leaves the album without a photo
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        edit.findViewById(R.id.btn_submit).performClick();
        // Submitting then shows the no-photo dialog, and the server's avatar URL is unchanged.
        assertEquals("请选择要修改的头像照片", dialogText());
        assertEquals(before, field(serverUser("13800000001"), "img_file"));
    }

    @Test
    public void pushAndCrashReportingFollowLoginAndLogout() {
        // Before any login, push already has a registration id, and the default uncaught exception
        // handler belongs to the com.tencent.bugly library.
        String registration = JPushInterface.getRegistrationID(app);
        assertFalse(registration.isEmpty());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.tencent.bugly"));
        CrashReport.setUserId("nobody"); // Bugly keeps the id of an earlier test of this JVM

        HomeActivity home = login("13800000001");
        SharedPreferences push = app.getSharedPreferences("jpush", 0);
        // After login, the push alias is the mobile number, and the crash-report user id is the
        // user's id 2.
        assertEquals("13800000001", push.getString("alias", null));
        assertEquals("2", CrashReport.getUserId());
        JsonObject me = serverUser("13800000001");
        // The registration id reaches the server asynchronously. The device id is the ANDROID_ID
        // set in AppTestBase.
        waitFor(() -> registration.equals(field(me, "registrationid")));
        assertEquals("dev-0001", field(me, "deviceid"));
        assertEquals("1", field(me, "devicetype"));

        // Confirming logout returns to the login screen, clears the alias and ends the login.
        profile(home).getView().findViewById(R.id.tv_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
        assertNull(push.getString("alias", null));
        assertFalse(app.isUserLogin());
    }
}
