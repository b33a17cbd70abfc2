package com.valdeza.counselor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.adapter.SignPagerAdapter;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Tab host for a page of its own (built at once, not lazily): pages one sign record when
 * "signInfo" is given, else the "categories"; "performance" opens the sign record on its plan tab.
 */
public class TabsFragment2 extends BaseFragment {
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    FragmentStatePagerAdapter pagerAdapter;
    ArrayList<Category> categories;
    String title;
    SignInfo signInfo;
    boolean performance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categories = bundle.getParcelableArrayList("categories");
            title = bundle.getString("title");
            signInfo = bundle.getParcelable("signInfo");
            performance = bundle.getBoolean("performance");
        }
    }

    @Override
    public void initData() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        if (signInfo != null) {
            pagerAdapter = new SignPagerAdapter(getChildFragmentManager(), signInfo);
        } else {
            pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(4);
        if (signInfo != null && performance) {
            viewPager.setCurrentItem(1);
        }
        tabStrip.setViewPager(viewPager);
    }

    @Subscribe
    public void onEvent(TabFragEvent event) {
        // Shows the count on the tab of the category named in the event, for tabs with id 10001.
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getCateName().equals(event.categor.getCateName()) && category.getId() == 10001L) {
                TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i);
                tv.setText(category.getCateName() + "(" + event.listNum + ")");
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_tabs;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean shouldShowBackIcon() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
