// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): route builder.
package com.chenenyu.router;

import android.content.Context;
import android.support.v4.app.Fragment;

/** A route being built by Router.build(path). */
public interface IRouter {
    /** Puts a String, Boolean, Integer, Long, Parcelable or Serializable into the extras. */
    IRouter with(String key, Object value);

    /** Opens the activity for a result when code >= 0. */
    IRouter requestCode(int code);

    void go(Context context);

    void go(Fragment fragment);

    /** A new instance of the routed support Fragment, the extras as its arguments. */
    Object getFragment(Object host);

    RouteRequest getRequest();
}
