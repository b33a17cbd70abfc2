/*
 * Shows the appointments of one day, passed in as "day", split across three AppointListFragment
 * tabs labelled all, appointed and complete. Each tab's Category carries the same day and a
 * different status string. initData sizes the tab strip from the screen width before setupTabs
 * builds the pager and binds the strip to it.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;

/**
 * 预约列表
 */
public class AppointTodayFragment extends BaseFragment {

    ViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    String day;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

            day = args.getString("day");

        }
    }

    @Override
    public void initData() {
        tabStrip = rootView.findViewById(R.id.tab_layout);
        int tabWidth = DensityUtil.dp2px(getContext(), 20.0F);
        // Screen width minus three 20dp tabs and a 44dp allowance. If dp2px scales by 3 on a
        // 1080px screen, this gives 1080 − (60×3 + 132) = 768, so the right padding is 384px.
        int padding = DeviceUtils.getScreenWidth(getContext()) - (tabWidth * 3 + DensityUtil.dp2px(getContext(), 44));
        int paddingLeft = padding / 2;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(paddingLeft);
        viewPager = rootView.findViewById(R.id.viewpager);
        setupTabs();
        super.initData();
    }

    public void setupTabs() {
        ArrayList<Category> categories = new ArrayList<>();
        // The three tabs differ only in their label and status string; all of them open
        // AppointListFragment for the same day.
        Category category = Category.createCategory(1, ISATApplication.getInstance().getString(R.string.all), "-1", 0L, day, AppointListFragment.class.getName());
        Category category1 = Category.createCategory(1, ISATApplication.getInstance().getString(R.string.appointed), "1", 0L, day, AppointListFragment.class.getName());
        Category category2 = Category.createCategory(1, ISATApplication.getInstance().getString(R.string.complete), "2", 0L, day, AppointListFragment.class.getName());
        categories.add(category);
        categories.add(category1);
        categories.add(category2);
        CategoryPagerAdapter2 pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeps every tab's page alive, so none of the three lists is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());


    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_appoint_today;
    }

    @Override
    public String getTitle() {
        return "今日总预约";
    }
}
