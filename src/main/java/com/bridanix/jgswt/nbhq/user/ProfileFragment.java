/*
 * Shows the logged-in user's profile with entry points to avatar editing, help and balance pages,
 * password change, update checking and logout. The view fills first from the locally stored user
 * and then refreshes from the server; pull-to-refresh, the 301 result from the edit screen and
 * UserEvent posts on the EventBus all lead back to the same refresh or fill path. Requests are
 * tagged with the fragment so onDestroy can cancel them, and the EventBus registration made in
 * onSetup is undone there too.
 */
package com.bridanix.jgswt.nbhq.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.AppUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.App;
import com.renrolix.xquick.base.AppBaseFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;
import com.bridanix.jgswt.nbhq.common.AppVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("ProfileFragment")
public class ProfileFragment extends AppBaseFragment {
    @BindView(R.id.srl_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_check_update)
    SuperTextView tv_check_update;
    @BindView(R.id.tv_balance)
    SuperTextView tv_balance;
    @BindView(R.id.tv_balance_detail)
    SuperTextView tv_balance_detail;
    @BindView(R.id.tv_setpwd)
    SuperTextView tv_setpwd;

    @Override
    protected int getLayoutId() {
        return R.layout.profile;
    }

    @Override
    protected void onConfig(Bundle savedInstanceState) {
        super.onConfig(savedInstanceState);
        showToolbar = true;
    }

    @Override
    protected void onSetup(View rootView, Bundle savedInstanceState) {
        super.onSetup(rootView, savedInstanceState);
        setTitle(R.string.profile);

        // Refresh stays disabled until fillUserView has run once, so a pull cannot start before
        // the first fill.
        mSwipeRefreshLayout.setEnabled(false);
        // A pull calls updateUserInfo, whose onFinish stops the spinner after success or failure.
        mSwipeRefreshLayout.setOnRefreshListener(this::updateUserInfo);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_start,//
                R.color.swipe_refresh_process, R.color.swipe_refresh_end);
        tv_check_update.setRightString(AppUtils.getAppVersionName());
        // Paired with the unregister in onDestroy; onUserEvent receives events only after this
        // point.
        EventBus.getDefault().register(this);

        // When the stored mobile equals the eleven-zero string, the balance, balance detail and
        // password entries are hidden; this is decided once here and not rechecked after later
        // refreshes.
        if (App.getInstance().getLoginUser().getMobile().equals("00000000000")){
            tv_balance.setVisibility(View.GONE);
            tv_balance_detail.setVisibility(View.GONE);
            tv_setpwd.setVisibility(View.GONE);
        }
    }

    /**
     * 更新用户个人资料
     */
    protected void updateUserInfo() {
        // 用户没有登录，就不需要更新了
        if (!App.getInstance().isUserLogin()) {
            return;
        }

        // No parameters are sent; the returned user replaces the stored login user, and the view
        // is then refilled from storage, not from the response directly.
        HttpParams params = new HttpParams();
        OkGo.<ApiHttpResult<User>>get(Api.USER_INFO)//
                .params(params)//
                .tag(this)//
                .execute(new ApiCallback<ApiHttpResult<User>>(this) {
                    @Override
                    public void onSuccess(Response<ApiHttpResult<User>> response) {
                        App.getInstance().saveUser(response.body().getData());
                        fillUserView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends any pull-to-refresh spinner whether the request succeeded or
                        // failed.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Stored data is shown at once, then updateUserInfo replaces it with server data when its
        // request returns.
        fillUserView();
        updateUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 301 is the request code used when the header opens ProfileEdit, and ProfileEditActivity
        // sets RESULT_OK only after a successful update, so only then is the user reloaded; other
        // results go to the superclass.
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            updateUserInfo();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void fillUserView() {
        // Turning refresh on here ties pull-to-refresh to the first fill, as set up in onSetup.
        mSwipeRefreshLayout.setEnabled(true);
        User user = App.getInstance().getLoginUser();

        loadImage(iv_avatar, user.getImg_file(), R.mipmap.avatar, R.mipmap.avatar);
        tv_name.setText(user.getUsername());

        // For the eleven-zero mobile the text view is left untouched and keeps whatever it showed
        // before.
        if (!user.getMobile().equals("00000000000")){
            tv_mobile.setText(user.getMobile());
        }

    }

    @OnClick({R.id.header, R.id.tv_logout, R.id.tv_usage, R.id.tv_check_update, R.id.tv_balance, R.id.tv_balance_detail, R.id.tv_setpwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                // This 301 is the code onActivityResult checks to know the edit screen has
                // returned.
                Router.build("ProfileEdit").requestCode(301).go(this);
                break;
            case R.id.tv_usage:
                // Each of the three browser routes passes a title and an H5 page URL from Api and
                // hides the browser's toolbar.
                Router.build("Browser").with("title", "使用说明").with("url", Api.H5_USEAGE).with("showToolbar", false).go(this);
                break;
            case R.id.tv_check_update:
                getUpdateInfo();
                break;
            case R.id.tv_balance:
                Router.build("Browser").with("title", "我的余额").with("url", Api.H5_BALANCE).with("showToolbar", false).go(this);
                break;
            case R.id.tv_balance_detail:
                Router.build("Browser").with("title", "消费明细").with("url", Api.H5_BALANCE_DETAIL).with("showToolbar", false).go(this);
                break;
            case R.id.tv_setpwd:
                Router.build("PwdChange").with("type", "PwdChange").go(this);
                break;
            case R.id.tv_logout:
                // 退出登录
                getBaseActivity().showConfirmDialog(getString(R.string.msg_logout_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout request is sent only after the user confirms in the dialog.
                        HttpParams params = new HttpParams();
                        // 通知服务端退出登录
                        OkGo.<ApiHttpResult<User>>get(Api.USER_LOGOUT)//
                                .params(params)//
                                .tag(ProfileFragment.this)//
                                .execute(new ApiCallback<ApiHttpResult<User>>(getContext()) {
                                    @Override
                                    public void onSuccess(Response<ApiHttpResult<User>> response) {
                                        // Local login is cleared only when the server call
                                        // succeeds; if the request fails this block does not run
                                        // and the user stays logged in.
                                        logoutUser();
                                        getBaseActivity().showTipDialog(getString(R.string.msg_logout_success));
                                        Router.build("Login").go(ProfileFragment.this);
                                        // Finishing the hosting activity after starting the Login
                                        // route removes the profile screen from the stack.
                                        finishActivity();
                                    }
                                });
                    }
                });
                break;
        }
    }

    /**
     * 升级检查
     */
    private void getUpdateInfo() {
        // Sends this app's package id as appid; the reply's version code is then compared with the
        // installed one.
        OkGo.<ApiHttpResult<AppVersion>>post(Api.APP_VERSION)//
                .params("appid", "com.bridanix.jgswt.nbhq")//
                .tag(this)//
                .execute(new ApiCallback<ApiHttpResult<AppVersion>>(this) {
                    @Override
                    protected void onSuccessData(Response<ApiHttpResult<AppVersion>> response, ApiHttpResult<AppVersion> result) {
                        int versionCode = AppUtils.getAppVersionCode();
                        // Only a strictly higher server code counts as new: installed 12 with
                        // server 13 opens a dialog, while server 12 shows the already-latest tip.
                        if (result.getData().getVersioncode() > versionCode) {
                            // With needupdate set, the message dialog's callback opens the
                            // download link and offers no ignore choice; otherwise the user may
                            // update or ignore.
                            if (result.getData().isNeedupdate()) {
                                getBaseActivity().showMessageDialog("发现新版本:" + result.getData().getVersion() + "\n" + result.getData().getUpdateshow(), (dialog, which) -> {
                                    // The download field is parsed as a URI and opened with
                                    // ACTION_VIEW, so the system picks the app that handles it.
                                    Uri uri = Uri.parse(result.getData().getDownload());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                });
                            } else {
                                // Choosing ignore stores this version code through
                                // setIgnoreVersionCode; nothing in this method reads it back, so a
                                // later manual check still reports the same version.
                                getBaseActivity().showConfirmDialog("发现新版本:" + result.getData().getVersion() + "\n" + result.getData().getUpdateshow(), "立即更新", //
                                        (dialog, which) -> {
                                            Uri uri = Uri.parse(result.getData().getDownload());
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        }, "忽略"//
                                        , (dialog, which) -> App.getInstance().setIgnoreVersionCode(result.getData().getVersioncode())
                                );
                            }
                        } else {
                            getBaseActivity().showTipDialog("已经是最新版本", 2);
                        }
                    }
                });
    }

    /**
     * 注销已经保存的登录用户
     */
    private void logoutUser() {
        // Runs only after the server has accepted the logout in the click handler.
        App.getInstance().clearUserLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending info, update or logout request tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread so fillUserView can touch views directly; it rereads the stored
     * user and ignores the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent userEvent) {
        fillUserView();
    }
}
