/*
 * Supplies two pages of CategoryPlanListFragment to a view pager, each given the account string.
 * The first page is keyed by the current doctor's organization id and the second by the logged-in
 * user's id.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.plan.CategoryPlanListFragment;

public class DetailPagerAdapter extends FragmentStatePagerAdapter {
    String account;

    public DetailPagerAdapter(FragmentManager fm, String account) {
        super(fm);
        this.account = account;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new CategoryPlanListFragment();
        Bundle b = new Bundle();
        b.putString("account", account);
        // Only the first page gets orgId, and only later pages get userId, so the fragment must
        // read whichever key is present.
        if (position == 0) {
            DoctorDetail dd = ISATApplication.getDoctorDetail();
            if (dd != null) {
                b.putLong("orgId", dd.orgId);
            } else {
                // Without doctor details the organization id falls back to 0, so the first page
                // still receives an orgId argument.
                b.putLong("orgId", 0l);
            }
        } else {
            b.putLong("userId", ISATApplication.getLoginUserId());
        }
        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the position 0 and non-zero branches in getItem.
        return 2;
    }
}
