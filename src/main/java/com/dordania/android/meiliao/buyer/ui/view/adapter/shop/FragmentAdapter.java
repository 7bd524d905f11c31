/*
 * Backs a ViewPager with a fixed list of fragments. The page count comes from the fragments list
 * alone, and titles are matched by index and may be shorter or absent. Both lists are held by
 * reference.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：一页一个 Fragment，标题与页面按下标对应
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list, or a page past its end, gives a null title; for example, page 3 with
        // two titles.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return null;
    }
}
