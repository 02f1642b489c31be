// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): injector template.
package com.chenenyu.router.template;

/** Implemented by the X$$Router$$ParamInjector classes; fills the host's fields from its extras. */
public interface ParamInjector {
    void inject(Object obj);
}
