/*
 * Fragment base for lists that finds the RecyclerView and an optional SwipeRefreshLayout in its
 * layout. It then runs createAdapter, layout manager and divider setup, adapter setup and
 * header/footer setup before attaching mAdapter. Pull to refresh calls loadData(true, false), and
 * the adapter's load-more trigger calls loadData(false, true). The base loadData only moves
 * pageNumber and the refresh spinner, so a subclass must call super before sending its request.
 * The result and error callbacks then correct the shared pageNumber.
 */
package com.renrolix.backbone.ui.rv;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bridanix.jgswt.nbhq.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.ui.BaseFragment;

import java.util.List;

/**
 * 列表页面：导航栏 + 下拉刷新 + RecyclerView，支持分页加载更多。
 * 子类在 loadData 中按 pageNumber / pageSize 请求，结果交给 onLoadNext / onLoadError，最后 onLoadFinish
 */
public abstract class RVFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseFragment {
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected A mAdapter;
    /** 是否分页加载更多 */
    protected boolean loadMore = true;
    protected int pageSize = 10;
    /** 要请求（或刚请求）的页码，从 1 开始 */
    protected int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.rv_fragment;
    }

    @Override
    protected void onSetup(View rootView, Bundle savedInstanceState) {
        super.onSetup(rootView, savedInstanceState);
        // The refresh layout is optional, but mRecyclerView is used without a null check, so a
        // custom layout must provide recycler_view.
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.srl_container);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.primary);
            mSwipeRefreshLayout.setOnRefreshListener(() -> loadData(true, false));
        }
        // createAdapter must run first, because cfgAdapter and setAdapter both use mAdapter.
        createAdapter();
        cfgRecyclerView();
        cfgAdapter();
        initHeaderAndFooterView();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 创建 mAdapter
     */
    protected abstract void createAdapter();

    /**
     * 配置适配器，默认开启加载更多（loadMore 为 true 时）
     */
    protected void cfgAdapter() {
        if (loadMore) {
            // The RecyclerView is passed so the adapter can attach its load-more trigger to it.
            mAdapter.setOnLoadMoreListener(() -> loadData(false, true), mRecyclerView);
        }
    }

    protected boolean cfgRecyclerView() {
        mRecyclerView.setLayoutManager(getLayoutManager());
        cfgItemDecoration();
        return true;
    }

    protected void cfgItemDecoration() {
        // Adds a one-pixel line below each row in the divider color; override to change or remove
        // it.
        mRecyclerView.addItemDecoration(new DividerDecoration(color(R.color.divider), 1));
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected GridLayoutManager getGridLayoutManager(int orientation, int spans) {
        return new GridLayoutManager(getContext(), spans, orientation, false);
    }

    /**
     * 添加头部、尾部视图
     */
    protected boolean initHeaderAndFooterView() {
        return false;
    }

    /**
     * 刷新取第一页，加载更多取下一页；子类随后发出请求
     */
    protected void loadData(boolean refresh, boolean loadMore) {
        if (refresh) {
            pageNumber = 1;
            // Turns the spinner on for a refresh started in code; during a pull it is already
            // showing.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } else if (loadMore) {
            // The loadMore parameter shadows the field here and tells which trigger called. The
            // page moves forward before the request, so with pageNumber 2 a load-more asks for
            // page 3.
            pageNumber++;
        }
    }

    /**
     * 不分页的数据：刷新时替换，否则追加；不足一页即没有更多
     */
    protected void onLoadNext(List<T> list, boolean refresh) {
        if (refresh) {
            mAdapter.setNewData(list);
        } else if (list != null) {
            mAdapter.addData(list);
        }
        if (loadMore) {
            // A short page ends paging: with pageSize 10, 7 items call loadMoreEnd and 10 items
            // call loadMoreComplete. A list that is an exact multiple therefore needs one more,
            // empty request.
            if (list == null || list.size() < pageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 分页数据：刷新时替换，加载更多时追加；最后一页时结束加载更多
     */
    protected void onLoadNext(PageResult<T> page, boolean refresh, boolean loadMore) {
        if (page == null) {
            // A null page is handled as a load failure.
            onLoadError(null);
            return;
        }
        if (refresh) {
            mAdapter.setNewData(page.getList());
        } else if (page.getList() != null) {
            mAdapter.addData(page.getList());
        }
        // The page number from the result replaces the local counter when it is positive.
        if (page.getPageNumber() > 0) {
            pageNumber = page.getPageNumber();
        }
        // Reads the field; the parameter of the same name is not used in this method.
        if (this.loadMore) {
            if (page.isLastPage()) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 加载失败：提示，加载更多失败时退回页码
     */
    protected void onLoadError(Throwable throwable) {
        if (mAdapter != null && mAdapter.isLoading()) {
            // Only a failed load-more rolls back, e.g. from 3 to 2, and never below 1; a failed
            // refresh leaves pageNumber at 1.
            pageNumber = Math.max(1, pageNumber - 1);
            mAdapter.loadMoreFail();
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求结束，停止刷新
     */
    protected void onLoadFinish() {
        // Subclasses call this after both success and failure, or a refresh spinner stays on.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
