/*
 * Base for router interceptors that adds routerGo, which starts a new route from whatever started
 * the intercepted one.
 */
package com.renrolix.backbone.route;

import android.support.v4.app.Fragment;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.RouteInterceptor;

/**
 * 路由拦截器基类
 */
public abstract class BaseRouteInterceptor implements RouteInterceptor {

    /**
     * 从被拦截路由的发起方打开另一个路由（请求码由 router 带上）
     */
    protected void routerGo(IRouter router, RouteInterceptor.Chain chain) {
        Object source = chain.getSource();
        // A Fragment source is passed as the Fragment, so the route starts from it; any other
        // source uses the chain's Context.
        if (source instanceof Fragment) {
            router.go((Fragment) source);
        } else {
            router.go(chain.getContext());
        }
    }
}
