/*
 * Shows a web page reached through the "Browser" route behind the "Login" interceptor. The URL,
 * title, back behaviour and toolbar choice come from launch parameters. A status layout wraps the
 * page: it shows loading while a page starts, success when it finishes, error or network-error
 * when loading fails, and retries on tap. Pages get a NativeApi JavaScript bridge that exposes the
 * logged-in user's details, starts photo capture, QR scanning and downloads, and returns the token
 * and password only when the current page's host matches the launch URL's host. Camera and scanner
 * results are pushed back into the page by running JavaScript.
 */
package com.bridanix.jgswt.nbhq.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.utils.BrowserUtils;
import com.renrolix.backbone.utils.GsonUtils;
import com.renrolix.xquick.App;
import com.renrolix.xquick.AppRequestCode;
import com.renrolix.xquick.base.FormActivity;
import com.bridanix.jgswt.nbhq.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.io.File;

import me.bakumon.statuslayoutmanager.library.DefaultOnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@Route(value = "Browser", interceptors = {"Login"})
public class BrowserActivity extends FormActivity {
    @BindView(R.id.container)
    View container;

    @BindView(R.id.wv_browser)
    protected AppWebView wvBrowser;

    /**
     * 打开页面后 后退键行为
     */
    @InjectParam
    boolean goBack = true;
    /**
     * 是否显示顶部导航栏
     */
    @InjectParam
    boolean showToolbar = true;

    @Override
    protected int getLayoutId() {
        // Relies on showToolbar already holding its launch value; false selects the lighter
        // layout.
        return showToolbar ? R.layout.browser : R.layout.browser_light;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar = findViewById(R.id.toolbar);
        // The chosen layout may have no view with this id, in which case no back handler is
        // attached.
        if (toolbar == null) {
            return;
        }
        toolbar.setOnLeftTextClickListener(v -> finish());
    }

    StatusLayoutManager statusLayoutManager;
    @InjectParam
    String url;
    @InjectParam
    String title;
    /**
     * 当前页面地址：令牌与密码只交给与 url 同一主机的页面
     */
    volatile String pageUrl;

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);

        // Both the empty and the error layouts retry by calling loadUrl again.
        statusLayoutManager = new StatusLayoutManager.Builder(container)
                .setOnStatusChildClickListener(new DefaultOnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        loadUrl();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        loadUrl();
                    }
                }).build();

        setTitle(title);
        // Methods of AndroidJavaScript become callable from page script as NativeApi.method().
        wvBrowser.addJavascriptInterface(new AndroidJavaScript(), "NativeApi");
        wvBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                statusLayoutManager.showSuccessLayout();
                onPageLoadFinished(s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Recorded first so that host checks made while this page runs already see its
                // address.
                pageUrl = s;
                statusLayoutManager.showLoadingLayout();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Pages with certificate errors are not loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link loads inside this same WebView and does not leave the app.
                webView.loadUrl(url);
                return true;
            }
        });

        loadUrl();
    }

    /**
     * 网页加载完成
     */
    protected void onPageLoadFinished(String url) {
    }

    private void loadUrl() {
        // When offline, the network-error layout is shown and no load is attempted.
        if (NetworkUtils.isConnected()) {
            try {
                wvBrowser.loadUrl(url);
                Log.d("Browser", "success to load url:" + url);
            } catch (Exception ex) {
                statusLayoutManager.showErrorLayout();
                Log.e("Browser", "error to load url:" + url);
            }
        } else {
            statusLayoutManager.showNetworkErrorLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == AppRequestCode.SCANNER) {
            String qrcode = data.getStringExtra("ScanResult");
            // pass the scan result as a quoted JS string literal
            wvBrowser.loadUrl("javascript:scanCallback(" + JSONObject.quote(qrcode) + ")");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class AndroidJavaScript {
        @JavascriptInterface
        public void sasback() {
            // Bridge calls do not arrive on the UI thread, so finishing is posted to it.
            runOnUiThread(() -> finish());
        }

        @JavascriptInterface
        public void openCamera() {
            // Cleared so that getBase64 returns empty until the new photo is compressed.
            imageBase64 = "";
            onPhotoClick(wvBrowser);
        }

        @JavascriptInterface
        public String getToken() {
            // Returns an empty string unless onOpenedHost confirms the page is on the launch URL's
            // host.
            return onOpenedHost() ? App.getInstance().getUserToken() : "";
        }

        @JavascriptInterface
        public String getBase64() {
            return imageBase64;
        }

        @JavascriptInterface
        public int getUserID() {
            return App.getInstance().getLoginUser().getId();
        }

        @JavascriptInterface
        public String getCellphone() {
            return App.getInstance().getLoginUser().getMobile();
        }

        @JavascriptInterface
        public String getPassword() {
            return onOpenedHost() ? App.getInstance().getLoginUser().getPwd() : "";
        }

        @JavascriptInterface
        public String getDepartment() {
            return App.getInstance().getLoginUser().getDeptname();
        }

        @JavascriptInterface
        public String getJobName() {
            return App.getInstance().getLoginUser().getJob();
        }

        @JavascriptInterface
        public void download(String downloadLinkJson) {
            // Expects JSON with an href field; a null parse result or an empty href shows a toast
            // instead.
            DownloadLink link = GsonUtils.fromJson(downloadLinkJson, DownloadLink.class);
            if (link != null && !StringUtils.isEmpty(link.getHref())) {
                BrowserUtils.openUrl(BrowserActivity.this, link.getHref());
            } else {
                ToastUtils.showLong("下载地址无法解析");
            }
        }

        @JavascriptInterface
        public void sacnQrcode() {
            // The scan result comes back through onActivityResult with request code SCANNER.
            Router.build("Scanner").requestCode(AppRequestCode.SCANNER).go(BrowserActivity.this);
        }
    }

    // Filled by onPhotoCompressSuccess and read by the page through getBase64.
    String imageBase64;

    private boolean onOpenedHost() {
        // String.valueOf turns a null address into "null", whose parsed host is null, so a missing
        // launch URL gives false. A page on the launch URL's host matches; a page on another host,
        // or with no host, does not.
        String host = Uri.parse(String.valueOf(url)).getHost();
        return host != null && host.equals(Uri.parse(String.valueOf(pageUrl)).getHost());
    }

    @Override
    protected void onPhotoCompressSuccess(int requestCode, String originalPath, File compressedFile) {
        // Reads the compressed file, Base64-encodes it into imageBase64, then calls the page's
        // upfiledata() so the page can fetch it through getBase64.
        imageBase64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(compressedFile));
        wvBrowser.loadUrl("javascript:upfiledata()");
    }

    @Override
    public void onBackPressed() {
        // With goBack false, or no page history, back leaves the activity.
        if (goBack && wvBrowser.canGoBack()) {
            wvBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before the base class tears down the activity.
        wvBrowser.setVisibility(View.GONE);
        wvBrowser.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        try {
            // Clears the window's views before finishing; any exception is ignored so that
            // finishing still proceeds.
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
        } catch (Exception e) {
        }
        super.finish();
    }
}
