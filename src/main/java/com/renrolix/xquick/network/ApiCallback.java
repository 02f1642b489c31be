/*
 * Callback for OkGo requests that parses the body with the shared Gson into the type argument of
 * the subclass. convertResponse turns a parsed ApiHttpResult whose code is not success into an
 * ApiException. OkGo then routes it to onError and on to onApiError instead of onSuccess. An
 * ApiHttpResult body always reaches onSuccessBodyData, and also reaches onSuccessData when its
 * data is present. Any other non-null body reaches only onSuccessData. With showLoading set and a
 * BaseActivity host, onStart shows a loading indicator and onFinish dismisses it.
 */
package com.renrolix.xquick.network;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.Router;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.backbone.utils.GsonUtils;
import com.renrolix.xquick.App;
import com.bridanix.jgswt.nbhq.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

/**
 * 接口回调：把返回内容按子类的泛型参数解析，成功交给 onSuccessBodyData / onSuccessData，失败交给 onApiError
 */
public class ApiCallback<T> extends AbsCallback<T> {
    /**
     * Each constructor sets either context or fragment, never both.
     */
    private Context context;
    private Fragment fragment;
    private boolean showLoading;

    public ApiCallback(Context context) {
        this(context, false);
    }

    public ApiCallback(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public ApiCallback(Fragment fragment) {
        this(fragment, false);
    }

    public ApiCallback(Fragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    /**
     * A detached fragment returns a null activity, so callers must allow for null here.
     */
    protected Context getContext() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return context;
    }

    private BaseActivity getBaseActivity() {
        Context ctx = getContext();
        return ctx instanceof BaseActivity ? (BaseActivity) ctx : null;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body is read as empty text, which GsonUtils turns into null; onSuccess then
        // reports that as an empty-data error.
        String text = body == null ? "" : body.string();
        T result = GsonUtils.fromJson(text, getDataType());
        // 接口失败不进 onSuccess（页面常重写 onSuccess），经 onError 交给 onApiError
        if (result instanceof ApiHttpResult && !((ApiHttpResult) result).isSuccess()) {
            throw new ApiException(((ApiHttpResult) result).getCode(), ((ApiHttpResult) result).getMsg());
        }
        return result;
    }

    /**
     * 子类（通常是匿名类）声明的泛型参数，取不到时按 ApiHttpResult 解析
     */
    private Type getDataType() {
        // Takes the first type argument of the runtime class's direct superclass. For new
        // ApiCallback<ApiHttpResult<ApiPageResult<String>>>(ctx) {} that argument is the full
        // nested type. A bare ApiCallback sees AbsCallback<T>, whose argument is the type variable
        // T, so it falls back to ApiHttpResult.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(arg instanceof TypeVariable)) {
                return arg;
            }
        }
        return ApiHttpResult.class;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        BaseActivity activity = getBaseActivity();
        if (showLoading && activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
        // Cached responses go down the same path as fresh ones.
        onSuccess(response);
    }

    @Override
    public void onSuccess(Response<T> response) {
        T body = response.body();
        if (body instanceof ApiHttpResult) {
            onSuccessBodyData(response, body);
            // A success whose data is null still reaches onSuccessBodyData but skips
            // onSuccessData.
            if (((ApiHttpResult) body).getData() != null) {
                onSuccessData(response, body);
            }
        } else if (body != null) {
            onSuccessData(response, body);
        } else {
            // A null body is reported through onApiError with code -1 instead of being passed on
            // as a success.
            onApiError(response, new ApiException(-1, App.getInstance().getString(R.string.msg_data_empty)));
        }
    }

    /**
     * 接口返回成功（data 可能为空）
     */
    protected void onSuccessBodyData(Response<T> response, T body) {
    }

    /**
     * 接口返回成功且有数据
     */
    protected void onSuccessData(Response<T> response, T body) {
    }

    /**
     * 接口返回失败：提示信息，登录失效时清除登录并打开登录页
     */
    protected void onApiError(Response<T> response, ApiException e) {
        BaseActivity activity = getBaseActivity();
        // A dialog needs a live BaseActivity; without one, or while it is finishing, a toast is
        // shown instead.
        if (activity != null && !activity.isFinishing()) {
            activity.showTipDialog(e.getMessage());
        } else {
            ToastUtils.showShort(e.getMessage());
        }
        if (e.isUnauthorized()) {
            App.getInstance().clearUserLogin();
            Context ctx = getContext();
            // Falls back to the application when there is no context, as with a detached fragment.
            Router.build("Login").go(ctx != null ? ctx : App.getInstance());
        }
    }

    @Override
    public void onError(Response<T> response) {
        // Only ApiException failures, including those thrown in convertResponse, show the server's
        // message; network and other errors get a generic toast.
        if (response.getException() instanceof ApiException) {
            onApiError(response, (ApiException) response.getException());
            return;
        }
        ToastUtils.showShort(R.string.msg_request_failed);
    }

    @Override
    public void onFinish() {
        // onFinish runs after both success and error, so the indicator from onStart is dismissed
        // whichever way the request ends.
        BaseActivity activity = getBaseActivity();
        if (showLoading && activity != null) {
            activity.dismissLoading();
        }
    }
}
