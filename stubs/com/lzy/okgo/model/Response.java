// Stand-in for the OkGo HTTP library (not served in the version the app calls): a request's result.
package com.lzy.okgo.model;

/** The converted body, or the exception that stopped the request. */
public class Response<T> {
    /**
     * OkGo's Response also gives the HTTP code, message, headers and raw call; this stub keeps
     * only body, exception and fromCache.
     */
    private final T body;
    private final Throwable exception;
    private final boolean fromCache;

    public Response(T body, Throwable exception, boolean fromCache) {
        this.body = body;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
