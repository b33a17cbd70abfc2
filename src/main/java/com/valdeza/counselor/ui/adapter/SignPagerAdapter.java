/*
 * Supplies three pages for one SignInfo: a ServiceItemsFragment first, then two
 * SignItemListFragment pages. Each page receives the same SignInfo under "signInfo", and list
 * pages also get "type" equal to their position. getPageTitle maps the same positions to their
 * titles.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.sign.ServiceItemsFragment;
import com.valdeza.counselor.ui.sign.SignItemListFragment;

public class SignPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read each time a page fragment is created, so changing it affects only fragments created
     * after the change.
     */
    public SignInfo signInfo;

    public SignPagerAdapter(FragmentManager fm, SignInfo signInfo) {
        super(fm);
        this.signInfo = signInfo;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("signInfo", signInfo);
        Fragment fragment;
        if (position == 0) {
            fragment = new ServiceItemsFragment();
        } else {
            fragment = new SignItemListFragment();
            // The list pages get 1 or 2 here, matching their titles, while ServiceItemsFragment
            // gets no type.
            bundle.putInt("type", position);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String value;
        if (position == 0) {
            value = ISATApplication.getInstance().getString(R.string.project);
        } else if (position == 1) {
            value = ISATApplication.getInstance().getString(R.string.performance_plan);
        } else {
            // Any position of 2 or more lands here; with getCount returning 3, that is only
            // position 2.
            value = ISATApplication.getInstance().getString(R.string.performance_record);
        }

        return value;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
