/*
 * Shared fragment base that inflates its layout, or an empty FrameLayout when getLayoutId is 0,
 * and binds views. It wires an optional TopBar's back button to the activity's back press, then
 * calls onSetup. Visibility is tracked from three signals: onResume, setUserVisibleHint for pager
 * pages, and onHiddenChanged for show/hide transactions. All three go through dispatchVisible, so
 * onFirstVisible fires once per created view and onVisible fires on each showing.
 */
package com.renrolix.backbone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bridanix.jgswt.nbhq.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.tab.TabPagerActivity;
import com.renrolix.backbone.widget.TopBar;

import butterknife.ButterKnife;

/**
 * Fragment 基类。onCreateView 顺序：注入参数、onConfig、加载 getLayoutId()、ButterKnife 绑定、
 * initToolbar、onSetup。显示时回调 onFirstVisible（一次）与 onVisible（每次）
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Off by default, unlike BaseActivity; set it in onConfig, because initToolbar reads it before
     * onSetup.
     */
    protected boolean showToolbar = false;
    protected TopBar toolbar;

    /**
     * True only between onCreateView and onDestroyView, so visibility callbacks never run without
     * a view.
     */
    private boolean viewCreated;
    private boolean firstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Router.injectParams(this);
        // Receives the arguments Bundle, whereas the activity version receives savedInstanceState.
        onConfig(getArguments());
        int layoutId = getLayoutId();
        // A layoutId of 0, the default, gives an empty FrameLayout, so a subclass can do without a
        // layout.
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        ButterKnife.bind(this, view);
        View bar = view.findViewById(R.id.toolbar);
        toolbar = bar instanceof TopBar ? (TopBar) bar : null;
        if (toolbar != null) {
            // The back arrow hands off to the activity, so BaseActivity.onBackPressed can still
            // pass the press to onBackClick.
            toolbar.setOnLeftTextClickListener(v -> getActivity().onBackPressed());
        }
        initToolbar();
        onSetup(view, savedInstanceState);
        viewCreated = true;
        // Reset with each new view, so onFirstVisible runs again after the view is destroyed and
        // rebuilt, as when a pager drops a page and recreates it.
        firstVisible = true;
        return view;
    }

    protected void onConfig(Bundle bundle) {
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 导航栏在此之前已取得（布局中 id 为 toolbar 的 TopBar）
     */
    protected void initToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        }
    }

    protected void onSetup(View rootView, Bundle savedInstanceState) {
    }

    // ---- 可见性 ----

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps hints that arrive before onResume from dispatching; onResume dispatches
        // for them itself.
        if (isVisibleToUser && isResumed()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    private void dispatchVisible() {
        // All three conditions must hold: a pager page with a false hint returns here from
        // onResume, and its later setUserVisibleHint(true) dispatches.
        if (!viewCreated || !getUserVisibleHint() || isHidden()) {
            return;
        }
        if (firstVisible) {
            firstVisible = false;
            // On the first showing, onFirstVisible runs before onVisible.
            onFirstVisible();
        }
        onVisible();
    }

    /**
     * 第一次显示
     */
    public void onFirstVisible() {
    }

    /**
     * 每次显示
     */
    public void onVisible() {
    }

    /**
     * 返回键，返回 true 表示已处理
     */
    public boolean onBackClick() {
        return false;
    }

    // ---- 工具 ----

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public int color(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Returns null when the host activity does not extend BaseActivity.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 切换首页的 Tab
     */
    public void switchToTab(int index) {
        // Does nothing unless the host is a TabPagerActivity.
        if (getActivity() instanceof TabPagerActivity) {
            ((TabPagerActivity) getActivity()).switchToTab(index);
        }
    }

    public void loadImage(ImageView view, Object urlOrFile, int placeholder, int error) {
        // Skips the load when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        Glide.with(this).load(urlOrFile)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(view);
    }
}
