/*
 * Carries a User in a package-private field, readable only within this package.
 */
package com.bridanix.jgswt.nbhq.user;

public class UserEvent {
    User user;

    public UserEvent(User user) {
        this.user = user;
    }
}
