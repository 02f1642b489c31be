/*
 * Runs a password-reset screen where the user enters a phone number, requests an SMS code, then
 * types a new password twice plus the code and submits. Requesting a code first posts the number
 * and areaid to a mobile-check endpoint; only on its success are the same parameters posted to the
 * SMS endpoint, which disables the code button and starts a 60-second countdown that re-enables
 * it. Submitting validates the fields, posts the MD5 hash of the new password with the code, and
 * closes the screen once the success dialog is dismissed. The countdown timer is created during
 * setup and cancelled in onDestroy.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.xquick.base.AppBaseActivity;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route("PwdForget")
public class PwdForgetActivity extends AppBaseActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_newpwd)
    EditText et_newpwd;
    @BindView(R.id.et_newpwd2)
    EditText et_newpwd2;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_sms_code)
    SuperButton btnSmsCode;

    @InjectParam
    String areaid;

    CountDownTimer smsTimer;

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        setTitle("忘记密码");
        registerSoftInputChanged();
        // initViews creates smsTimer, which attemptSendSms starts and onDestroy cancels, so it
        // must run during setup.
        initViews();
    }

    private void initViews() {
        // Next on each field moves focus down the chain username, new password, confirm password,
        // code; these listeners return true for every action, so other actions are consumed and do
        // nothing.
        etUsername.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                et_newpwd.requestFocus();
            }
            return true;
        });
        et_newpwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                et_newpwd2.requestFocus();
            }
            return true;
        });
        et_newpwd2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etPwd.requestFocus();
            }
            return true;
        });
        // Only Done on the code field submits; returning false for any other action leaves it to
        // the default handling.
        etPwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptSubmit(v);
                return true;
            }
            return false;
        });

        // 60000 ms in total with 1000 ms ticks shows a whole-second countdown on the button; for
        // example, 45000 ms remaining displays 45.
        smsTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive while the activity is closing, so the button text is
                // updated only while it is not finishing.
                if (!isFinishing()) {
                    btnSmsCode.setText(getString(R.string.sms_receive_msg, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the button that a successful send disabled and switches its label to
                // the resend text.
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText(R.string.sms_resend);
            }
        };

    }

    /**
     * Only emptiness of the trimmed number is checked locally; any non-empty text is sent and
     * judged by the server, whose error message is shown on failure.
     */
    public void attemptSendSms(View view) {
        String mobile = etUsername.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            etUsername.requestFocus();
            showTipDialog(getString(R.string.msg_phone_format_error));
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("areaid", areaid);
        // The SMS request is nested in this request's success callback, so a number the check
        // endpoint rejects never gets a code; both requests share the same params object.
        OkGo.<ApiHttpResult>post(Api.USER_CHECK_MOBILE).tag(this)
                .params(params).execute(new ApiCallback<ApiHttpResult>(this, true) {
            @Override
            public void onSuccess(Response<ApiHttpResult> response) {
                // Inside the anonymous callback, tag(this) refers to that callback rather than the
                // activity, so this request carries a different tag from the outer one.
                OkGo.<ApiHttpResult>post(Api.USER_SEND_SMS).tag(this)
                        .params(params).execute(new ApiCallback<ApiHttpResult>(PwdForgetActivity.this, true) {
                    @Override
                    public void onSuccess(Response<ApiHttpResult> response) {
                        showTipDialog("验证码已发送", 2);
                        // Keeping the button disabled until the timer's onFinish blocks a second
                        // send during the countdown.
                        btnSmsCode.setEnabled(false);
                        smsTimer.start();
                        etPwd.requestFocus();
                    }

                    @Override
                    protected void onApiError(Response<ApiHttpResult> response, ApiException e) {
                        showTipDialog(e.getMessage());
                    }
                });
            }

            @Override
            protected void onApiError(Response<ApiHttpResult> response, ApiException e) {
                showTipDialog(e.getMessage());
            }
        });
    }

    /**
     * Checks run in the order number, code, both new passwords present, passwords equal; the first
     * failure focuses the relevant field, shows a tip and returns, so only one error appears per
     * attempt.
     */
    public void attemptSubmit(View view) {
        String mobile = etUsername.getText().toString().trim();
        String newPwd = et_newpwd.getText().toString().trim();
        String newpwd2 = et_newpwd2.getText().toString().trim();
        String code = etPwd.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            etUsername.requestFocus();
            showTipDialog(getString(R.string.msg_phone_format_error));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            etPwd.requestFocus();
            showTipDialog("验证码不能为空");
            return;
        }
        if (StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(newpwd2)) {
            et_newpwd.requestFocus();
            showTipDialog("新密码不能为空");
            return;
        } else {
            if (!newPwd.equals(newpwd2)) {
                et_newpwd2.requestFocus();
                showTipDialog("两次输入新密码不一致");
                return;
            }
        }
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        // The new password leaves the device only as a lowercase hex MD5 digest.
        params.put("password", EncryptUtils.encryptMD5ToString(newPwd).toLowerCase());
        params.put("code", code);
        params.put("areaid", areaid);
        OkGo.<ApiHttpResult>post(Api.USER_RESET_PWD).tag(this)
                .params(params).execute(new ApiCallback<ApiHttpResult>(this, true) {
            @Override
            public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult apiResult) {
                showMessageDialog("密码重置成功", (dialog, which) -> {
                    finish();
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching the button after destruction; the null
        // check covers an activity destroyed before initViews ran.
        if (smsTimer != null) smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pwd_forget;
    }

}
