/*
 * Serves two routes with one screen: PwdSet sets a new password for a User handed in by the
 * caller, and PwdChange changes the logged-in user's password given the old one. The type field,
 * defaulting to PwdSet, picks the title and hides the old-password row during setup, and picks the
 * request again in attemptSubmit. Both modes post lowercase MD5 hashes to the same update
 * endpoint. On success PwdChange saves the updated login user and closes after a dialog, while
 * PwdSet hands its user to saveLoginResult.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.xquick.App;
import com.renrolix.xquick.base.AppBaseActivity;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route({"PwdSet", "PwdChange"})
public class PwdSetActivity extends AppBaseActivity {
    // Compared case-insensitively; a value matching neither route leaves the default title and
    // makes attemptSubmit send nothing after validation.
    @InjectParam
    String type = "PwdSet";

    @InjectParam
    User user;

    @InjectParam
    boolean needfix;

    @BindView(R.id.et_item1)
    EditText et_item1;
    @BindView(R.id.view_item1)
    View view_item1;
    @BindView(R.id.divider_item1)
    View divider_item1;

    @BindView(R.id.et_item2)
    EditText et_item2;

    @BindView(R.id.et_item3)
    EditText et_item3;

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        if ("PwdSet".equalsIgnoreCase(type)) {
            setTitle("设置新密码");
            // PwdSet needs the passed user for its token and stored password, so without it the
            // screen only offers to close; returning here also skips initViews, leaving the fields
            // without editor listeners.
            if (ObjectUtils.isEmpty(user)) {
                showMessageDialog("参数错误", (dialog, which) -> finish());
                return;
            }
            // PwdSet never reads an old password, so its input row and divider are hidden.
            view_item1.setVisibility(View.GONE);
            divider_item1.setVisibility(View.GONE);
        } else if ("PwdChange".equalsIgnoreCase(type)) {
            setTitle("修改密码");
        }
        registerSoftInputChanged();
        initViews();
    }

    private void initViews() {
        // Next moves focus from the old-password field to the new one and then to the
        // confirmation; these two listeners return true for every action, consuming the others.
        et_item1.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                et_item2.requestFocus();
            }
            return true;
        });
        et_item2.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                et_item3.requestFocus();
            }
            return true;
        });
        // Only Done on the confirmation field submits; other actions return false for default
        // handling.
        et_item3.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptSubmit(v);
                return true;
            }
            return false;
        });
    }

    // New-password checks run first in both modes; the old password is required only for
    // PwdChange, so in PwdSet its hidden field is never checked.
    public void attemptSubmit(View view) {
        String oldPwd = et_item1.getText().toString().trim();
        String newpwd = et_item2.getText().toString().trim();
        String newpwd2 = et_item3.getText().toString().trim();
        if (StringUtils.isEmpty(newpwd) || StringUtils.isEmpty(newpwd2)) {
            showTipDialog("新密码不能为空");
            return;
        } else if (!newpwd.equals(newpwd2)) {
            showTipDialog("两次输入新密码不一致");
            return;
        }
        if ("PwdChange".equalsIgnoreCase(type)) {
            if (StringUtils.isEmpty(oldPwd)) {
                showTipDialog("原密码不能为空");
                return;
            }
            HttpParams params = new HttpParams();
            // PwdChange identifies the account by the logged-in user's id and proves it with the
            // hash of the typed old password.
            params.put("userId", App.getInstance().getLoginUser().getId());
            params.put("newpassword", EncryptUtils.encryptMD5ToString(newpwd).toLowerCase());
            params.put("oldpassword", EncryptUtils.encryptMD5ToString(oldPwd).toLowerCase());
            OkGo.<ApiHttpResult>post(Api.USER_UPD_PWD).tag(this)
                    .params(params).execute(new ApiCallback<ApiHttpResult>(this, true) {
                @Override
                public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult apiResult) {
                    // The stored login user gets the new hash and is saved, keeping the local copy
                    // in step with the password the server now holds.
                    User user = App.getInstance().getLoginUser();
                    user.setPwd(EncryptUtils.encryptMD5ToString(newpwd).toLowerCase());
                    App.getInstance().saveUser(user);
                    showMessageDialog("密码修改成功", (dialog, which) -> {
                        finish();
                    });
                }

                @Override
                protected void onApiError(Response<ApiHttpResult> response, ApiException e) {
                    showTipDialog(e.getMessage());
                }
            });
        } else if ("PwdSet".equalsIgnoreCase(type)) {
            HttpParams params = new HttpParams();
            // PwdSet authenticates with the passed user's token and sends that user's stored pwd
            // unchanged as oldpassword, because no old password is typed in this mode.
            params.put("token", user.getToken());
            params.put("newpassword", EncryptUtils.encryptMD5ToString(newpwd).toLowerCase());
            params.put("oldpassword", user.getPwd());
            OkGo.<ApiHttpResult>post(Api.USER_UPD_PWD).tag(this)
                    .params(params).execute(new ApiCallback<ApiHttpResult>(this, true) {
                @Override
                public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult apiResult) {
                    // Updating pwd before saveLoginResult means the saved login carries the new
                    // hash.
                    user.setPwd(EncryptUtils.encryptMD5ToString(newpwd).toLowerCase());
                    saveLoginResult(user);
                }

                @Override
                protected void onApiError(Response<ApiHttpResult> response, ApiException e) {
                    showTipDialog(e.getMessage());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pwd_set;
    }
}
