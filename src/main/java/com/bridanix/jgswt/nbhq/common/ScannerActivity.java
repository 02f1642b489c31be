/*
 * Screen reached through the "Scanner" route that runs a ZXing QR view and passes decoded text
 * back to the caller. The camera starts in onStart and stops in onStop, so it runs only while the
 * screen is visible. The view's own onDestroy runs before the activity's. On success the text goes
 * back as the ScanResult extra with RESULT_OK, and the screen closes.
 */
package com.bridanix.jgswt.nbhq.common;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppBaseActivity;
import com.bridanix.jgswt.nbhq.R;

/**
 * 扫一扫：识别结果以 ScanResult 返回
 */
@Route("Scanner")
public class ScannerActivity extends AppBaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView zxingview;

    @Override
    protected int getLayoutId() {
        return R.layout.scanner;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        setTitle("扫一扫");
        zxingview.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxingview.startCamera();
        zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Callers read the text from the ScanResult extra in onActivityResult when the result code
        // is RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("ScanResult", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // On a camera error only a tip is shown, and the screen stays open with no result set.
        showTipDialog("打开相机出错，请检查相机权限");
    }
}
