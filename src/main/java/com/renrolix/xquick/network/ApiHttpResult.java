/*
 * Common response envelope parsed by ApiCallback; only code 200 counts as success, and any other
 * code becomes an ApiException.
 */
package com.renrolix.xquick.network;

import lombok.Data;

/**
 * 接口返回结果：code 200 为成功，data 为数据
 */
@Data
public class ApiHttpResult<T> {
    private int code;
    private String msg;
    private T data;
    /**
     * 登录时表示需要设置新密码
     */
    private boolean needfix;

    public boolean isSuccess() {
        return code == 200;
    }
}
