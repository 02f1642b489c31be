/*
 * Base for app activities that adds two server flows on top of BaseActivity. saveLoginResult
 * stores the session through App, tags crash reports and push with the user, and navigates to Home
 * while closing the login screens. It then sends the device and push registration IDs to the
 * server. getUpdateInfo asks the server for the latest version and shows a forced or an optional
 * dialog. Choosing to ignore records the skipped version in App.
 */
package com.renrolix.xquick.base;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.backbone.utils.BrowserUtils;
import com.renrolix.xquick.App;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.common.AppVersion;
import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.bridanix.jgswt.nbhq.user.SmsVerifyActivity;
import com.bridanix.jgswt.nbhq.user.User;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * 保存用户信息
     */
    protected void saveLoginResult(User user) {
        // Everything below runs only when App accepted and stored the user. Otherwise App has
        // already shown a toast.
        if (App.getInstance().saveUserLogin(user)) {
            CrashReport.setUserId(String.valueOf(user.getId()));
            JPushInterface.setAlias(this, 0, user.getMobile());
            // Home is started before the login, SMS and all other activities except HomeActivity
            // are finished, so the user lands on Home with no login screens behind it.
            Router.build("Home").go(this);
            finishActivity(RESULT_OK);
            ActivityUtils.finishActivity(LoginActivity.class);
            ActivityUtils.finishActivity(SmsVerifyActivity.class);
            ActivityUtils.finishOtherActivities(HomeActivity.class);

            OkGo.<ApiHttpResult>post(Api.USER_EDIT)
                    .params("deviceid", DeviceUtils.getAndroidID())
                    .params("devicetype", 1)
                    .params("registrationid", JPushInterface.getRegistrationID(this))
                    .tag(this)
                    .execute(new ApiCallback<ApiHttpResult>(this, false) {
                        @Override
                        protected void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult body) {
                            LogUtils.i("更新deviceid成功");
                        }
                    });
        }
    }


    /**
     * 获取更新信息
     */
    protected void getUpdateInfo() {
        OkGo.<ApiHttpResult<AppVersion>>post(Api.APP_VERSION)
                .tag(this)
                .params("appid", "com.bridanix.jgswt.nbhq")
                .execute(new ApiCallback<ApiHttpResult<AppVersion>>(this) {
                    @Override
                    protected void onSuccessData(Response<ApiHttpResult<AppVersion>> response, ApiHttpResult<AppVersion> body) {
                        int versionCode = AppUtils.getAppVersionCode();
                        // Only a higher server version acts. For example, with 12 installed and 13
                        // offered, an ignored code of 13 returns silently, while the default 0
                        // shows a dialog.
                        if (body.getData().getVersioncode() > versionCode) {
                            if (App.getInstance().getIgnoreVersionCode() == body.getData().getVersioncode()) {
                                return;
                            }
                            // A required update gets a one-button dialog leading to the download.
                            // Otherwise a confirm dialog also offers to ignore.
                            if (body.getData().isNeedupdate()) {
                                showMessageDialog("发现新版本:" + body.getData().getVersion() + "\n" + body.getData().getUpdateshow(),
                                        (dialog, which) -> BrowserUtils.openUrl(AppBaseActivity.this, body.getData().getDownload()));
                            } else {
                                showConfirmDialog("发现新版本:" + body.getData().getVersion() + "\n" + body.getData().getUpdateshow(), "立即更新",
                                        (dialog, which) -> BrowserUtils.openUrl(AppBaseActivity.this, body.getData().getDownload()),
                                        "忽略", (dialog, which) -> {
                                            // Stores this exact code, so a later, higher version
                                            // prompts again.
                                            App.getInstance().setIgnoreVersionCode(body.getData().getVersioncode());
                                        });
                            }
                        }

                    }
                });
    }

    @Override
    public void showLoading() {
        // Every loading call in these activities shows the same fixed text.
        super.showLoading("加载中...");
    }

}
