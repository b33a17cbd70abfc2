/*
 * Hosts the order list pages as tabs: a ViewPager holds one PictureOrderFragment per category,
 * under a PagerSlidingTabStrip1. initData finds the widgets and then loadCategories builds four
 * categories, each with a different string value, and gives them to CategoryPagerAdapter2. The tab
 * strip gets a fixed tab width and a computed right padding, and every page is kept alive
 * offscreen.
 */
package com.valdeza.counselor.ui.order.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.PageStateLayout;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PictureOrderTabFragment  extends BaseFragment<OrderPresenter> {

    PagerSlidingTabStrip1 tabLayout;
    ViewPager viewPager;
    /**
     * loadCategories appends without clearing, so this list only holds four entries if that method
     * runs once.
     */
    ArrayList<Category> categories = new ArrayList<>();
    CategoryPagerAdapter2 pagerAdapter;

    @Override
    public String getTitle() {
        return getString(R.string.tv_picture_order);
    }

    /**
     * Must run before loadCategories, which uses viewPager and tabLayout.
     */
    private void initWidgets() {
        PageStateLayout layout = (PageStateLayout) rootView.findViewById(R.id.mLayout);

        tabLayout = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onEvent(TabFragEvent event) {

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
        }
    }

    @Override
    public void initData() {
        initWidgets();
        loadCategories();
        super.initData();
    }

    public void loadCategories() {
        // Each tab is 24dp wide, converted to pixels for this device.
        int tabWidth = DensityUtil.dp2px(getContext(), 24);
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_wait_service), String.valueOf(1), PictureOrderFragment.class.getName(), 10001));

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_service), String.valueOf(30), PictureOrderFragment.class.getName(), 10001));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_complete), String.valueOf(33), PictureOrderFragment.class.getName(), 10001));

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_total), String.valueOf(3), PictureOrderFragment.class.getName(), 10001));
        // Built on this fragment's child fragment manager, so the pages are added as children of
        // this fragment.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);

        // Half the screen width left after four tabs plus another 24dp. For example, on a 1080px
        // screen at density 3 each tab is 72px, so the result is (1080 - (288 + 72)) / 2 = 360.
        int rightPadding = (DeviceUtils.getScreenWidth(getContext()) - (tabWidth * 4 + DensityUtil.dp2px(getContext(), 24))) / 2;

        tabLayout.setTabWidth(tabWidth);
        tabLayout.setRightPadding(rightPadding);
        // The tab width and padding are set before the strip is bound to the pager.
        tabLayout.setViewPager(viewPager);
        // The limit equals the page count, so all four list pages stay created, and each keeps its
        // own presenter and event subscriptions while other tabs are shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());


    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_picturelist;
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }
}
