/*
 * Opens a link in whichever app handles ACTION_VIEW for it and returns whether an activity was
 * started. A null context or an empty link returns false at once. A link that no app can handle
 * shows a short toast and returns false.
 */
package com.renrolix.backbone.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 用系统浏览器打开链接
 */
public class BrowserUtils {

    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开链接的应用", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
