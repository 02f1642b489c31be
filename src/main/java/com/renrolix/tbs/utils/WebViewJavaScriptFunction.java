/*
 * One-method callback that hands a string tag to its implementer.
 */
package com.renrolix.tbs.utils;

/**
 * H5 与Android交互接口
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
