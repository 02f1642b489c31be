/*
 * Unchecked exception that carries an integer error code next to its message, read back with
 * getCode.
 */
package com.renrolix.backbone.network;

/**
 * 带错误码的异常
 */
public class BoneException extends RuntimeException {
    private final int code;

    public BoneException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
