/*
 * Lets the logged-in user replace their avatar: it shows the stored user's name, mobile and
 * avatar, uploads a cropped photo as a multipart file, keeps the returned URL in img_file and, on
 * submit, posts only that URL to the user-edit endpoint. An upload must succeed before submitting,
 * because img_file is set only in the upload callback; a successful edit sets RESULT_OK so the
 * caller can reload.
 */
package com.bridanix.jgswt.nbhq.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.App;
import com.renrolix.xquick.base.FormActivity;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;
import com.bridanix.jgswt.nbhq.common.FileUpload;

import java.io.File;

@Route(value = "ProfileEdit", interceptors = {"Login"})
public class ProfileEditActivity extends FormActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_item1)
    EditText etItem1;
    @BindView(R.id.et_item2)
    EditText etItem2;

    private User user;
    // URL returned by the file upload; stays null until an upload succeeds, which is what
    // attemptSubmit checks.
    String img_file;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_edit;
    }

    @Override
    protected void onConfig(Bundle savedInstanceState) {
        super.onConfig(savedInstanceState);
        showToolbar = true;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        setTitle("个人资料");

        // Read once here, so fillViews shows this copy and later changes to the stored user appear
        // only when the screen is reopened.
        user = App.getInstance().getLoginUser();
        fillViews();
    }

    private void fillViews() {
        etItem1.setText(user.getUsername());
        etItem2.setText(user.getMobile());
        loadImage(ivAvatar, user.getImg_file(), R.mipmap.ic_photo_add, R.mipmap.ic_photo_add);
    }

    @Override
    protected void onPhotoCropCompressSuccess(int reqCode, String path, File file) {
        OkGo.<ApiHttpResult<FileUpload>>post("https://files.portal.example/NAS/api/upload")//
                .params("file", file)
                .isMultipart(true)
                .tag(this)//
                .execute(new ApiCallback<ApiHttpResult<FileUpload>>(this, true) {
                    @Override
                    protected void onSuccessData(Response<ApiHttpResult<FileUpload>> response, ApiHttpResult<FileUpload> result) {
                        // The server URL is what gets submitted, while the local cropped file is
                        // shown so the preview appears without fetching it back.
                        img_file = result.getData().getUrl();
                        loadImage(ivAvatar, file, R.mipmap.ic_photo_add, R.mipmap.ic_photo_add);
                    }
                });
    }

    public void attemptSubmit(View v) {
        // Only the avatar is checked and sent; the text in etItem1 and etItem2 is not read, so
        // with no uploaded photo a tip dialog appears and nothing is posted.
        if (ObjectUtils.isEmpty(img_file)) {
            showTipDialog("请选择要修改的头像照片");
            return;
        }
        OkGo.<ApiHttpResult>post(Api.USER_EDIT)//
                .params("img_file", img_file)//
                .tag(this)//
                .execute(new ApiCallback<ApiHttpResult>(this, true) {
                    @Override
                    protected void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult result) {
                        // Set before the dialog so the caller, ProfileFragment waiting on request
                        // code 301, gets RESULT_OK once finish runs.
                        setResult(RESULT_OK);
                        showMessageDialog("更新成功", (dialog, which) -> finish());
                    }
                });
    }
}
