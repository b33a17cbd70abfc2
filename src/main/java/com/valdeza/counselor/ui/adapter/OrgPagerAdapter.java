/*
 * Pages for an organisation screen. Tab titles come from the orgServices string array, and each
 * position maps to a fixed fragment: home, doctor list, special services, news list. Every
 * fragment gets the same Bundle, which is built with the org info and id in the constructor and
 * gains extra keys when the doctor-list and news pages are first created. Fragments reported as
 * primary are kept in fragmentCache, so later getItem calls for that position return the same
 * instance.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.doctorlist.DoctorListFragment;
import com.valdeza.counselor.ui.doctorlist.OrgHomeFragment;
import com.valdeza.counselor.ui.news.NewsListFragment;
import com.valdeza.counselor.ui.service.SpecialServiceListFragment;

/**
 * OrgPagerAdapter
 */

public class OrgPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled in setPrimaryItem and read in getItem. Entries are not removed in destroyItem.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();
    /**
     * One Bundle is shared by every page, so keys added for one page are present in every fragment
     * that holds it.
     */
    Bundle args = new Bundle();
    String[] tabNames;

    public OrgPagerAdapter(FragmentManager fm, OrgInfo orgInfo) {
        super(fm);
        args.putParcelable("orgInfo", orgInfo);
        args.putLong("orgId", orgInfo.orgId);
        tabNames = ISATApplication.getInstance().getResources().getStringArray(R.array.orgServices);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = new OrgHomeFragment();
            } else if (position == 1) {
                fragment = new DoctorListFragment();
                args.putBoolean("orgHome", true);
            } else if (position == 2) {
                fragment = new SpecialServiceListFragment();
            } else if (position == 3) {
                fragment = new NewsListFragment();

                // The news page starts on an "all" category with code "0".
                Category category = Category.createCategory(0, ISATApplication.getInstance().getString(R.string.all), "0", 0L, null, NewsListFragment.class.getName());
                args.putParcelable("category", category);

                // The news list receives type 2051.
                args.putInt("type", 2051);
            }

        }
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            // Only fragments that have become primary are cached, so a page never shown as primary
            // is rebuilt on each getItem.
            fragmentCache.put(position, (BaseFragment) object);
        }

    }

}
