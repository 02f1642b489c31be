/*
 * Shows the home screen as a list of dynamic items under a header that holds an image carousel and
 * a four-column grid of recommended apps. loadData starts three separate requests tagged with this
 * fragment: the first five dynamic items, the recommended apps, and up to six carousel entries.
 * Each reply fills its own part through its own callback, and each callback also reports errors
 * and completion to the base list fragment. The header fields are assigned in initHeader, and the
 * two fill methods write into them. Taps on list rows, carousel slides and app tiles open the
 * Browser route with a title and URL.
 */
package com.bridanix.jgswt.nbhq.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.ui.rv.SpaceDecoration;
import com.renrolix.backbone.widget.TopBar;
import com.renrolix.xquick.App;
import com.renrolix.xquick.AppRequestCode;
import com.renrolix.xquick.base.AppRVFragment;
import com.renrolix.xquick.network.Api;
import com.renrolix.xquick.network.ApiCallback;
import com.renrolix.xquick.network.ApiHttpResult;
import com.renrolix.xquick.network.ApiPageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bridanix.jgswt.nbhq.R;
import com.bridanix.jgswt.nbhq.apps.Apps;
import com.bridanix.jgswt.nbhq.apps.AppsAdapter;
import com.bridanix.jgswt.nbhq.utils.GlideBannerImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态
 */
@Route("IndexFragment")
public class IndexFragment
        extends AppRVFragment<Dynamic, DynamicAdapter> {
    /**
     * Carousel from the header layout; assigned in initHeader, filled by fillIndexBannerViews, and
     * started or stopped as the fragment resumes or pauses.
     */
    Banner banner;
    /**
     * Grid of recommended apps in the header; hidden when the logged-in mobile equals the fixed
     * number checked in initHeader.
     */
    RecyclerView rvApps;
    /**
     * Adapter behind rvApps; its whole data set is replaced on each apps reply.
     */
    AppsAdapter appsAdapter;

    @Override
    protected void onConfig(Bundle args) {
        super.onConfig(args);
        // Paging is off for the base list, which fits loadData always asking for pageNumber 1.
        loadMore = false;
    }

    @Override
    protected void onSetup(View view, Bundle savedInstanceState) {
        super.onSetup(view, savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The centre action has a view but no click handling, since getOnClickListener returns
        // null.
        toolbar.addCenterAction(new TopBar.Action() {

            @Override
            public View getData() {
                // Eight dp converted to pixels for the screen density, used as margin and padding
                // on all four sides.
                int dp8 = SizeUtils.dp2px(8);
                // Inflated without a parent, so the layout params of the XML root are not applied;
                // the next lines set them explicitly.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_icon_title, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(dp8, dp8, dp8, dp8);
                view.setLayoutParams(lp);
                view.setPadding(dp8, dp8, dp8, dp8);
                return view;
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }
        });
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DynamicAdapter();
    }

    @Override
    protected void cfgAdapter() {
        super.cfgAdapter();
        // Only items with a non-empty URL open the Browser route; taps on other items do nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Dynamic dynamic = adapter.getItem(position);
            if (dynamic != null
                    && !StringUtils.isEmpty(dynamic.getURL())) {
                Router.build("Browser")
                        .with("title", dynamic.getTitle())
                        .with("url", dynamic.getURL())
                        .go(IndexFragment.this);
            }

        });
    }

    @Override
    public void onFirstVisible() {
        // The first visible moment loads every part as a refresh.
        loadData(true, false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, only the recommended apps are fetched again;
        // FIRST_CACHE_THEN_REQUEST makes OkGo answer from its cache first and then from the
        // network.
        OkGo.<ApiHttpResult<List<Apps>>>get(Api.APPS_LIST_INDEX)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .tag(this)
                .execute(getIndexAppsJsonCallBack(true, false));
    }

    @Override
    protected void loadData(boolean refresh, boolean loadMore) {
        super.loadData(refresh, loadMore);

        // Always the first page of five items, whatever refresh is; the list callback receives
        // false for loadMore.
        HttpParams params = new HttpParams();
        params.put("pageSize", 5);
        params.put("pageNumber", 1);
        OkGo.<ApiPageResult<Dynamic>>post(Api.DYNAMIC_LIST_INDEX)
                .params(params)
                .tag(this)
                .execute(getJsonCallBack(refresh, false));

        // Recommended apps, also cache-first.
        OkGo.<ApiHttpResult<List<Apps>>>get(Api.APPS_LIST_INDEX)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .tag(this)
                .execute(getIndexAppsJsonCallBack(refresh, loadMore));//获取首页推荐应用

        //获取轮播图
        HttpParams paramsBanner = new HttpParams();
        // Carousel paging values are sent as strings, unlike the integers in the list request; at
        // most six slides are asked for.
        paramsBanner.put("pageNumber", "1");
        paramsBanner.put("pageSize", "6");
        OkGo.<ApiPageResult<BannerEntity>>get(Api.BANNER_LIST)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params(paramsBanner)
                .tag(this)
                .execute(getIndexBannerJsonCallBack(refresh, loadMore));
    }

    /**
     * Passes the page result to onLoadNext, turns failures into onLoadError, and ends every
     * attempt with onLoadFinish.
     */
    protected Callback<ApiPageResult<Dynamic>> getJsonCallBack(final boolean refresh, final boolean loadMore) {
        return new ApiCallback<ApiPageResult<Dynamic>>(this) {
            @Override
            public void onSuccess(Response<ApiPageResult<Dynamic>> response) {
                // The refresh and loadMore values captured when the request was made are passed
                // through unchanged.
                onLoadNext(response.body().toPageResult(), refresh, loadMore);
            }

            @Override
            public void onError(Response<ApiPageResult<Dynamic>> response) {
                super.onError(response);
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinish();
            }
        };
    }

    /**
     * On success, a sentinel Apps entry named "更多" is appended before the list is shown. The grid
     * click handler recognises that entry and switches tabs instead of opening a page.
     */
    private Callback<ApiHttpResult<List<Apps>>> getIndexAppsJsonCallBack(final boolean isRefresh, final boolean loadMore) {
        return new ApiCallback<ApiHttpResult<List<Apps>>>(this) {
            @Override
            protected void onSuccessData(Response<ApiHttpResult<List<Apps>>> response, ApiHttpResult<List<Apps>> result) {
                //添加更多应用
                Apps app = new Apps();
                app.setName("更多");
                // The sentinel has only a name and is added to the reply's own list, so the grid
                // always ends with it. For example, three apps from the server show as four tiles.
                result.getData().add(app);
                fillIndexAppsViews(result.getData());
            }

            @Override
            public void onError(Response<ApiHttpResult<List<Apps>>> response) {
                super.onError(response);
                // Errors from this request go through the same onLoadError as the list request.
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Each of the three callbacks ends with onLoadFinish, so one loadData call leads
                // to three finish calls.
                onLoadFinish();
            }
        };
    }

    private Callback<ApiPageResult<BannerEntity>> getIndexBannerJsonCallBack(final boolean isRefresh, final boolean loadMore) {
        return new ApiCallback<ApiPageResult<BannerEntity>>(this) {
            @Override
            public void onSuccess(Response<ApiPageResult<BannerEntity>> response) {
                // The page result's list goes straight to the banner.
                fillIndexBannerViews(response.body().getList());
            }

            @Override
            public void onError(Response<ApiPageResult<BannerEntity>> response) {
                super.onError(response);
                onLoadError(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinish();
            }
        };
    }

    /*
     * 加载轮播图数据
     */
    private void fillIndexBannerViews(List<BannerEntity> bannerEntity) {
        // A null or empty list leaves the banner as it was.
        if (ObjectUtils.isEmpty(bannerEntity)) {
            return;
        }
        // Titles are collected in the same order as the entries, so slide i shows the title of
        // entry i.
        List<String> titles = new ArrayList<>();
        for (BannerEntity entity : bannerEntity) {
            titles.add(entity.getTitle());
        }

        // The entities themselves are handed over as image sources, and GlideBannerImageLoader
        // loads them; start() applies the whole chain.
        banner.setImages(bannerEntity)
                .setBannerTitles(titles)
                .setDelayTime(3000)
                .setBannerStyle(5)
                .setImageLoader(new GlideBannerImageLoader())
                .setOnBannerListener(position -> {
                    // position indexes the same bannerEntity list captured here, so a click maps
                    // to the entry behind the slide.
                    BannerEntity item = bannerEntity.get(position);
                    if (item != null
                            && !StringUtils.isEmpty(item.getURL())) {
                        Router.build("Browser")
                                .with("url", item.getURL())
                                .with("title", item.getTitle())
                                .go(IndexFragment.this);
                    }
                })
                .start();
    }

    /*
     * 加载应用数据
     */
    private void fillIndexAppsViews(List<Apps> apps) {
        // The list is replaced, not appended to, and the grid is then redrawn.
        appsAdapter.setNewData(apps);
        appsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is null until the header is built, so auto-play resumes only once it exists.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Slide rotation stops while the fragment is paused.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected boolean initHeaderAndFooterView() {
        // The header sits above the list rows; setHeaderAndEmpty(true) keeps it shown while the
        // list has no items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.index_header, null);
        mAdapter.addHeaderView(view);
        initHeader(view);
        mAdapter.setHeaderAndEmpty(true);

        return true;
    }

    private void initHeader(View view) {
        banner = view.findViewById(R.id.banner);
        rvApps = view.findViewById(R.id.rv_apps);
        // Hides the apps grid for the fixed mobile number that LoginActivity's attemptYouke signs
        // in with; the grid is still configured below.
        if (App.getInstance().getLoginUser().getMobile().equals("13000000001")) {
            rvApps.setVisibility(View.GONE);
        }
        // Four columns that scroll vertically.
        rvApps.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        SpaceDecoration itemDecoration = new SpaceDecoration(1);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingEdgeSide(false);
        rvApps.addItemDecoration(itemDecoration);
        appsAdapter = new AppsAdapter();
        rvApps.setAdapter(appsAdapter);
        appsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Apps item = adapter.getItem(position);
            if (ObjectUtils.isEmpty(item)) {
                return;
            }
            // The sentinel "更多" entry switches to tab 2. Every other app opens its url in Browser
            // with the toolbar hidden.
            if ("更多".equalsIgnoreCase(item.getName())) {
                switchToTab(2);//切换至更多
            } else {
                Router.build("Browser")
                        .with("title", item.getName())
                        .with("url", item.getUrl())
                        .with("showToolbar", false)
                        .go(this);
            }
        });
        // The notice "more" link opens the Dynamic route with type IndexNotice.
        view.findViewById(R.id.notice_more)
                .setOnClickListener(v -> Router.build("Dynamic")
                        .with("type", "IndexNotice")
                        .go(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for INDEX_APPS_SETTINGS reloads everything as a refresh; any other result
        // goes to the base class.
        if (requestCode == AppRequestCode.INDEX_APPS_SETTINGS
                && resultCode == Activity.RESULT_OK) {
            loadData(true, false);//获取最新数据
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
