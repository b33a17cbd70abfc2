/*
 * Hosts plan lists in a ViewPager in one of two modes, chosen by the "mine" argument. In the
 * default mode, loadData asks the presenter for the plan types of orgId. A PlanTypeEvent then
 * turns them into categories, and each category becomes a tab through CategoryPagerAdapter2 and
 * the tab strip. In mine mode no request is made: the tab strip and search bar are hidden, and two
 * text buttons switch between the two pages of DetailPagerAdapter, with onPageSelected keeping
 * their highlight in step with swipes.
 */
package com.valdeza.counselor.ui.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PlanTypeEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.adapter.DetailPagerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlanTabsFragment extends BaseFragment<PlanPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener {

    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter2 tabAdapter;
    DetailPagerAdapter mineAdapter;
    LinearLayout searchLayout;
    TextView searchView;
    TextView mineView;
    LinearLayout statusLayout;
    TextView ongoingView;
    TextView completeView;


    long orgId;
    String account;
    /**
     * Set in onCreate and read by initData, loadData and getMenuId to choose the mode.
     */
    boolean mine = false;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_plans;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mine = bundle.getBoolean("mine");
            orgId = bundle.getLong("orgId");
            account = bundle.getString("account");
        }
    }

    @Subscribe
    public void onEvent(PlanTypeEvent event) {
        // Drops events from other PlanPresenter instances.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                // buildCategories receives the raw list and orgId. A null or empty result replaces
                // the content that was just shown with the empty page.
                List<Category> plans = presenter.buildCategories(event.dataList, orgId);
                if (plans != null && plans.size() > 0) {
                    showTabs(plans);
                } else {
                    pageStateLayout.showEmpty();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lin_search);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.lin_status);
        ongoingView = (TextView) rootView.findViewById(R.id.tv_ongoing);
        completeView = (TextView) rootView.findViewById(R.id.tv_complete);
        mineView = (TextView) rootView.findViewById(R.id.tv_mine);
        // Page 0 is current when an adapter is first set, so the first button starts selected.
        ongoingView.setSelected(true);
        ongoingView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        mineView.setOnClickListener(this);
        // Mine mode builds its pager here, because loadData makes no request in that mode; the two
        // buttons are relabelled for it.
        if (mine) {
            statusLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            // The account argument is handed to the pager adapter.
            mineAdapter = new DetailPagerAdapter(getChildFragmentManager(), account);
            viewPager.setAdapter(mineAdapter);
            viewPager.addOnPageChangeListener(this);
            ongoingView.setText(R.string.mine_org);
            completeView.setText(R.string.other_org);
        }
        super.initData();
    }


    @Override
    public void loadData() {
        // In mine mode the pages already come from initData.
        if (mine) {
            return;
        }
        pageStateLayout.showLoading();
        presenter.loadPlanTypes(orgId);
    }

    public void showTabs(List<Category> plans) {
        // Each time plan types arrive, a fresh adapter replaces any earlier one.
        tabAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), plans);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }


    @Override
    public void onClick(View view) {
        if (view == searchView) {
            Navigator.openNewsSearchAt(getContext(), null, 2);
        } else if (view == mineView) {
            Navigator.openMinePlanDefault(getContext());
        }else {
            // Any other clicked view is one of the two status buttons: ongoingView selects page 0
            // and completeView page 1, and the highlight follows through onPageSelected.
            viewPager.setCurrentItem(view == ongoingView ? 0 : 1);
        }
    }

    @Override
    public void onCommitClicked() {
        // Opens a PlanTabsFragment page through Navigator by class name.
        Navigator.openCommonPage(getContext(), PlanTabsFragment.class.getName());
    }

    @Override
    public int getMenuId() {
        // A non-empty account keeps the base menu even in mine mode; only mine mode without an
        // account uses menu_more_text.
        if(!TextUtils.isEmpty(account)) {
            return super.getMenuId();
        }
        if (mine) {
            return R.menu.menu_more_text;
        } else {
            return super.getMenuId();
        }
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the two buttons' selected state matching the page, whether the page changed by
        // click or by swipe.
        ongoingView.setSelected(position == 0);
        completeView.setSelected(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
