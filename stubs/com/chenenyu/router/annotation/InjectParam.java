// Stand-in for the router library com.chenenyu.router (not served in the version the app calls): injected extra.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field filled from the extras by the class's X$$Router$$ParamInjector; key defaults to the field name. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectParam {
    String key() default "";
}
