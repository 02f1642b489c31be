/*
 * Builds the home screen's tab list and its matching fragment list, choosing by the logged-in
 * user's mobile number: one fixed number gets two tabs and every other number gets four. Both
 * methods append entries in the same order, so each tab's position matches its fragment's
 * position. Adding, removing or reordering a tab in one method needs the same change at the same
 * position in the other. Fragments are created from Router route names.
 */
package com.bridanix.jgswt.nbhq.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.chenenyu.router.Router;
import com.renrolix.backbone.ui.tab.TabEntity;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.xquick.App;
import com.bridanix.jgswt.nbhq.R;

public class HomePagerAdapter extends TabFragmentPagerAdapter {
    public HomePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initTabEntities() {
        // Entries are appended after the base call runs.
        super.initTabEntities();
        // this account only gets the index and profile tabs
        if (App.getInstance().getLoginUser().getMobile().equals("13000000001")) {
            mTabEntities.add(new TabEntity(activity.getString(R.string.index),
                    R.mipmap.index_active, R.mipmap.index_normal));
            mTabEntities.add(new TabEntity(activity.getString(R.string.profile),
                    R.mipmap.profile_active,
                    R.mipmap.profile_normal));
        } else {
            mTabEntities.add(new TabEntity(activity.getString(R.string.index),
                    R.mipmap.index_active, R.mipmap.index_normal));
            mTabEntities.add(new TabEntity(activity.getString(R.string.news),
                    R.mipmap.news_active, R.mipmap.news_normal));
            mTabEntities.add(new TabEntity(activity.getString(R.string.apps),
                    R.mipmap.apps_active, R.mipmap.apps_normal));
            mTabEntities.add(new TabEntity(activity.getString(R.string.profile),
                    R.mipmap.profile_active,
                    R.mipmap.profile_normal));
        }
    }

    @Override
    protected void initFragments() {
        super.initFragments();
        if (App.getInstance().getLoginUser().getMobile().equals("13000000001")) {
            // The order Index, Profile must match the two tab entities added for this number.
            mFragments.add((Fragment) Router.build("IndexFragment").getFragment(activity));
            mFragments.add((Fragment) Router.build("ProfileFragment").getFragment(activity));
        } else {
            mFragments.add((Fragment) Router.build("IndexFragment").getFragment(activity));
            // DynamicFragment sits second, matching the news tab entity.
            mFragments.add((Fragment) Router.build("DynamicFragment").getFragment(activity));
            mFragments.add((Fragment) Router.build("AppsFragment").getFragment(activity));
            mFragments.add((Fragment) Router.build("ProfileFragment").getFragment(activity));
        }
    }
}
