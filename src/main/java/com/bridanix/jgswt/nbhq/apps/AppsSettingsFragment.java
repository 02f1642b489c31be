/*
 * Lets the user choose which apps appear on the home page. It fetches the user's app groups, cache
 * first and then network, flattens every group's plugins into one unpaged list, and flips an app's
 * checked flag when its row is tapped. The confirm toolbar button joins the ids of checked apps
 * with commas and posts them with the logged-in user's id. On success the host activity gets
 * RESULT_OK and a tip dialog appears; API errors are shown as a long toast.
 */
package com.bridanix.jgswt.nbhq.apps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.xquick.App;
import com.renrolix.xquick.base.AppRVFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

import java.util.ArrayList;
import java.util.List;

@Route({"AppsSettingsFragment"})
public class AppsSettingsFragment extends AppRVFragment<Apps, AppsAdapter> {

    @Override
    protected void onConfig(Bundle savedInstanceState) {
        super.onConfig(savedInstanceState);
        showToolbar = true;
        // The whole list comes from one request, so paging is turned off.
        loadMore = false;
    }

    @Override
    protected void initToolbar() {
        toolbar.setLeftTextDrawable(R.mipmap.ic_back)
                .setRightText("确定")
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选中的应用 id 以逗号连接
                        String ids = "";
                        for (Apps apps : mAdapter.getData()) {
                            if (apps.is__checked()) {
                                // The comma goes only between ids: checked apps with ids 3 and 7
                                // give "3,7". With nothing checked, an empty string is still
                                // posted.
                                ids = StringUtils.isEmpty(ids) ? ids + apps.getId() : ids + "," + apps.getId();
                            }
                        }
                        HttpParams params = new HttpParams();
                        params.put("pluginIds", ids);
                        params.put("userId", App.getInstance().getLoginUser().getId());
                        OkGo.<ApiHttpResult>post(Api.APPS_LIST_INDEX_SET).tag(this).params(params).execute(new ApiCallback<ApiHttpResult>(AppsSettingsFragment.this, true) {
                            @Override
                            public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult data) {
                                // Tells whoever started this screen for a result that the
                                // selection was saved.
                                AppsSettingsFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                AppsSettingsFragment.this.getBaseActivity().showTipDialog("保存成功", 2);
                            }

                            @Override
                            protected void onApiError(Response<ApiHttpResult> response, ApiException e) {
                                ToastUtils.showLong(e.getMessage());
                            }
                        });
                    }
                });
    }

    @Override
    protected void onSetup(View rootView, Bundle savedInstanceState) {
        super.onSetup(rootView, savedInstanceState);
        setTitle("首页应用");
    }

    @Override
    protected void createAdapter() {
        mAdapter = new AppsAdapter();
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        // 点击选中或取消
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Flips the flag on the data item and rebinds only that row; the confirm button reads
            // this same flag.
            mAdapter.getItem(position).change__checked();
            mAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onFirstVisible() {
        // The first load runs as a refresh, not as load-more.
        loadData(true, false);
    }

    @Override
    protected void loadData(final boolean refresh, final boolean isLoadMore) {
        super.loadData(refresh, isLoadMore);
        HttpParams params = new HttpParams();
        OkGo.<ApiHttpResult<List<AppsGroup>>>post(Api.APPS_LIST_MY)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).params(params)
                .tag(this)
                .execute(getJsonCallBack(refresh, isLoadMore));
    }

    /**
     * 接口返回应用分组，列表依次列出各分组的应用
     */
    protected Callback<ApiHttpResult<List<AppsGroup>>> getJsonCallBack(final boolean refresh, final boolean isLoadMore) {
        return new ApiCallback<ApiHttpResult<List<AppsGroup>>>(this) {
            @Override
            protected void onSuccessData(Response<ApiHttpResult<List<AppsGroup>>> response,
                                         ApiHttpResult<List<AppsGroup>> data) {
                // Group headers are dropped, and only each group's plugins reach the list, in
                // group order. For example, groups A {a1, a2} and B {b1} give [a1, a2, b1].
                List<Apps> apps = new ArrayList<>();
                for (AppsGroup group : data.getData()) {
                    apps.addAll(group.getPlugins());
                }
                onLoadNext(apps, refresh);
                mAdapter.expandAll();
            }

            @Override
            public void onError(Response<ApiHttpResult<List<AppsGroup>>> response) {
                super.onError(response);
                // Passes the exception to the list base class after the callback's own error
                // handling.
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the base class is always
                // told that loading ended.
                onLoadFinish();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_settings;
    }
}
