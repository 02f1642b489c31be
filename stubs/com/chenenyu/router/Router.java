// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): routes by name from the apt tables.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.chenenyu.router.template.InterceptorTable;
import com.chenenyu.router.template.ParamInjector;
import com.chenenyu.router.template.RouteTable;
import com.chenenyu.router.template.TargetInterceptorsTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens activities and makes fragments by route name. initialize() loads the tables generated
 * into com.chenenyu.router.apt; go() runs the interceptors named for the target, then starts it.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final String APT = "com.chenenyu.router.apt.";
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static final Map<String, Class<? extends RouteInterceptor>> INTERCEPTORS = new HashMap<>();
    private static final Map<Class<?>, String[]> TARGET_INTERCEPTORS = new HashMap<>();
    private static Context appContext;

    private Router() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        ROUTES.clear();
        INTERCEPTORS.clear();
        TARGET_INTERCEPTORS.clear();
        Object table = create(APT + "AppRouteTable");
        if (table != null) ((RouteTable) table).handle(ROUTES);
        table = create(APT + "AppInterceptorTable");
        if (table != null) ((InterceptorTable) table).handle(INTERCEPTORS);
        table = create(APT + "AppTargetInterceptorsTable");
        if (table != null) ((TargetInterceptorsTable) table).handle(TARGET_INTERCEPTORS);
    }

    public static IRouter build(String path) {
        return new Builder(path);
    }

    /** Runs host's X$$Router$$ParamInjector, when the class has one. */
    public static void injectParams(Object host) {
        Object injector = create(host.getClass().getName() + "$$Router$$ParamInjector");
        if (injector != null) ((ParamInjector) injector).inject(host);
    }

    /** A new instance of the named class, or null when there is no such class. */
    private static Object create(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    private static final class Builder implements IRouter {
        private final RouteRequest request;

        Builder(String path) {
            request = new RouteRequest(path);
        }

        @Override
        public IRouter with(String key, Object value) {
            Bundle b = request.getExtras();
            if (value == null || value instanceof String) b.putString(key, (String) value);
            else if (value instanceof Boolean) b.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) b.putInt(key, (Integer) value);
            else if (value instanceof Long) b.putLong(key, (Long) value);
            else if (value instanceof Parcelable) b.putParcelable(key, (Parcelable) value);
            else if (value instanceof Serializable) b.putSerializable(key, (Serializable) value);
            else throw new IllegalArgumentException("Unsupported extra " + key + ": " + value.getClass());
            return this;
        }

        @Override
        public IRouter requestCode(int code) {
            request.setRequestCode(code);
            return this;
        }

        @Override
        public RouteRequest getRequest() {
            return request;
        }

        @Override
        public void go(Context context) {
            route(context, context);
        }

        @Override
        public void go(Fragment fragment) {
            route(fragment, fragment.getActivity());
        }

        @Override
        public Object getFragment(Object host) {
            Class<?> target = ROUTES.get(request.getPath());
            // This stub can only create support Fragment targets, while the real getFragment also
            // creates framework android.app.Fragment targets.
            if (target == null || !Fragment.class.isAssignableFrom(target)) {
                throw new IllegalArgumentException("No fragment route: " + request.getPath());
            }
            try {
                Fragment fragment = (Fragment) target.newInstance();
                fragment.setArguments(new Bundle(request.getExtras()));
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + target.getName(), e);
            }
        }

        private RouteResponse route(Object source, Context context) {
            // This stub finds a route only by its exact name in the loaded table, while the real
            // library also resolves a path through its matchers, such as URI schemes.
            Class<?> target = ROUTES.get(request.getPath());
            if (context == null) context = appContext;
            if (target == null || context == null) {
                Log.w(TAG, "Cannot open route " + request.getPath());
                return new RouteResponse(RouteResponse.Status.FAILED);
            }
            List<RouteInterceptor> interceptors = new ArrayList<>();
            String[] names = TARGET_INTERCEPTORS.get(target);
            if (names != null) {
                for (String name : names) {
                    Class<? extends RouteInterceptor> c = INTERCEPTORS.get(name);
                    if (c == null) continue;
                    try {
                        interceptors.add(c.newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + c.getName(), e);
                    }
                }
            }
            return new Chain(source, context, target, interceptors, 0).process();
        }

        private final class Chain implements RouteInterceptor.Chain {
            private final Object source;
            private final Context context;
            private final Class<?> target;
            private final List<RouteInterceptor> interceptors;
            private final int index;

            Chain(Object source, Context context, Class<?> target, List<RouteInterceptor> interceptors, int index) {
                this.source = source;
                this.context = context;
                this.target = target;
                this.interceptors = interceptors;
                this.index = index;
            }

            @Override
            public RouteRequest getRequest() {
                return request;
            }

            @Override
            public Object getSource() {
                return source;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public RouteResponse process() {
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new Chain(source, context, target, interceptors, index + 1));
                }
                start();
                return new RouteResponse(RouteResponse.Status.SUCCEED);
            }

            @Override
            public RouteResponse intercept() {
                return new RouteResponse(RouteResponse.Status.INTERRUPTED);
            }

            private void start() {
                Intent intent = new Intent(context, target);
                intent.putExtras(request.getExtras()); // always leaves an extras Bundle, even an empty one
                int code = request.getRequestCode();
                if (source instanceof Fragment && ((Fragment) source).isAdded()) {
                    if (code >= 0) ((Fragment) source).startActivityForResult(intent, code);
                    else ((Fragment) source).startActivity(intent);
                } else if (context instanceof Activity) {
                    if (code >= 0) ((Activity) context).startActivityForResult(intent, code);
                    else context.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
}
