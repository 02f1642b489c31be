/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.bridanix.jgswt.nbhq;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bridanix.jgswt.nbhq.permission.JPUSH_MESSAGE";
    }
}
