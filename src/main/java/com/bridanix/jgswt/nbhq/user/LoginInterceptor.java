/*
 * Lets a route through when a user is logged in. Otherwise it starts the Login route with request
 * code 300, carrying the held-back request as "routeRequest".
 */
package com.bridanix.jgswt.nbhq.user;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteResponse;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.route.BaseRouteInterceptor;
import com.renrolix.xquick.App;

/**
 * 路由登录拦截器
 */
@Interceptor("Login")
public class LoginInterceptor
        extends BaseRouteInterceptor {

    @Override
    public RouteResponse intercept(RouteInterceptor.Chain chain) {
        if (App.getInstance().isUserLogin()) {
            return chain.process();
        } else {
            routerGo(Router.build("Login")
                    .with("routeRequest", chain.getRequest())
                    .requestCode(300), chain);
            // Ends the chain here, so the original target is not opened.
            return chain.intercept();
        }
    }
}
