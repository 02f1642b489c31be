/*
 * Base for form screens that let the user pick one photo from the album, optionally crop it, then
 * compress it and pass the file to a subclass hook. onPhotoClick and onCropPhotoClick open the
 * album under different request codes. onActivityResult either compresses a plain pick at once or
 * sends a crop pick to the crop screen. The crop result comes back under its own code and is then
 * compressed. On success, compression calls onPhotoCompressSuccess or onPhotoCropCompressSuccess;
 * on failure it shows a tip dialog.
 */
package com.renrolix.xquick.base;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.renrolix.backbone.RequestCode;
import com.renrolix.xquick.photopicker.GlideEngine;
import com.renrolix.xquick.photopicker.UCropUtils;
import com.bridanix.jgswt.nbhq.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.MessageBody;
import top.zibin.luban.OnCompressListener;

/**
 * 表单页面基类：选择照片（可裁剪），压缩后交给子类
 */
public abstract class FormActivity extends AppBaseActivity {
    @Nullable
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @Nullable
    @BindView(R.id.iv_crop_photo)
    ImageView ivCropPhoto;
    @Nullable
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @Nullable
    @BindView(R.id.btn_submit)
    View btnSubmit;

    /**
     * 从相册选择照片，压缩后回调 onPhotoCompressSuccess
     */
    public void onPhotoClick(View view) {
        runOnUiThread(() -> openAlbum(RequestCode.ALBUM));
    }

    /**
     * 从相册选择照片并裁剪，压缩后回调 onPhotoCropCompressSuccess
     */
    public void onCropPhotoClick(View view) {
        runOnUiThread(() -> openAlbum(RequestCode.ALBUM_CROP));
    }

    /**
     * A count of 1 means at most one path returns, and only the first path is read.
     */
    private void openAlbum(int requestCode) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(1)
                .start(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or a result without data, ends here and neither hook runs.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RequestCode.ALBUM || requestCode == RequestCode.ALBUM_CROP) {
            List<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
            if (paths == null || paths.isEmpty()) {
                return;
            }
            // ALBUM compresses the picked file directly; ALBUM_CROP starts the crop, whose result
            // arrives later under RequestCode.CROP and is handled in the branch below.
            if (requestCode == RequestCode.ALBUM) {
                compress(requestCode, paths.get(0), false);
            } else {
                // A time-stamped name in the cache directory gives each crop its own output file.
                File dest = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                UCropUtils.initUCrop(this, RequestCode.CROP, Uri.fromFile(new File(paths.get(0))), Uri.fromFile(dest), true);
            }
        } else if (requestCode == RequestCode.CROP) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                // The crop hook receives RequestCode.CROP as its request code, not ALBUM_CROP.
                compress(requestCode, output.getPath(), true);
            }
        }
    }

    private void compress(int requestCode, String path, boolean cropped) {
        // Luban leaves files under 100 KB uncompressed; compression runs asynchronously and
        // reports back through the listener.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MessageBody body) {
                        // cropped decides which hook runs. Both hooks get the path that was loaded
                        // and the compressed file.
                        if (cropped) {
                            onPhotoCropCompressSuccess(requestCode, body.getRawPath(), body.getResult());
                        } else {
                            onPhotoCompressSuccess(requestCode, body.getRawPath(), body.getResult());
                        }
                    }

                    @Override
                    public void onError(MessageBody body) {
                        showTipDialog("图片压缩失败");
                    }
                })
                .launch();
    }

    /**
     * Empty by default; a subclass overrides the hook that matches the button its layout uses.
     */
    protected void onPhotoCompressSuccess(int requestCode, String originalPath, File compressedFile) {
    }

    protected void onPhotoCropCompressSuccess(int requestCode, String path, File file) {
    }
}
