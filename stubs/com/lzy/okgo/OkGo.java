// Stand-in for the OkGo HTTP library (not served in the version the app calls): entry point over OkHttp 3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Holds the OkHttpClient the requests run on and the in-memory cache of answer bodies. */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /**
     * The cache lives only in memory, so cached bodies are lost with the process; OkGo keeps its
     * cache in a database.
     */
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    private OkHttpClient client;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Starts a fresh process-like state: the body cache lives as long as the app. */
    public OkGo init(Application app) {
        cache.clear();
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** The last answer's body text per request key (method, url and params), for the cache mode. */
    public Map<String, byte[]> getCache() {
        return cache;
    }

    /** Cancels the queued and running calls made with this tag; they get no more callbacks. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
