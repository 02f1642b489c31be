/*
 * Runs the bottom-tab home screen reached through the "Home" route, which passes the "Login"
 * interceptor first. Setup hides the toolbar. If the network is connected, it sends two OkGo posts
 * tagged with this activity: a version check that may open an update dialog, and a token check
 * sent at most once per calendar day. Without a connection it only shows a network tip. The shared
 * App instance holds the state these calls read and write: the user token, the time of the last
 * token check and the version code the user chose to ignore. HomePagerAdapter supplies the tabs
 * and fragments.
 */
package com.bridanix.jgswt.nbhq.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.backbone.ui.tab.TabPagerActivity;
import com.renrolix.xquick.App;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route(value = "Home", interceptors = "Login")
public class HomeActivity extends TabPagerActivity {
    @Override
    protected TabFragmentPagerAdapter createAdapter() {
        return new HomePagerAdapter(this);
    }

    @Override
    protected void onConfig(Bundle configs) {
        super.onConfig(configs);
        // Assigned after super.onConfig, so it replaces whatever value the base call leaves.
        showToolbar = false;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        // Both requests are sent only when a connection exists at setup, and nothing in this class
        // sends them again later.
        if (NetworkUtils.isConnected()) {
            getUpdateInfo();
            checkToken();
        } else {
            showTipDialog(getString(R.string.msg_network_unavailable));
        }
    }

    private void checkToken() {
        // Suppose the last successful check was yesterday at 23:00: isToday is false, so the post
        // is sent. A success stores the current time, so later launches that same day skip it. A
        // failed request leaves the stored time unchanged, so the next launch tries again.
        if (!TimeUtils.isToday(App.getInstance().getLastCheckToken())) {
            OkGo.<ApiHttpResult>post(Api.USER_CHECK_TOKEN)
                    .params("token", App.getInstance().getUserToken())
                    .tag(this)
                    .execute(new ApiCallback<ApiHttpResult>(this) {

                        @Override
                        public void onSuccess(Response<ApiHttpResult> response) {
                            App.getInstance().setLastCheckToken(TimeUtils.getNowMills());
                        }
                    });
        }
    }

    private void getUpdateInfo() {
        OkGo.<ApiHttpResult<AppVersion>>post(Api.APP_VERSION)
                .params("appid", "com.bridanix.jgswt.nbhq")
                .tag(this)
                .execute(new ApiCallback<ApiHttpResult<AppVersion>>(this) {

                    @Override
                    protected void onSuccessData(Response<ApiHttpResult<AppVersion>> response,
                                                 ApiHttpResult<AppVersion> data) {
                        int vc = AppUtils.getAppVersionCode();
                        // For example, the installed code is 5 and the server reports 7. If the
                        // ignored code is 7, nothing is shown. If it is 6, a dialog appears: a
                        // single-button message when needupdate is true, otherwise a confirm
                        // dialog with update and ignore buttons.
                        if (data.getData().getVersioncode() > vc) {
                            if (App.getInstance().getIgnoreVersionCode() != data.getData().getVersioncode()) {
                                if (data.getData().isNeedupdate()) {
                                    showMessageDialog("发现新版本:" + data.getData().getVersion() + "\n" + data
                                            .getData().getUpdateshow(), (dialog, which) -> {
                                        // ACTION_VIEW passes the download URL to whichever app
                                        // handles that link, such as a browser.
                                        Uri uri = Uri.parse(data.getData().getDownload());
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    });
                                } else {
                                    showConfirmDialog("发现新版本:" + data.getData().getVersion() + "\n"
                                                    + data.getData()
                                                    .getUpdateshow(), "立即更新",
                                            (dialog, which) -> {
                                                Uri uri = Uri.parse(data.getData().getDownload());
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            }, "忽略", (dialog, which) -> {
                                                // Storing the server code hides only this version; a
                                                // later, higher code fails the comparison above and
                                                // is offered again.
                                                App.getInstance()
                                                        .setIgnoreVersionCode(data.getData()
                                                                .getVersioncode());
                                            }
                                    );
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced with the base class's double-press exit.
        doubleClickExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_layout_pager_bottom;
    }
}
