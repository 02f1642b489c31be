/*
 * Runs an SMS check for a user handed in by the router: the phone field is filled from that user
 * and locked, a code can be requested, and the typed code is sent to the server. A missing user
 * shows an error dialog that closes the screen, and view setup is skipped. A successful send
 * disables the send button and starts a 60-second countdown that enables it again. A passed check
 * either opens the PwdSet route and closes this screen when needfix is set, or saves the user as
 * the login result.
 */
package com.bridanix.jgswt.nbhq.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.xquick.AppRequestCode;
import com.renrolix.xquick.base.AppBaseActivity;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route(value = "SmsVerify")
public class SmsVerifyActivity extends AppBaseActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_sms_code)
    SuperButton btnSmsCode;

    /**
     * Filled from the intent extras by the router's param injector; onSetup closes the screen when
     * it is empty.
     */
    @InjectParam
    User user;
    /**
     * When true, a passed check leads to password setting instead of saving the login.
     */
    @InjectParam
    boolean needfix = false;
    /**
     * Sent unchanged with both the send and the check requests.
     */
    @InjectParam
    String areaid;

    /**
     * Created only in initViews, so it stays null when onSetup returns early; onDestroy checks for
     * that.
     */
    CountDownTimer smsTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.sms_verify;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);

        setTitle("登录验证");

        // Returning here leaves the fields without listeners and smsTimer null.
        if (ObjectUtils.isEmpty(user)) {
            showMessageDialog("参数错误", (dialog, which) -> {
                finish();
            });
            return;
        }

        registerSoftInputChanged();
        initViews();
    }

    private void initViews() {
        etUsername.setText(user.getMobile());
        // A null key listener makes the field read-only, so the user's mobile is the number that
        // gets sent.
        etUsername.setKeyListener(null);

        // Returns true for every action, so all editor actions on this field are consumed; focus
        // moves only on Next.
        etUsername.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_NEXT) {
                etPwd.requestFocus();
            }
            return true;
        });

        // Done submits the code; other actions return false and get default handling.
        etPwd.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                this.attemptLogin(textView);
                return true;
            }
            return false;
        });

        // 60000 ms in total, ticking every 1000 ms; with 45500 ms left, integer division shows 45
        // in the button text.
        smsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips button updates once the activity is finishing.
                if (!SmsVerifyActivity.this.isFinishing()) {
                    btnSmsCode.setText(getString(R.string.sms_receive_msg, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                btnSmsCode.setEnabled(true);
                btnSmsCode.setText(R.string.sms_resend);
            }
        };
    }

    /**
     * 发送短信验证码
     */
    public void attemptSendSms(View view) {
        // Only emptiness is tested, which with the locked field happens only when the user has no
        // mobile.
        String phone = etUsername.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            etUsername.requestFocus();
            showTipDialog(getString(R.string.msg_phone_format_error));
            return;
        }

        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("areaid", areaid);

        // The button is disabled and the countdown started only on success, so a failed send
        // leaves the button usable.
        OkGo.<ApiHttpResult>post(Api.USER_SEND_SMS)
                .tag(this)
                .params(params)
                .execute(new ApiCallback<ApiHttpResult>(this, true) {
                    @Override
                    public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult data) {
                        showTipDialog("验证码已发送", 2);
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

    /**
     * Checks the phone and then the code, focusing the first empty field and showing its message,
     * before posting mobile, code and areaid.
     */
    public void attemptLogin(View view) {
        String phone = etUsername.getText().toString().trim();
        String code = etPwd.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            etUsername.requestFocus();
            showTipDialog(getString(R.string.msg_phone_format_error));
            return;
        }

        if (StringUtils.isEmpty(code)) {
            etPwd.requestFocus();
            showTipDialog("验证码不能为空");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("areaid", areaid);

        OkGo.<ApiHttpResult>post(Api.USER_CHECK_SMS)
                .tag(this)
                .params(params)
                .execute(new ApiCallback<ApiHttpResult>(this, true) {
                    @Override
                    public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult data) {
                        // Acts on the user from the extras; the response data is not read.
                        if (needfix) {
                            // Passes user, type and needfix to the PwdSet route with USER_PWD_SET
                            // as the request code, then closes this screen.
                            Router.build("PwdSet")
                                    .with("user", user)
                                    .with("type", "PwdSet")
                                    .with("needfix", needfix)
                                    .requestCode(AppRequestCode.USER_PWD_SET)
                                    .go(SmsVerifyActivity.this);
                            finish();
                        } else {
                            // Hands the same user to the base class's login-result handling.
                            saveLoginResult(user);
                        }
                    }

                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result from the SMS check or the password set closes the chain through
        // finishActivity; anything else goes to the base class.
        if (resultCode == RESULT_OK &&
                (requestCode == AppRequestCode.USER_SMS_VERIFY || requestCode == AppRequestCode.USER_PWD_SET)) {
            finishActivity(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would otherwise update btnSmsCode after the screen is
        // destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }
}
