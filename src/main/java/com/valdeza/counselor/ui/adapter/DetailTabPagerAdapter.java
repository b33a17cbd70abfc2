/*
 * Builds the four tabs of a detail screen. The base info page and the health manager page are
 * fixed, while tabs 2 and 3 depend on whether the viewer is a doctor and on userType. Every page
 * fragment receives the args bundle passed at construction. getPageTitle gives fixed titles from
 * string resources for positions 0 to 3.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.family.FamilyDataFragment;
import com.valdeza.counselor.ui.family.FamilyEmptyFragment;
import com.valdeza.counselor.ui.family.HealthManagerFragment;
import com.valdeza.counselor.ui.family.SignListFragment;
import com.valdeza.counselor.ui.fragment.user.PhoneCardBindFragment;
import com.valdeza.counselor.ui.health.HealthReportFragment;

public class DetailTabPagerAdapter extends FragmentStatePagerAdapter {
    boolean isDoctor = false;
    int userType;
    Bundle args;

    public DetailTabPagerAdapter(FragmentManager fm, boolean isDoctor, int userType, Bundle args) {
        super(fm);
        this.isDoctor = isDoctor;
        this.userType = userType;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0) {
            f = new FamilyDataFragment();
        } else if (position == 1) {
            f = new HealthManagerFragment();
        } else if (position == 2) {
            // Tab 2 shows a health report only for a doctor with userType 1; any other combination
            // gets the empty placeholder.
            if (isDoctor && userType == 1) {
                f = new HealthReportFragment();
            } else {
                f = new FamilyEmptyFragment();
            }
        } else {
            // Position 3 and above: non-doctors get the placeholder, and doctors get phone card
            // binding unless userType is 1, which gets the sign list. For example, isDoctor true
            // with userType 2 gives PhoneCardBindFragment.
            if (!isDoctor) {
                f = new FamilyEmptyFragment();
            } else {
                if (userType != 1) {
                    f = new PhoneCardBindFragment();
                } else {
                    f = new SignListFragment();
                }

            }
        }
        // Every page is given the bundle received by the constructor, whatever its position.
        f.setArguments(args);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return ISATApplication.getInstance().getString(R.string.base_info);
        } else if (position == 1) {
            return ISATApplication.getInstance().getString(R.string.mine_health_document);
        } else if (position == 2) {
            return ISATApplication.getInstance().getString(R.string.hospital_record);
        } else if (position == 3) {
            return ISATApplication.getInstance().getString(R.string.home_doctor_sign);
        }
        // Positions past 3 fall back to the base PagerAdapter title, which is null.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Four pages, one for each titled position above.
        return 4;
    }
}
