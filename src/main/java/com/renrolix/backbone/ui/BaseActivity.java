/*
 * Shared activity base that builds each screen in a fixed order and fills an optional TopBar. It
 * also wraps alert dialogs, a loading indicator, keyboard callbacks and image loading. Every alert
 * dialog goes through the private show method, which records it in a list until it is dismissed.
 * This lets onDestroy close any dialog still open, along with the loading dialog, pending delayed
 * tasks and the keyboard listener. Back presses go first to a BaseFragment in the fragment
 * container.
 */
package com.renrolix.backbone.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridanix.jgswt.nbhq.R;
import com.chenenyu.router.Router;
import com.renrolix.backbone.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Activity 基类。onCreate 顺序：注入路由参数、onConfig、setContentView(getLayoutId())、
 * ButterKnife 绑定、initToolbar、onSetup
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Only initToolbar reads this, so change it in onConfig; later changes do not affect the
     * toolbar's visibility.
     */
    protected boolean showToolbar = true;
    protected TopBar toolbar;
    /**
     * 对话框主题，BaseApplication.initDialog 设置；0 为页面默认主题
     */
    public static int dialogTheme;

    /**
     * Bound to the looper of the thread that constructs the activity; it runs the auto-dismiss of
     * timed tips and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * Dialogs still open; each one leaves the list through its own dismiss listener.
     */
    private final List<AlertDialog> dialogs = new ArrayList<>();
    private ProgressDialog loadingDialog;
    private boolean softInputRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Params are injected before onConfig, so onConfig and the choice of layout can depend on
        // them.
        Router.injectParams(this);
        onConfig(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initToolbar();
        onSetup(savedInstanceState);
    }

    /**
     * 布局之前的配置，如 showToolbar
     */
    protected void onConfig(Bundle savedInstanceState) {
    }

    /**
     * 默认布局：导航栏 + Fragment 容器
     */
    protected int getLayoutId() {
        return R.layout.base_activity;
    }

    protected void initToolbar() {
        View view = findViewById(R.id.toolbar);
        // A layout without a TopBar under the toolbar id leaves toolbar null, and setTitle then
        // updates only the window title.
        toolbar = view instanceof TopBar ? (TopBar) view : null;
        if (toolbar == null) {
            return;
        }
        toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        // Copies the title already set, such as the manifest label, onto the bar; setTitle calls
        // made in onSetup update it later.
        toolbar.setTitle(getTitle());
        toolbar.setLeftTextDrawable(R.mipmap.ic_back).setOnLeftTextClickListener(v -> onBackPressed());
    }

    protected void onSetup(Bundle savedInstanceState) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 容器中的 Fragment 先处理返回键
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A BaseFragment that returns true from onBackClick consumes the press; any other
        // fragment, or none, gets default back handling.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackClick()) {
            return;
        }
        super.onBackPressed();
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets a replace after onSaveInstanceState go through instead of
        // throwing, but that change may be lost when the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 设置结果并关闭当前页面
     */
    public void finishActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }

    // ---- 对话框 ----

    private AlertDialog show(AlertDialog.Builder builder) {
        // Returns null without showing anything while the activity is finishing, so callers must
        // accept a null dialog.
        if (isFinishing()) {
            return null;
        }
        AlertDialog dialog = builder.show();
        dialogs.add(dialog);
        // The listener removes the dialog from the list, so only dialogs still open remain for
        // onDestroy to close.
        dialog.setOnDismissListener(d -> dialogs.remove(d));
        return dialog;
    }

    public void showTipDialog(String text) {
        show(new AlertDialog.Builder(this, dialogTheme).setMessage(text).setPositiveButton("确定", null));
    }

    /**
     * 提示框，seconds 秒后自动关闭
     */
    public void showTipDialog(String text, int seconds) {
        final AlertDialog tip = show(new AlertDialog.Builder(this, dialogTheme).setMessage(text));
        // The delay is computed in long: for 3 seconds the tip closes after 3000 ms unless it was
        // already dismissed or the activity is finishing.
        handler.postDelayed(() -> {
            if (tip != null && tip.isShowing() && !isFinishing()) {
                tip.dismiss();
            }
        }, seconds * 1000L);
    }

    /**
     * 只有确定按钮，不能取消
     */
    public void showMessageDialog(String text, DialogInterface.OnClickListener onOk) {
        // Not cancelable, so back and outside touches are ignored and only the button closes it.
        show(new AlertDialog.Builder(this, dialogTheme).setMessage(text).setCancelable(false)
                .setPositiveButton("确定", onOk));
    }

    public void showConfirmDialog(String text, DialogInterface.OnClickListener onOk) {
        // Uses default button texts and a null cancel listener, so cancel only closes the dialog.
        showConfirmDialog(text, "确定", onOk, "取消", null);
    }

    public void showConfirmDialog(String text, String okText, DialogInterface.OnClickListener onOk,
                                  String cancelText, DialogInterface.OnClickListener onCancel) {
        show(new AlertDialog.Builder(this, dialogTheme).setMessage(text).setCancelable(false)
                .setPositiveButton(okText, onOk).setNegativeButton(cancelText, onCancel));
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String text) {
        if (isFinishing()) {
            return;
        }
        // One ProgressDialog is reused across calls; calling again while it shows only changes the
        // message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ---- 软键盘 ----

    /**
     * 软键盘弹出/收起时回调 onSoftInputChanged
     */
    protected void registerSoftInputChanged() {
        // Marks that onDestroy must unregister the listener from the window.
        softInputRegistered = true;
        // The keyboard height in pixels is passed through; a height above 0 is reported as shown,
        // and 0 as hidden.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> onSoftInputChanged(height > 0, height));
    }

    protected void onSoftInputChanged(boolean isShow, int height) {
    }

    public void loadImage(ImageView view, Object urlOrFile, int placeholder, int error) {
        // Skips the load once the activity is destroyed, since Glide rejects a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        Glide.with(this).load(urlOrFile)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(view);
    }

    @Override
    protected void onDestroy() {
        // Drops pending timed-tip dismissals so they do not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (softInputRegistered) {
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        }
        // Closes dialogs still open so their windows do not outlive the activity.
        for (AlertDialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dismissLoading();
        super.onDestroy();
    }
}
