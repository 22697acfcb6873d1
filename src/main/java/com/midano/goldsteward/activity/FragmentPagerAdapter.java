/*
 * Serves a given list of fragments to a pager, one per position. The list is stored as passed, so
 * later changes to it change what getItem and getCount report. The class shares its parent's
 * simple name, so the parent is written out in full.
 */
package com.midano.goldsteward.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 一页一个Fragment
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
