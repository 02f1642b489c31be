// Stand-in for the OkGo HTTP library (not served in the version the app calls): request base over OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/** Collects url, params, tag and cache mode; execute() runs it on OkGo's OkHttpClient. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        if (httpParams != null) params.put(httpParams);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return (R) this;
    }

    /** The OkHttp request for url and params (without the tag). */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) callback.onStart(this);
        else main.post(() -> callback.onStart(this));

        // the body text is kept, not the object, so each delivery converts a fresh copy
        final Map<String, byte[]> cache = OkGo.getInstance().getCache();
        final String key = getClass().getSimpleName() + " " + url + " " + params;
        final boolean keep = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST;
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest().tag(tag).build());
        } catch (RuntimeException e) { // e.g. a malformed url
            deliver(main, null, callback, new Response<>(null, e, false), true);
            return;
        }
        final byte[] cached = keep ? cache.get(key) : null;
        if (cached != null) {
            try {
                T body = callback.convertResponse(new okhttp3.Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, cached)).build());
                deliver(main, call, callback, new Response<>(body, null, true), false);
            } catch (Throwable ignored) {
                // a kept body that no longer converts is skipped; the network answer follows
            }
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(main, call, callback, new Response<>(null, e, false), true);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                T body;
                try (okhttp3.Response response = raw) {
                    // Any answer outside 2xx becomes an error here, unlike OkGo 3, which treats
                    // only 404 and codes of 500 and above as errors and passes other codes, such
                    // as 401, to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + url);
                    }
                    byte[] bytes = response.body().bytes();
                    body = callback.convertResponse(response.newBuilder()
                            .body(ResponseBody.create(response.body().contentType(), bytes)).build());
                    if (keep && body != null) cache.put(key, bytes);
                } catch (Throwable e) {
                    deliver(main, call, callback, new Response<>(null, e, false), true);
                    return;
                }
                deliver(main, call, callback, new Response<>(body, null, false), true);
            }
        });
    }

    /** On the main thread, unless the call was cancelled: the result, then onFinish when last. */
    private static <T> void deliver(Handler main, Call call, Callback<T> callback, Response<T> response, boolean last) {
        main.post(() -> {
            if (call != null && call.isCanceled()) return;
            if (response.getException() != null) callback.onError(response);
            else if (response.isFromCache()) callback.onCacheSuccess(response);
            else callback.onSuccess(response);
            if (last) callback.onFinish();
        });
    }
}
