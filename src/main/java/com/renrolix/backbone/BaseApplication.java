/*
 * Application base that sets up shared libraries at start. onCreate initialises the utility
 * library and the router. The HTTP client, the dialog theme and the crash-report flag are
 * protected steps that a subclass calls itself. Each request sent through the client carries the
 * token from getUserToken, which subclasses override; the base returns an empty token, so no
 * header is added.
 */
package com.renrolix.backbone;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.chenenyu.router.Router;
import com.lzy.okgo.OkGo;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.xquick.network.Api;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Application 基类：工具类、路由、网络、崩溃上报
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Router.initialize(this);
    }

    /**
     * 与 SPUtils.getInstance() 是同一个存储
     */
    public SPUtils getSPInstance() {
        return SPUtils.getInstance();
    }

    /**
     * 登录令牌，子类提供；空串表示未登录
     */
    public String getUserToken() {
        return "";
    }

    public boolean isDebug() {
        return AppUtils.isAppDebug();
    }

    /**
     * OkGo 的客户端，每个请求都带上登录令牌
     */
    protected void initOkHttp() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read per request, not once, so a later login or logout changes
                    // the header of later requests without rebuilding the client.
                    String token = getUserToken();
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header(Api.TOKEN_KEY, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
    }

    /**
     * 页面对话框统一用浅色对话框主题
     */
    protected void initDialog() {
        // Sets the static theme that every dialog builder in BaseActivity passes; call this before
        // the first dialog is shown.
        BaseActivity.dialogTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    /**
     * 崩溃上报：开发设备的崩溃单独归类
     */
    protected void initCrash(boolean developmentDevice) {
        // Debug builds always count as development devices, whatever the argument says.
        CrashReport.setIsDevelopmentDevice(this, developmentDevice || isDebug());
    }
}
