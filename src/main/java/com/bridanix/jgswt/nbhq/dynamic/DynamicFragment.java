/*
 * Shows a paged list of dynamic items from the Api.DYNAMIC_LIST endpoint in a recycler fragment
 * with its own toolbar. The first time the fragment becomes visible it starts a refresh load. Each
 * load posts the base class's current pageSize and pageNumber. The callback hands the page to
 * onLoadNext, failures to onLoadError and completion to onLoadFinish, so paging state stays in the
 * base class. Here the page arrives wrapped in an ApiHttpResult and is read from its data.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppRVFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.renrolix.xquick.network.ApiPageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route("DynamicFragment")
public class DynamicFragment extends AppRVFragment<Dynamic, DynamicAdapter> {
    @Override
    protected void onConfig(Bundle bundle) {
        super.onConfig(bundle);
        showToolbar = true;
    }

    @Override
    protected void onSetup(View view, Bundle bundle) {
        super.onSetup(view, bundle);
        setTitle(R.string.dynamic);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DynamicAdapter();
        // The type is fixed to "dynamic" for this screen.
        mAdapter.setType("dynamic");
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        // item clicks are intentionally ignored here
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }

    @Override
    public void onFirstVisible() {
        // First display is a refresh, not a load-more.
        loadData(true, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        // This runs before the params are read, so any paging change the base class makes for this
        // refresh or load-more is what gets sent.
        super.loadData(isRefresh, isLoadMore);

        HttpParams params = new HttpParams();
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);

        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        OkGo.<ApiHttpResult<ApiPageResult<Dynamic>>>post(Api.DYNAMIC_LIST)
                .params(params)
                .tag(this)
                .execute(getJsonCallBack(isRefresh, isLoadMore));
    }

    protected Callback<ApiHttpResult<ApiPageResult<Dynamic>>> getJsonCallBack(boolean isRefresh, boolean isLoadMore) {
        return new ApiCallback<ApiHttpResult<ApiPageResult<Dynamic>>>(this) {
            @Override
            protected void onSuccessData(Response<ApiHttpResult<ApiPageResult<Dynamic>>> response, ApiHttpResult<ApiPageResult<Dynamic>> apiResult) {
                // The page sits inside the wrapper's data. toPageResult converts it for
                // onLoadNext, which gets the same flags the request was made with.
                ApiPageResult<Dynamic> apiPageResult = apiResult.getData();
                onLoadNext(apiPageResult.toPageResult(), isRefresh, isLoadMore);
            }

            @Override
            public void onError(Response<ApiHttpResult<ApiPageResult<Dynamic>>> response) {
                super.onError(response);
                // After ApiCallback's own error handling, the exception goes to the base class.
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the base class's finish
                // handling runs either way.
                onLoadFinish();
            }
        };
    }

}
