package com.renrolix.backbone;

/**
 * 页面请求码，app 自己的请求码在 0x2000 段
 */
public interface RequestCode {
    /** 相册选图 */
    int ALBUM = 0x1001;
    /** 相册选图后裁剪 */
    int ALBUM_CROP = 0x1002;
    /** 裁剪 */
    int CROP = 0x1003;
}
