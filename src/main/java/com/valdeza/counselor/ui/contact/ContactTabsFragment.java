/*
 * Hosts two swipe-free pages with a tab strip over them: the first page shows ContactListFragment
 * and the second shows ContactFragment. Each page is given its fragment by class name through a
 * Category, so the pager adapter can build it.
 */
package com.valdeza.counselor.ui.contact;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ObserverPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactTabsFragment extends BaseFragment<ObserverPresenter> {

    PagerSlidingTabStrip1 tabStrip;
    NoScrollViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;

    private void initTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        // Tabs are 20dp wide. The strip's right padding is half of whatever screen width is left
        // after three tab widths plus 68dp; at 60px for 20dp and 204px for 68dp on a 1080px
        // screen, that is (1080 - 384) / 2 = 348.
        int tabWidth = (DensityUtil.dp2px(getContext(), 20));
        List<Category> categories = new ArrayList<>();
        categories.add(Category.createCategory("客户","客户", ContactListFragment.class.getName()));
        categories.add(Category.createCategory("咨询师","咨询师", ContactFragment.class.getName()));
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int tabsWidth = tabWidth * 3 + DensityUtil.dp2px(getContext(), 34 * 2);
        int tabPadding = (screenWidth - tabsWidth) / 2;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(tabPadding);
        pagerAdapter = new CategoryPagerAdapter2(getActivity().getSupportFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both page fragments alive while the other tab is
        // showing.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initData() {
        initTabs();
        super.initData();
    }

    @Override
    public ObserverPresenter createPresenter() {
        return new ObserverPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_addresslist;
    }

    @Override
    public String getTitle() {
        return null;
    }

}
