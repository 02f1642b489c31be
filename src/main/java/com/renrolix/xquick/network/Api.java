/*
 * Server endpoint URLs used by the network calls. Most are built by adding a path to the base
 * address that App.getInstance().getApi() returns. They are static final fields, so each is
 * computed once, when the class is first used. App's instance and its api value must therefore be
 * ready before any code touches Api. Changing the base address later does not change these
 * constants.
 */
package com.renrolix.xquick.network;

import com.renrolix.xquick.App;

/**
 * 接口
 */
public class Api {
    public static final String SERVER_API = "https://server.example/";

    public static final String SERVER_API_YP = "http://ypapp.cnnb.com.cn/";
    /**
     * Built on SERVER_API_YP rather than the configurable base address.
     */
    public static final String YP_NEWS_PAGE = SERVER_API_YP + "yongpai-news/api/news/search_page";
    public static final String FILES_UPLOAD = "https://files.server.example/NAS/api/upload";
    /**
     * Is read during static initialisation, so a null App instance here would make class loading
     * fail.
     */
    private static String getApi() {
        return App.getInstance().getApi();
    }

    /**
     * The parameter or header name under which the login token is sent.
     */
    public static final String TOKEN_KEY = "token";

    /**
     * 登录
     */
    public static final String USER_LOGIN = getApi() + "AiLogistics/api/public/login";
    /**
     * 退出登录
     */
    public static final String USER_LOGOUT = getApi() + "AiLogistics/api/public/login/logout";
    /**
     * 验证手机号
     */
    public static final String USER_CHECK_MOBILE = getApi() + "AiLogistics/api/public/login/checkmobile";
    /**
     * 获取用户信息
     */
    public static final String USER_INFO = getApi() + "AiLogistics/api/private/mysetting/getuserinfo";

    /**
     * 修改用户信息
     */
    public static final String USER_EDIT = getApi() + "AiLogistics/api/private/mysetting/updateuser";
    /**
     * 校验token
     */
    public static final String USER_CHECK_TOKEN = getApi() + "AiLogistics/api/private/mysetting/checktoken";
    /**
     * 发送短信
     */
    public static final String USER_SEND_SMS = getApi() + "AiLogistics/api/public/sms/sendvalidatecode";
    /**
     * 验证短信
     */
    public static final String USER_CHECK_SMS = getApi() + "AiLogistics/api/public/sms/checkvalidatecode";
    /**
     * 修改密码
     */
    public static final String USER_UPD_PWD = getApi() + "AiLogistics/api/private/mysetting/updatepassword";

    /**
     * 重置密码
     */
    public static final String USER_RESET_PWD = getApi() + "AiLogistics/api/public/login/changepassword";
    /**
     * 获取业务区域
     */
    public static final String USER_GET_AREA = getApi() + "AiLogistics/api/public/app/getareas";

    /**
     * Called by AppsFragment to load the grouped apps; APPS_LIST_MY points at the same path.
     */
    public static final String APPS_LIST = getApi() + "AiLogistics/api/private/mysetting/getmyplugin";

    public static final String APPS_LIST_MY = getApi() + "AiLogistics/api/private/mysetting/getmyplugin";

    //设置首页应用
    public static final String APPS_LIST_INDEX_SET = getApi() + "AiLogistics/api/private/mysetting/setshouyeplugin";

    //首页应用
    public static final String APPS_LIST_INDEX = getApi() + "AiLogistics/api/private/mysetting/getshouyeplugin";

    /**
     * 走访信息
     */
    public static final String DYNAMIC_LIST = getApi() + "Protect/api/private/visitor/getls";

    /**
     * 轮播
     */
    public static final String BANNER_LIST = getApi() + "JW/api/private/journalism/getJournalismList";
    /**
     * Is built on the same service path as BANNER_LIST, but with the notice list endpoint.
     */
    public static final String DYNAMIC_LIST_INDEX = getApi() + "JW/api/private/notice/getNoticeList";

    /**
     * 获取版本信息
     */
    public static final String APP_VERSION = getApi() + "AiLogistics/api/public/app/getversion";

    /**
     * 使用说明文档
     */
    public static final String H5_USEAGE = getApi() + "WebHtml/appDesc.html";

    /**
     * 余额查询
     */
    public static final String H5_BALANCE = getApi() + "WebHtml/dc/myBalance.html";

    /**
     * 余额查询-入账信息
     */
    public static final String H5_BALANCE_DETAIL = getApi() + "WebHtml/dc/custom.html";

}
