/*
 * Application subclass that starts crash reporting, the X5 web engine, debug inspection, dialogs,
 * crash handling and push in onCreate, and holds the login session plus a few settings. The token
 * and user fields are lazy caches of shared-preference entries. saveUserLogin writes both the
 * cache and storage, and clearUserLogin empties both. getInstance hands out the object recorded in
 * onCreate, so other classes reach these helpers through it.
 */
package com.renrolix.xquick;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.stetho.Stetho;
import com.renrolix.backbone.BaseApplication;
import com.renrolix.backbone.utils.GsonUtils;
import com.bridanix.jgswt.nbhq.R;
import com.bridanix.jgswt.nbhq.user.User;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;

public class App extends BaseApplication {
    public static final boolean debug = false;
    private String api;
    private String token;
    private User user;

    private static App instance;

    /**
     * Before onCreate has run, this builds a separate App instead of the system-created one, and
     * onCreate later overwrites the field.
     */
    public synchronized static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so anything they trigger through getInstance sees this object.
        instance = this;
        initOkHttp();

        Bugly.init(getApplicationContext(), Const.Cfg.BUGLY_APPID, false);

        // Both callbacks are empty, so the result of X5 initialization is not acted on.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        });

        if (isDebug()) {
            Stetho.initializeWithDefaults(this);
        }

        initDialog();
        initCrash(false);
        initPush();
    }

    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }

    protected void initPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 没有做非法检测
     */
    public boolean setApi(String api) {
        // An empty value is rejected and leaves both the cached and the stored address unchanged.
        if (StringUtils.isEmpty(api)) return false;
        this.api = api;
        getSPInstance().put("api", api);
        return true;
    }

    /**
     * 不能返回null
     */
    public String getApi() {
        // A missing or whitespace-only cached value is reloaded from storage, falling back to the
        // fixed default address.
        if (StringUtils.isTrimEmpty(api)) {
            api = getSPInstance().getString("api", "https://portal.example/");
        }
        return api;
    }

    public boolean isUserLogin() {
        // Counts as logged in only when a non-empty token and a user object are both available.
        return !TextUtils.isEmpty(getUserToken()) && (getLoginUser() != null);
    }

    public User getLoginUser() {
        if (user == null) {
            // While user is null, the stored JSON is read again on every call.
            user = GsonUtils.fromJson(getSPInstance().getString("login_user"), User.class);
        }
        return user;
    }

    public String getUserToken() {
        // An empty cached token is reloaded from storage each call, and null is turned into "" so
        // callers get a string.
        if (TextUtils.isEmpty(token)) {
            token = getSPInstance().getString("login_token");
        }
        if (token == null) {
            token = "";
        }
        return token;
    }

    public void clearUserLogin() {
        // Drops the push alias, the stored session, the token-check time and the ignored version.
        // The caches are nulled so the getters reload and find nothing.
        JPushInterface.deleteAlias(this, 0);
        getSPInstance().remove("login_token");
        getSPInstance().remove("login_user");
        getSPInstance().remove("settings_lastchecktoken");
        getSPInstance().remove("settings_ignore_version_code");
        token = null;
        user = null;
    }

    /**
     * Unlike saveUserLogin, this leaves the token untouched, and u must be non-null because toJson
     * is called on it.
     */
    public void saveUser(User u) {
        user = u;
        getSPInstance().put("login_user", user.toJson());
        getSPInstance().put("login_user_phone", user.getMobile());
    }

    /**
     * 存放登录结果
     */
    public boolean saveUserLogin(User user) {
        // A missing user or empty token shows a toast and stores nothing.
        if (ObjectUtils.isEmpty(user) || StringUtils.isEmpty(user.getToken())) {
            ToastUtils.showShort(R.string.msg_data_empty);
            return false;
        }
        token = user.getToken();
        this.user = user;
        getSPInstance().put("login_user_phone", this.user.getMobile());
        getSPInstance().put("login_user", this.user.toJson());
        getSPInstance().put("login_token", token);
        return true;
    }

    public void setIgnoreVersionCode(int value) {
        getSPInstance().put("settings_ignore_version_code", value);
    }

    public int getIgnoreVersionCode() {
        // The default of 0 means no version has been ignored.
        return getSPInstance().getInt("settings_ignore_version_code", 0);
    }

    public void setSettingsPush(boolean push) {
        getSPInstance().put("settings_push", push);
    }

    public boolean getSettingsPush() {
        // Push is treated as enabled until a value is saved.
        return getSPInstance().getBoolean("settings_push", true);
    }

    public void setLastCheckToken(long timestamp) {
        getSPInstance().put("settings_lastchecktoken", timestamp);
    }

    public long getLastCheckToken() {
        return getSPInstance().getLong("settings_lastchecktoken", 0L);
    }
}
