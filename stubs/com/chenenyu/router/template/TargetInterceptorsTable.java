// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): target interceptors template.
package com.chenenyu.router.template;

import java.util.Map;

/** Fills target class -> names of the interceptors that guard it. */
public interface TargetInterceptorsTable {
    void handle(Map<Class<?>, String[]> map);
}
