// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): route table template.
package com.chenenyu.router.template;

import java.util.Map;

/** Fills route name -> target class. */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
