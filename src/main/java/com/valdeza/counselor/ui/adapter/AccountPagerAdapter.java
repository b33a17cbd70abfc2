/*
 * Supplies a two-page pager whose pages are both SpecialServiceListFragment instances given the
 * same account string. Only the first page also receives the current doctor's organisation id, so
 * that argument alone tells the two pages apart.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.service.SpecialServiceListFragment;

/**
 * 我的服务/机构服务切换viewpager适配器
 */
public class AccountPagerAdapter extends FragmentStatePagerAdapter {

	String account;

	public AccountPagerAdapter(FragmentManager fm, String account) {
		super(fm);
		this.account = account;
	}

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new SpecialServiceListFragment();

        Bundle args = new Bundle();
        args.putString("account", account);
        // Page 0 adds orgId only when a doctor detail is available; otherwise it gets the same
        // arguments as page 1.
        if (position == 0) {
            DoctorDetail doctor = ISATApplication.getDoctorDetail();
            if (doctor != null) {
                args.putLong("orgId", doctor.orgId);
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public int getCount() {
		return 2;
	}

}
