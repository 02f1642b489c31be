/*
 * Integer request codes added to the base RequestCode set, numbered from 0x2001 upward.
 */
package com.renrolix.xquick;

import com.renrolix.backbone.RequestCode;

public interface AppRequestCode extends RequestCode {
    int USER_SMS_VERIFY = 0x2001;
    int USER_PWD_SET = 0x2002;
    int INDEX_APPS_SETTINGS = 0x2003;
    int SCANNER = 0x2004;

}
