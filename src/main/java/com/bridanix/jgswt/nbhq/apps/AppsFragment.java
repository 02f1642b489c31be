/*
 * Shows the user's apps as a grid of group headers, each followed by its apps, loaded from
 * APPS_LIST with any cached copy shown before the network reply. A tap opens the app's URL in the
 * Browser route, unless edit mode is on; then the tap toggles the app's checked state. A long
 * press, the toolbar's 完成 action or a successful save flips edit mode. Back also flips it while it
 * is on. Saving posts the checked app ids to APPS_LIST_INDEX_SET and marks the activity result OK.
 */
package com.bridanix.jgswt.nbhq.apps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.ui.rv.DividerDecoration;
import com.renrolix.xquick.App;
import com.renrolix.xquick.base.AppRVFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;

import java.util.ArrayList;
import java.util.List;

@Route("AppsFragment")
public class AppsFragment extends AppRVFragment<MultiItemEntity, AppsGroupAdapter> {
    /**
     * Decides whether taps toggle selection or open the app; only switchEditMode changes it.
     */
    boolean editMode = false;
    /**
     * Apps picked for the home page, in tap order; the save request sends the ids in this order.
     */
    private List<Apps> checkedApps = new ArrayList<>();

    @Override
    protected void onConfig(Bundle bundle) {
        super.onConfig(bundle);
        this.showToolbar = true;
        this.loadMore = false;
    }

    @Override
    protected void onSetup(View view, Bundle bundle) {
        super.onSetup(view, bundle);
        this.mRecyclerView.setBackgroundColor(color(R.color.white));
        setTitle(R.string.apps);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Five columns; the span lookup in cfgAdapter gives headers 5 spans so they fill a full
        // row, and the two numbers must stay equal.
        return getGridLayoutManager(1, 5);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerDecoration(color(R.color.transparent), 0);
    }

    @Override
    protected void createAdapter() {
        this.mAdapter = new AppsGroupAdapter();
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        // group headers span the whole row, apps take one cell each
        this.mAdapter.setSpanSizeLookup((gridLayoutManager, position) ->
                this.mAdapter.getItemViewType(position) == 0 ? 5 : 1);
        this.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Headers are also clickable items, so only Apps entries are acted on.
            MultiItemEntity multiItemEntity = adapter.getItem(position);
            if (multiItemEntity instanceof Apps) {
                Apps apps = (Apps) multiItemEntity;
                if (this.editMode) {
                    if (apps.is__checked()) {
                        // remove matches by equals, which Lombok's @Data builds from the entry's
                        // fields.
                        this.checkedApps.remove(apps);
                    } else {
                        this.checkedApps.add(apps);
                    }
                    // The flag is flipped after the list is updated, so the list and the flag stay
                    // in step, and the single cell is redrawn to show or hide its check mark.
                    apps.set__checked(!apps.is__checked());
                    this.mAdapter.notifyItemChanged(position);
                    return;
                }
                Router.build("Browser").with("title", apps.getName()).with("url", apps.getUrl()).with("showToolbar", false).go(this);
            }
        });
        this.mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            switchEditMode();
            // Consumed, so the same press does not also run the tap handler.
            return true;
        });
    }

    @Override
    public boolean onBackClick() {
        // While editing, back only leaves edit mode and is reported as handled, so the screen
        // stays open.
        if (this.editMode) {
            switchEditMode();
            return true;
        }
        return super.onBackClick();
    }

    /**
     * Toggles edit mode, and updates the adapter and the toolbar's right-hand action to match.
     * Leaving clears the action and its listener; entering installs the save handler.
     */
    private void switchEditMode() {
        if (this.editMode) {
            this.editMode = false;
            this.mAdapter.setEditMode(this.editMode);
            this.toolbar.setRightText("").setOnRightTextClickListener(null);
            return;
        }
        this.editMode = true;
        this.mAdapter.setEditMode(this.editMode);
        this.toolbar.setRightText("完成").setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save needs between one and seven checked apps; an empty list or more than seven
                // only shows a tip.
                if (ObjectUtils.isEmpty(AppsFragment.this.checkedApps)) {
                    AppsFragment.this.getBaseActivity().showTipDialog("请选择您想要显示在首页的应用");
                } else if (AppsFragment.this.checkedApps.size() > 7) {
                    AppsFragment.this.getBaseActivity().showTipDialog("首页的应用不能超过7个");
                } else {
                    // Joins the ids with commas, with no leading comma; for example ids 3, 8 and
                    // 12 give "3,8,12".
                    String str = "";
                    for (Apps apps : AppsFragment.this.checkedApps) {
                        if (StringUtils.isEmpty(str)) {
                            str = str + apps.getId();
                        } else {
                            str = str + "," + apps.getId();
                        }
                    }
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("pluginids", str);
                    // The request needs a logged-in user, since the user id comes from the current
                    // login.
                    httpParams.put("userId", App.getInstance().getLoginUser().getId());
                    OkGo.<ApiHttpResult>post(Api.APPS_LIST_INDEX_SET).tag(this).params(httpParams).execute(new ApiCallback<ApiHttpResult>(AppsFragment.this, true) {

                        @Override
                        public void onSuccessBodyData(Response<ApiHttpResult> response, ApiHttpResult apiHttpResult) {
                            // RESULT_OK tells the calling activity the home apps changed.
                            AppsFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            AppsFragment.this.getBaseActivity().showTipDialog("保存成功", 2);
                            // A successful save leaves edit mode, which resets the toolbar.
                            AppsFragment.this.switchEditMode();
                        }

                        @Override
                        protected void onApiError(Response<ApiHttpResult> response, ApiException apiException) {
                            ToastUtils.showLong(apiException.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onFirstVisible() {
        // The first time the page becomes visible it loads as a refresh, with no load-more.
        loadData(true, false);
    }

    @Override
    protected void loadData(boolean refresh, boolean isLoadMore) {
        super.loadData(refresh, isLoadMore);
        // FIRST_CACHE_THEN_REQUEST hands back any cached response first and then the network one,
        // so the callback can deliver data twice.
        OkGo.<ApiHttpResult<List<AppsGroup>>>post(Api.APPS_LIST).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).params(new HttpParams()).tag(this).execute(getJsonCallBack(refresh, isLoadMore));
    }

    protected ApiCallback<ApiHttpResult<List<AppsGroup>>> getJsonCallBack(final boolean refresh, boolean isLoadMore) {
        // Turns the group list into flat adapter items, and reports load errors and completion
        // back to the base list fragment.
        return new ApiCallback<ApiHttpResult<List<AppsGroup>>>(this) {

            @Override
            protected void onSuccessData(Response<ApiHttpResult<List<AppsGroup>>> response, ApiHttpResult<List<AppsGroup>> apiHttpResult) {
                try {
                    List<MultiItemEntity> groups = new ArrayList<>();
                    for (AppsGroup appsGroup : apiHttpResult.getData()) {
                        // Copies the server's plugins into the expandable sub-items, so that
                        // expandAll can insert each group's apps after its header.
                        appsGroup.setSubItems(appsGroup.getPlugins());
                        groups.add(appsGroup);
                    }
                    AppsFragment.this.onLoadNext(groups, refresh);
                    // Runs after the data is set; without it only the headers would show.
                    AppsFragment.this.mAdapter.expandAll();
                } catch (Exception e) {
                    // Any failure while building the list, such as a null data list, is reported
                    // as a load error instead of crashing.
                    AppsFragment.this.onLoadError(e);
                }
            }

            @Override
            public void onError(Response<ApiHttpResult<List<AppsGroup>>> response) {
                super.onError(response);
                AppsFragment.this.onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the base fragment always ends its loading state.
                AppsFragment.this.onLoadFinish();
            }
        };
    }
}
