// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): route interceptor.
package com.chenenyu.router;

import android.content.Context;

/** Runs before a guarded route opens; lets it through with chain.process() or stops it with chain.intercept(). */
public interface RouteInterceptor {
    RouteResponse intercept(Chain chain);

    interface Chain {
        RouteRequest getRequest();

        /** The caller: a Context or a support Fragment. */
        Object getSource();

        Context getContext();

        /** Hands on to the next interceptor, or opens the target after the last one. */
        RouteResponse process();

        /** Stops the route here. */
        RouteResponse intercept();
    }
}
