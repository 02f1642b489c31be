/*
 * Groups string constants: the crash-reporting app ID passed to Bugly in App.onCreate, and
 * view-mode names.
 */
package com.renrolix.xquick;

public interface Const {

    interface Cfg {
        String BUGLY_APPID = "YOUR_BUGLY_APPID";
    }

    interface ViewType {
        String ADD = "ADD";
        String EDIT = "EDIT";
        String VIEW = "VIEW";
        String AUDIT = "AUDIT";
    }

}
