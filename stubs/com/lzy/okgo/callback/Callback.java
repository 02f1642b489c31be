// Stand-in for the OkGo HTTP library (not served in the version the app calls): request callback.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * convertResponse runs on the OkHttp thread; the others on the main thread: onStart, then
 * onCacheSuccess / onSuccess or onError, then onFinish.
 */
public interface Callback<T> {
    /**
     * OkGo's Callback also has uploadProgress and downloadProgress, which this stub lacks.
     */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
