/*
 * Pager adapter whose page count and pages come from mFragments, while mTabEntities holds the
 * matching bottom-tab data at the same indexes. The constructor calls initTabEntities and then
 * initFragments. Subclass overrides therefore run before the subclass's own field initializers and
 * constructor body, so they cannot rely on those.
 */
package com.renrolix.backbone.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 Tab 的页面适配器，子类在 initTabEntities / initFragments 中填充（数量一致）
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    protected FragmentActivity activity;
    protected List<TabEntity> mTabEntities = new ArrayList<>();
    protected List<Fragment> mFragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        initTabEntities();
        initFragments();
    }

    protected void initTabEntities() {
    }

    protected void initFragments() {
    }

    public List<TabEntity> getTabEntities() {
        return mTabEntities;
    }

    @Override
    public Fragment getItem(int position) {
        // Has no bounds check; positions come from the pager, which keeps them below getCount.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
