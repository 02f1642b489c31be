// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): interceptor table template.
package com.chenenyu.router.template;

import com.chenenyu.router.RouteInterceptor;

import java.util.Map;

/** Fills interceptor name -> interceptor class. */
public interface InterceptorTable {
    void handle(Map<String, Class<? extends RouteInterceptor>> map);
}
