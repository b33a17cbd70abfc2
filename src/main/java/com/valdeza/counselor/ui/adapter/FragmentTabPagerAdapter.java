/*
 * Pager adapter over fragments and titles added in pairs by addFragment. getCount, getItem and
 * getPageTitle all read these two lists by the same index.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 用作viewpager适配器
 */
public class FragmentTabPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();


    public FragmentTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * 添加一个Fragment，一个Title
     */
    public void addFragment(Fragment f, String title) {
        // Appending to both lists together keeps each title at its fragment's index; the adapter
        // is not notified here.
        fragments.add(f);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 获取当前的fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取当前的Title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
