/*
 * Carries a numeric code and message up through BoneException; isUnauthorized treats code 401 as
 * an unauthorized failure.
 */
package com.renrolix.backbone.network;

public class ApiException extends BoneException {

    public ApiException(int code, String message) {
        super(code, message);
    }

    public boolean isUnauthorized() {
        return getCode() == 401;
    }
}
