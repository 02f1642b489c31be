/*
 * Launch screen without a toolbar that counts down three seconds and updates the skip label each
 * second. It then routes to "Home" and closes itself. Both the timer's onFinish and a tap on the
 * skip label call goHome, and the leaving flag makes whichever comes second do nothing.
 */
package com.bridanix.jgswt.nbhq.common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppBaseActivity;
import com.bridanix.jgswt.nbhq.R;

/**
 * 启动页：倒计时或跳过后进入首页（未登录时由拦截器转到登录页）
 */
@Route("Splash")
public class SplashActivity extends AppBaseActivity {
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    private CountDownTimer timer;
    private boolean leaving = false;

    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onConfig(Bundle savedInstanceState) {
        super.onConfig(savedInstanceState);
        // Set in onConfig because initToolbar reads showToolbar right after the layout is set.
        showToolbar = false;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        tvSkip.setText(getString(R.string.splash_skip, 3));
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label shows whole seconds left: 2400 ms remaining gives (2400 +
                // 999) / 1000 = 3, and 1001 ms gives 2.
                tvSkip.setText(getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                goHome();
            }
        }.start();
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClick(View view) {
        goHome();
    }

    private void goHome() {
        if (leaving) {
            return;
        }
        leaving = true;
        // Cancelling stops a pending onFinish from running goHome after a skip tap.
        timer.cancel();
        Router.build("Home").go(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
