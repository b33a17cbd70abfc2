/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter, taking
 * the page count and each page straight from that list. It also implements the three page-change
 * callbacks, each of which is left empty.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class FragmentPagerAdapterImpl extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Held by reference, so later changes the caller makes to the list show up in getCount and
     * getItem.
     */
    private List<Fragment> fragments;

    public FragmentPagerAdapterImpl(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
