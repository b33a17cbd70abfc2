/*
 * Hosts a two-page ViewPager of accounts with two tab labels kept in step with it. onPageSelected
 * marks the matching tab as selected, and clicking a tab switches the page. The account string
 * from the arguments goes to the pager adapter and, through the menu's commit action, to the
 * special-service search page. The screen closes when an ImShareEvent of type 1000 arrives. It has
 * no presenter.
 */
package com.valdeza.counselor.ui.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.adapter.AccountPagerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

public class RecommendPacketFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	ViewPager viewPager;
	AccountPagerAdapter pagerAdapter;
	TextView mineOrgTab;
	TextView otherOrgTab;
	String account;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_recommend_packet;
	}

	@Override
	public int getMenuId() {
		return R.menu.menu_search_blue;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onCommitClicked() {
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		// The first page searches only within the doctor's own organization
		if (viewPager.getCurrentItem() == 0) {
			DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
			// Without cached doctor details, no orgId key is put in the bundle.
			if (doctorDetail != null) {
				bundle.putLong("orgId", doctorDetail.orgId);
			}
		}
		Navigator.openCommonPageWithBundle(getContext(), SpecialServiceSearchFragment.class.getName(), bundle);

	}

	@Override
	public void onPageSelected(int position) {
		mineOrgTab.setSelected(position == 0);
		otherOrgTab.setSelected(position == 1);
	}

	@Override
	public void onClick(View v) {
		// Any view other than mineOrgTab selects page 1. Only the two tabs register this listener.
		viewPager.setCurrentItem(v == mineOrgTab ? 0 : 1);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			account = bundle.getString("account");
		}
	}

	@Subscribe
	public void onEvent(ImShareEvent event) {
		// Other event types leave the screen open.
		if (event.eventType == 1000) {
			finishActivity();
		}
	}

	@Override
	public void initData() {
		viewPager = rootView.findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(this);
		mineOrgTab = rootView.findViewById(R.id.tv_mine_org);
		otherOrgTab = rootView.findViewById(R.id.tv_other_org);
		// Selects the first tab to match the pager's starting page.
		mineOrgTab.setSelected(true);
		mineOrgTab.setOnClickListener(this);
		otherOrgTab.setOnClickListener(this);
		// The pager adapter receives the same account string that the search bundle uses.
		pagerAdapter = new AccountPagerAdapter(getChildFragmentManager(), account);
		viewPager.setAdapter(pagerAdapter);
		super.initData();
	}

	@Override
	public BasePresenter createPresenter() {
		// Returning null gives this fragment no presenter, and nothing here calls one.
		return null;
	}
}
