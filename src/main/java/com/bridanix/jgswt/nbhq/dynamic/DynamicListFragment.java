/*
 * Shows the toolbar-less list that DynamicActivity embeds, loading pages of dynamic items from
 * Api.DYNAMIC_LIST_INDEX. Loading starts on first visibility and sends the base class's pageSize
 * and pageNumber. Results, errors and completion go to onLoadNext, onLoadError and onLoadFinish.
 * Unlike DynamicFragment, the response body is the page itself, not an ApiHttpResult wrapper.
 * Tapping an item opens the Browser route with its title and URL.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.xquick.base.AppRVFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiPageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

@Route("DynamicListFragment")
public class DynamicListFragment extends AppRVFragment<Dynamic, DynamicAdapter> {

    /**
     * Received from the "type" argument that DynamicActivity passes when it builds this fragment.
     */
    @InjectParam
    String type;

    @Override
    protected void onConfig(Bundle bundle) {
        super.onConfig(bundle);
        // The host activity shows the toolbar, so this fragment turns its own off.
        showToolbar = false;
    }

    @Override
    protected void onSetup(View view, Bundle bundle) {
        super.onSetup(view, bundle);
        setTitle(R.string.dynamic);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DynamicAdapter();
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Dynamic dynamic = adapter.getItem(position);
            // A null item shows a data-error toast instead of opening a page with no title or URL.
            if (dynamic == null) {
                ToastUtils.showShort(R.string.msg_data_error);
            }  else{
                // The Browser route receives the item's title and URL, and navigation starts from
                // this fragment.
                Router.build("Browser")
                        .with("title",dynamic.getTitle())
                        .with("url",dynamic.getURL()).go(DynamicListFragment.this);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        // First display is a refresh, not a load-more.
        loadData(true, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        // The base class runs first, so the pageSize and pageNumber sent match any change it makes
        // for this load.
        super.loadData(isRefresh, isLoadMore);
        HttpParams params = new HttpParams();
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);

        // The request's type is the bare page, matching a body not wrapped in ApiHttpResult.
        OkGo.<ApiPageResult<Dynamic>>post(Api.DYNAMIC_LIST_INDEX)
                .params(params)
                .tag(this)
                .execute(getJsonCallBack(isRefresh, isLoadMore));
    }

    protected Callback<ApiPageResult<Dynamic>> getJsonCallBack(boolean isRefresh, boolean isLoadMore) {
        return new ApiCallback<ApiPageResult<Dynamic>>(this) {
            @Override
            public void onSuccess(Response<ApiPageResult<Dynamic>> response) {
                // onSuccess is overridden directly, so the page comes straight from the response
                // body with no wrapper to unpack.
                ApiPageResult<Dynamic> apiPageResult = response.body();
                onLoadNext(apiPageResult.toPageResult(), isRefresh, isLoadMore);
            }

            @Override
            public void onError(Response<ApiPageResult<Dynamic>> response) {
                super.onError(response);
                // After ApiCallback's own error handling, the exception goes to the base class.
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after success or error, so completion reaches the base class
                // in both cases.
                onLoadFinish();
            }
        };
    }
}
