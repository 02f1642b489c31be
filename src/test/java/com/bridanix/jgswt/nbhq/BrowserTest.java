/*
 * Drives BrowserActivity against the local PortalServer from AppTestBase. It checks how the
 * embedded web view handles connectivity, page status, links and back presses, what its NativeApi
 * bridge answers and does, and how album and scanner results reach the page. Most tests log in
 * through the login screen first, then open the browser with the url and goBack extras built by
 * browser(). status() and js() reach into the view tree and the JavaScript bridge the way a page
 * would. Activity results are handed back with receiveResult, so the browser's own result handling
 * runs.
 */
package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.bridanix.jgswt.nbhq.common.BrowserActivity;
import com.bridanix.jgswt.nbhq.common.ScannerActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTestBase {
    /**
     * Set by browser() to the page it opens, so later assertions can compare it with the web
     * view's last loaded URL; it is only meaningful after browser() has run.
     */
    private String url;

    private BrowserActivity browser(boolean goBack) {
        url = server.baseUrl() + "WebHtml/appDesc.html";
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putBoolean("goBack", goBack);
        // The goBack extra decides whether back walks the web history: the first test shows that
        // with false, back closes the screen at once, even with history present.
        return open(BrowserActivity.class, extras);
    }

    private static WebView view(Activity browser) {
        // The layout's com.tencent.smtt.sdk WebView wraps a platform WebView; getView() is cast to
        // that inner view so shadowOf can read its loads, history and JavaScript interfaces.
        return (WebView) ((com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.wv_browser)).getView();
    }

    /** The status view shown in place of the page, or null while the page shows. */
    private static TextView status(Activity browser) {
        View page = browser.findViewById(R.id.container);
        ViewGroup parent = (ViewGroup) page.getParent();
        // While the page container is hidden, the status TextView is taken as the sibling just
        // before it in the same parent, so this relies on that layout order.
        return page.getVisibility() == View.VISIBLE ? null : (TextView) parent.getChildAt(parent.indexOfChild(page) - 1);
    }

    /** Calls the page's NativeApi bridge as the page's script would. */
    private static Object js(Activity browser, String name, Object... args) throws Exception {
        Object api = shadowOf(view(browser)).getJavascriptInterface("NativeApi");
        // Methods are matched by name only, so the first public method with that name wins; args
        // must fit its parameters or invoke throws. setAccessible lets the call through even when
        // the bridge's class itself is not public.
        for (Method m : api.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(api, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void pageLoadsWithNoNetworkRetryLoadingContentAndHistory() {
        login("13800000001");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The current network info is kept so it can be restored later; clearing it makes the
        // browser see no network when it opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        BrowserActivity browser = browser(true);
        WebView view = view(browser);
        ShadowWebView web = shadowOf(view);
        // With no network the browser loads nothing and shows the no-network status text in place
        // of the page.
        assertNull(web.getLastLoadedUrl());
        assertEquals("网络不可用，点击重试", status(browser).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        web.performSuccessfulPageLoadClientCallbacks();
        // Once the network is back, tapping the status view loads the page URL.
        status(browser).performClick();
        assertEquals(url, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // onPageStarted is called directly to show the loading text; once the main looper runs its
        // pending work, the page view is visible again and status() returns null.
        client.onPageStarted(view, url, null);
        assertEquals("加载中...", status(browser).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(status(browser));

        // a link in the page opens in the view; back walks the history, then closes
        String next = server.baseUrl() + "WebHtml/dc/custom.html";
        // Seeding the shadow's history lets canGoBack report true. shouldOverrideUrlLoading
        // returning true means the browser loaded the link into this same view itself.
        web.pushEntryToHistory(url);
        assertTrue(client.shouldOverrideUrlLoading(view, next));
        assertEquals(next, web.getLastLoadedUrl());
        web.pushEntryToHistory(next);
        // With two history entries, the first back calls goBack once and keeps the screen open;
        // the second back finishes it.
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // With goBack false, back finishes the screen even though the view has two history
        // entries, and goBack is never called.
        BrowserActivity noBack = browser(false);
        shadowOf(view(noBack)).pushEntryToHistory(url);
        shadowOf(view(noBack)).pushEntryToHistory(next);
        noBack.onBackPressed();
        assertTrue(noBack.isFinishing());
        assertEquals(0, shadowOf(view(noBack)).getGoBackInvocations());
    }

    @Test
    public void bridgeAnswersFromSavedLoginDownloadsAndCloses() throws Exception {
        login("13800000001");
        BrowserActivity browser = browser(true);
        WebViewClient client = shadowOf(view(browser)).getWebViewClient();
        client.onPageStarted(view(browser), url, null);
        // Checked as non-empty so that the equality with getToken below proves something.
        assertFalse(app.getUserToken().isEmpty());
        assertEquals(app.getUserToken(), js(browser, "getToken"));
        // These values come from the saved login of user 13800000001 as the server holds it. The
        // password is the form the bridge reports, not the typed 123456.
        assertEquals(2, js(browser, "getUserID"));
        assertEquals("13800000001", js(browser, "getCellphone"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", js(browser, "getPassword"));
        assertEquals("办公室", js(browser, "getDepartment"));
        assertEquals("科员", js(browser, "getJobName"));
        // a page of another host, reached by a link, gets neither token nor password
        client.onPageStarted(view(browser), "https://elsewhere.example/page.html", null);
        assertEquals("", js(browser, "getToken"));
        assertEquals("", js(browser, "getPassword"));

        String link = server.baseUrl() + "files/9/report.pdf";
        // A JSON argument with href and fileName starts an ACTION_VIEW intent for the href on the
        // application.
        js(browser, "download", "{\"href\":\"" + link + "\",\"fileName\":\"report.pdf\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        // A JSON argument with no href and text that is not JSON both give the same toast and
        // start nothing. The toast is reset first so the latest one belongs to this call, and its
        // text is read from either a custom view or a plain toast.
        for (String unreadable : new String[]{"{\"fileName\":\"report.pdf\"}", "not json"}) {
            ShadowToast.reset();
            js(browser, "download", unreadable);
            shadowOf(Looper.getMainLooper()).idle();
            View toast = ShadowToast.getLatestToast().getView();
            assertEquals("下载地址无法解析", toast == null ? ShadowToast.getTextOfLatestToast()
                    : ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        // The bridge name is used exactly as the page spells it; the call finishes the browser.
        js(browser, "sasback");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void openCameraHandsCompressedPhotoToPageAsBase64() throws Exception {
        login("13800000001");
        BrowserActivity browser = browser(true);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 1600x1200 image of seeded random pixels gives the album one large, repeatable picture
        // to offer.
        BufferedImage photo = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int i = 0; i < 1600 * 1200; i++) {
            photo.setRGB(i % 1600, i / 1600, random.nextInt());
        }
        ImageIO.write(photo, "jpg", new File(pictures, "photo.jpg"));

        // openCamera opens the album for a result. The picker runs with that intent, its first
        // grid cell is tapped, and its result is fed back to the browser.
        js(browser, "openCamera");
        IntentForResult album = shadowOf(browser).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(browser).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The picture is processed off the main thread, so the test waits until the browser tells
        // the page to fetch the data through javascript:upfiledata().
        waitFor(() -> "javascript:upfiledata()".equals(shadowOf(view(browser)).getLastLoadedUrl()));
        byte[] sent = Base64.getDecoder().decode((String) js(browser, "getBase64"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(sent));
        // getBase64 returns the encoded JPEG: 1600x1200 arrives as 800x600, halved on each side
        // with the 4:3 ratio kept.
        assertEquals(800, image.getWidth());
        assertEquals(600, image.getHeight());
    }

    @Test
    public void scannerHandsCodeToPageQuoted() throws Exception {
        login("13800000001");
        BrowserActivity browser = browser(true);
        js(browser, "sacnQrcode");
        // Peeking leaves the start in place for follow() to open the scanner, while this entry
        // keeps the intent needed for receiveResult later.
        IntentForResult scan = shadowOf(browser).peekNextStartedActivityForResult();
        ScannerActivity scanner = follow(ScannerActivity.class);
        // The double quotes and the apostrophe check how the code is escaped when it is passed
        // into the page.
        String code = "Room \"A-01\" it's";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        // The QR matrix becomes a 240x240 luminance frame, one byte per pixel, with dark modules 0
        // and light ones 255, fed to the view as a camera preview frame.
        byte[] frame = new byte[240 * 240];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (matrix.get(i % 240, i / 240) ? 0 : 255);
        }
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onPreviewFrame(frame, 240, 240);
        // A successful decode finishes the scanner with its result.
        assertTrue(scanner.isFinishing());

        ShadowWebView web = shadowOf(view(browser));
        shadowOf(browser).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan leaves the last loaded URL at the page itself, so nothing reached the
        // page.
        assertEquals(url, web.getLastLoadedUrl());
        shadowOf(browser).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // An OK result calls scanCallback with the code in double quotes, inner double quotes
        // backslash-escaped and the apostrophe left as is.
        assertEquals("javascript:scanCallback(\"Room \\\"A-01\\\" it's\")", web.getLastLoadedUrl());
    }

    @Test
    public void guardedRoutesOpenLoginForLoggedOutUser() {
        // Starts this test logged out, whatever earlier tests stored.
        app.clearUserLogin(); // utilcode's SPUtils keeps its store across the tests of a JVM
        assertFalse(app.isUserLogin());
        // Each route is sent to LoginActivity instead, carrying the original RouteRequest under
        // routeRequest. The null check proves exactly one activity started per route.
        for (String route : new String[]{"Home", "ProfileEdit", "Browser"}) {
            Router.build(route).go(app);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(route, ((RouteRequest) started.getExtras().getParcelable("routeRequest")).getPath());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
