/*
 * Home-style screen that pairs a ViewPager with a bottom bar built in code from the adapter's tab
 * entities. onSetup gets the adapter from createAdapter, keeps all pages in memory and builds one
 * clickable tab per entity. It refreshes the tab icons and colors whenever the page changes. Tab
 * clicks and BaseFragment.switchToTab both go through switchToTab, and doubleClickExit is there
 * for subclasses to call on back.
 */
package com.renrolix.backbone.ui.tab;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridanix.jgswt.nbhq.R;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.backbone.ui.BaseFragment;

import java.util.List;

/**
 * ViewPager + 底部 Tab 的页面
 */
public abstract class TabPagerActivity extends BaseActivity {
    protected ViewPager mViewPager;
    protected LinearLayout mTabBar;
    protected TabFragmentPagerAdapter mAdapter;
    /**
     * Starts in the past so that the first back press never counts as the second of a pair.
     */
    private long lastBackTime = -10000;

    protected abstract TabFragmentPagerAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.tab_layout_pager_bottom;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        mViewPager = findViewById(R.id.view_pager);
        mTabBar = findViewById(R.id.tab_bar);
        mAdapter = createAdapter();
        // 所有页面常驻，切换时不重建
        mViewPager.setOffscreenPageLimit(Math.max(1, mAdapter.getCount() - 1));
        mViewPager.setAdapter(mAdapter);
        initTabs();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
    }

    private void initTabs() {
        float density = getResources().getDisplayMetrics().density;
        List<TabEntity> entities = mAdapter.getTabEntities();
        // Clears the bar first so that running initTabs again does not duplicate tabs.
        mTabBar.removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            // 24 dp converted to pixels: a density of 3.0 gives 72.
            int size = (int) (24 * density);
            tab.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(this);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setText(entities.get(i).getTitle());
            tab.addView(title);
            final int index = i;
            tab.setOnClickListener(v -> switchToTab(index));
            // Zero width with weight 1 splits the bar evenly among the tabs.
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        List<TabEntity> entities = mAdapter.getTabEntities();
        int current = mViewPager.getCurrentItem();
        // Stops at the shorter of the tab views and the entities, and relies on child 0 being the
        // icon and child 1 the title, as initTabs builds them.
        for (int i = 0; i < mTabBar.getChildCount() && i < entities.size(); i++) {
            LinearLayout tab = (LinearLayout) mTabBar.getChildAt(i);
            boolean selected = i == current;
            TabEntity entity = entities.get(i);
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getSelectedIcon() : entity.getNormalIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(this,
                    selected ? R.color.primary : R.color.backbone_tab_normal));
        }
    }

    /**
     * 切换到第 index 个 Tab，越界时忽略
     */
    public void switchToTab(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            // false switches pages without the scroll animation; onPageSelected still fires and
            // updates the tabs.
            mViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 当前页面先处理返回键；否则两秒内再按一次退出
     */
    protected void doubleClickExit() {
        // Takes the current page's fragment from the adapter list; an empty adapter gives null and
        // goes straight to the exit check.
        Fragment fragment = mAdapter == null || mAdapter.getCount() == 0 ? null : mAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackClick()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A press within 2000 ms of the last recorded one finishes the activity. Presses at 5000
        // and 6500 ms exit; presses at 5000 and 7500 ms only show the toast again and restart the
        // window.
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
