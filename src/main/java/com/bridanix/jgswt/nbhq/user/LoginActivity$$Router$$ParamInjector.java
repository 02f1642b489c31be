/*
 * Copies the "routeRequest" parcelable from LoginActivity's launch extras into its routeRequest
 * field; LoginInterceptor puts it there when it redirects.
 */
package com.bridanix.jgswt.nbhq.user;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.template.ParamInjector;

/**
 * Auto-generated file. Do not modify!
 */
@SuppressWarnings("unchecked")
public class LoginActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object _obj) {
        LoginActivity _host = (LoginActivity) _obj;
        _host.routeRequest = (RouteRequest) _host.getIntent().getExtras().getParcelable("routeRequest");
    }
}
