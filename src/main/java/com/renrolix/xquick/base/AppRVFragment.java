/*
 * List-fragment base over RVFragment that turns on the toolbar, adds a divider decoration and
 * tracks vertical scroll. cfgRecyclerView attaches a listener that passes each dy to
 * onScrollVChanged, which adds it to totalDy. Subclasses can override that hook or
 * getItemDecoration.
 */
package com.renrolix.xquick.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.ui.rv.DividerDecoration;
import com.renrolix.backbone.ui.rv.RVFragment;
import com.bridanix.jgswt.nbhq.R;

/**
 * 列表页面 Fragment 基类
 */
public abstract class AppRVFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends RVFragment<T, A> {

    /**
     * Running sum of every vertical delta since the listener was attached. Nothing shown here
     * resets it.
     */
    protected int totalDy = 0;

    @Override
    protected void onSetup(View rootView, Bundle bundle) {
        super.onSetup(rootView, bundle);
    }

    @Override
    protected void onConfig(Bundle bundle) {
        super.onConfig(bundle);
        // Set after super so it overrides whatever the base configured.
        showToolbar = true;
    }

    @Override
    protected boolean cfgRecyclerView() {
        super.cfgRecyclerView();

        // Relies on mRecyclerView already being set up by super.cfgRecyclerView.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrollVChanged(dy);
            }
        });
        return true;
    }

    protected void onScrollVChanged(int dy) {
        totalDy += dy;
    }

    @Override
    protected void cfgItemDecoration() {
        // Replaces the base decoration with getItemDecoration, so override that to change the
        // divider.
        mRecyclerView.addItemDecoration(getItemDecoration());
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The divider color comes from resources, and both 10dp values are converted to pixels for
        // the screen density.
        return new DividerDecoration(color(R.color.divider), 1, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
    }


}
