/*
 * Signs the user in with a mobile number, a password sent as a lowercase MD5 hex digest, and an
 * area id picked from a spinner that is filled from the server. On setup it wires the views,
 * requests the area list and, when a network is connected, checks for updates. After a successful
 * login it either saves the result straight away, or first routes to PwdSet or SmsVerify,
 * depending on the device id and on needfix. areaId is shared by the spinner, the login request
 * and the forgot-password route.
 */
package com.bridanix.jgswt.nbhq.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.xquick.App;
import com.renrolix.xquick.AppRequestCode;
import com.renrolix.xquick.base.AppBaseActivity;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.kongzue.dialog.v2.InputDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the route LoginInterceptor redirects to when no user is logged in.
 */
@Route("Login")
public class LoginActivity
        extends AppBaseActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Hidden while the soft keyboard is shown; a long press opens the server-address dialog.
     */
    @BindView(R.id.login_bottom)
    View login_bottom;

    /**
     * Filled by the generated ParamInjector with the request that LoginInterceptor held back.
     */
    @InjectParam
    RouteRequest routeRequest;

    private Spinner spinner;
    /**
     * Area names for the spinner, kept in the same order as dataList so that one position indexes
     * both lists.
     */
    private List<String> areaList;
    private List<Area> dataList;
    private ArrayAdapter<String> arrayAdapter;

    /**
     * 0 until getArea's reply sets it; then the saved area or 1, and after that whatever the
     * spinner selects.
     */
    private int areaId;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);

        BarUtils.setStatusBarVisibility(this, false);
        registerSoftInputChanged();

        initViews();
        getArea();
        // The update check runs only when connected; otherwise a tip reports that the network is
        // unavailable.
        if (NetworkUtils.isConnected()) {
            getUpdateInfo();
        } else {
            showTipDialog(getString(R.string.msg_network_unavailable));
        }
    }

    @Override
    protected void onSoftInputChanged(boolean isShow, int softInputHeight) {
        login_bottom.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    //初始化布局
    private void initViews() {
        // Replaces the server address at runtime through App.setApi; returning false leaves the
        // long press unconsumed.
        login_bottom.setOnLongClickListener(v -> {
            InputDialog.show(this, "服务器地址",
                    "请输入服务器地址",
                    (dialog, inputText) -> {
                        App.getInstance().setApi(inputText.trim());
                        showTipDialog("保存成功", 2);
                    });
            return false;
        });

        etUsername.setOnEditorActionListener((v, actionId, event) -> {
            // Next on the username moves focus to the password; every action is reported as
            // handled.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etPwd.requestFocus();
            }
            return true;
        });

        etPwd.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the password starts the login; other actions are left unhandled.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(v);
                return true;
            }
            return false;
        });

        // A phone saved under "login_user_phone" pre-fills the username and puts focus on the
        // password.
        String loginUserPhone = SPUtils.getInstance().getString("login_user_phone", "");
        if (!StringUtils.isEmpty(loginUserPhone)) {
            etUsername.setText(loginUserPhone);
            etPwd.requestFocus();
        } else {
            etUsername.requestFocus();
        }
    }

    /**
     * Appends six fixed area names to areaList, which is created in getArea's reply.
     */
    public void initlist() {
        areaList.add("市政府");
        areaList.add("余姚");
        areaList.add("海曙");
        areaList.add("鄞州");
        areaList.add("慈溪");
        areaList.add("象山");
    }

    public void attemptForgetPwd(View v) {
        // The PwdForget route receives the current areaId as a string.
        Router.build("PwdForget").with("areaid", areaId + "").go(this);
    }

    public void getArea() {
        HttpParams params = new HttpParams();
        OkGo.<ApiHttpResult<List<Area>>>get(Api.USER_GET_AREA)
                .tag(this)
                .params(params)
                .execute(new ApiCallback<ApiHttpResult<List<Area>>>(this, true) {
                    @Override
                    protected void onSuccessData(Response<ApiHttpResult<List<Area>>> response, ApiHttpResult<List<Area>> result) {
                        super.onSuccessData(response, result);

                        // Both lists are rebuilt on every reply, so calling again does not
                        // duplicate entries.
                        areaList = new ArrayList<>();
                        dataList = new ArrayList<>();

                        for (Area entity : result.getData()) {
                            dataList.add(entity);
                            areaList.add(entity.getName());
                        }

                        spinner = findViewById(R.id.spinner);
                        arrayAdapter = new ArrayAdapter<>(LoginActivity.this,
                                android.R.layout.simple_spinner_item, areaList);

                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(arrayAdapter);

                        // The saved area is used when it is at least 1, otherwise 1. For example,
                        // with nothing saved SPUtils.getInt returns -1, so areaId becomes 1.
                        areaId = SPUtils.getInstance().getInt("login_user_area") >= 1 ? SPUtils.getInstance().getInt("login_user_area") : 1;
                        // Selects the row whose area id equals areaId; this runs before the
                        // listener below is attached.
                        for (int i = 0; i < dataList.size(); i++) {
                            Area temp = dataList.get(i);
                            if (areaId == temp.getId()) {
                                spinner.setSelection(i, true);
                            }
                        }

                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                // pos indexes dataList because both lists were filled in the same
                                // loop.
                                Area item = dataList.get(pos);
                                areaId = item.getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }

                    @Override
                    protected void onApiError(Response<ApiHttpResult<List<Area>>> response, ApiException e) {
                        showTipDialog(e.getMessage());
                    }
                });
    }

    /**
     * Logs in with a fixed account and area 1, hashing the password as attemptLogin does. It skips
     * the device and needfix checks and saves the result directly.
     */
    public void attemptYouke(View v) {
        //登录接口
        HttpParams params = new HttpParams();
        params.put("mobile", "13000000001");
        params.put("password", EncryptUtils.encryptMD5ToString("123456").toLowerCase());
        params.put("areaid", "1");
        OkGo.<ApiHttpResult<User>>post(Api.USER_LOGIN)
                .tag(this)
                .params(params)
                .execute(new ApiCallback<ApiHttpResult<User>>(this, true) {
                    @Override
                    public void onSuccessData(Response<ApiHttpResult<User>> response, ApiHttpResult<User> result) {
                        // The stored password is the same lowercase MD5 digest that was sent.
                        result.getData().setPwd(EncryptUtils.encryptMD5ToString("123456").toLowerCase());
                        // Area 1 is saved so the next login screen preselects it.
                        SPUtils.getInstance().put("login_user_area", 1);
                        saveLoginResult(result.getData());
                    }

                    @Override
                    protected void onApiError(Response<ApiHttpResult<User>> response, ApiException e) {
                        showTipDialog(e.getMessage());
                    }
                });

    }

    //登录
    public void attemptLogin(View v) {

        String phone = etUsername.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        // Only emptiness is checked here; any other phone and password go to the server.
        if (StringUtils.isEmpty(phone)) {
            etUsername.requestFocus();
            showTipDialog(getString(R.string.msg_phone_format_error));
            return;
        } else if (StringUtils.isEmpty(pwd)) {
            etPwd.requestFocus();
            showTipDialog("密码格式不正确");
            return;
        }

        //登录接口
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        // The password leaves the device only as a lowercase MD5 hex digest.
        params.put("password", EncryptUtils.encryptMD5ToString(pwd).toLowerCase());
        params.put("areaid", areaId + "");
        OkGo.<ApiHttpResult<User>>post(Api.USER_LOGIN)
                .tag(this)
                .params(params)
                .execute(new ApiCallback<ApiHttpResult<User>>(this, true) {
                    @Override
                    public void onSuccessData(Response<ApiHttpResult<User>> response, ApiHttpResult<User> result) {
                        User user = result.getData();
                        user.setPwd(EncryptUtils.encryptMD5ToString(pwd).toLowerCase());
                        // The area in use is saved so it is preselected next time.
                        SPUtils.getInstance().put("login_user_area", areaId);

                        boolean needfix = result.isNeedfix();
                        //判断是否新设备登录
                        if (DeviceUtils.getAndroidID().equalsIgnoreCase(result.getData().getDeviceid())) {//旧设备
                            if (needfix) {//需要设置新密码
                                Router.build("PwdSet")
                                        .with("user", user)
                                        .with("type", "PwdSet")
                                        .with("needfix", needfix)
                                        .requestCode(AppRequestCode.USER_PWD_SET)
                                        .go(LoginActivity.this);
                            } else {//登录成功
                                saveLoginResult(result.getData());
                            }
                        } else {//新设备
                            //进行设备验证
                            Router.build("SmsVerify")
                                    .with("user", user)
                                    .with("needfix", needfix)
                                    .with("areaid", areaId + "")
                                    .requestCode(AppRequestCode.USER_SMS_VERIFY)
                                    .go(LoginActivity.this);
                        }
                    }

                    @Override
                    protected void onApiError(Response<ApiHttpResult<User>> response, ApiException e) {
                        showTipDialog(e.getMessage());
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the SmsVerify or PwdSet requests is handled here; everything else
        // goes to the superclass.
        if (resultCode == Activity.RESULT_OK && (requestCode == AppRequestCode.USER_SMS_VERIFY || requestCode == AppRequestCode.USER_PWD_SET)) {
            finishActivity(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
