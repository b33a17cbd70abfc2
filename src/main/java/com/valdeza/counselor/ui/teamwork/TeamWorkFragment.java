/*
 * Hosts the top-level teamwork screen: a tab strip over a pager holding three
 * CategoryAnswerFragment pages (invite answers, recommended answers, group activity) followed by
 * MyTeamWorkFragment. initData builds the pager before the base initData runs, and the presenter
 * is created but not used here.
 */
package com.valdeza.counselor.ui.teamwork;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamWorkFragment extends BaseFragment<CounselorRequestPresenter> {

    CategoryPagerAdapter2 pagerAdapter;
    PagerSlidingTabStrip1 tabStrip;
    NoScrollViewPager viewPager;

    @Override
    public String getTitle() {
        return getString(R.string.tv_teamwork);
    }

    @Override
    public void initData() {
        setupViewPager();

        super.initData();
    }

    private void setupViewPager() {
        this.viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        this.tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        // Uses 24 dp tabs, twice the width used by the group detail screen.
        int tabWidth = DensityUtil.dp2px(getContext(), 24.0F);

        List<Category> categories = new ArrayList<Category>();
        // The three answer tabs share one fragment class, and their categories carry only a title
        // pair and a class name, with no id.
        categories.add(Category.createCategory("邀请回答", "邀请回答", CategoryAnswerFragment.class.getName()));
        categories.add(Category.createCategory("推荐回答", "推荐回答", CategoryAnswerFragment.class.getName()));
        categories.add(Category.createCategory("社群动态", "社群动态", CategoryAnswerFragment.class.getName()));
        categories.add(Category.createCategory("我的社群", "我的社群", MyTeamWorkFragment.class.getName()));

        int width = DeviceUtils.getScreenWidth(getContext());
        int rightPadding = width - (tabWidth * 4 + DensityUtil.dp2px(getContext(), 68));

        rightPadding = rightPadding / 2;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setTabPaddingLeftRight(36);
        // The child fragment manager holds the pages, so page fragments are tied to this
        // fragment's lifecycle.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        this.viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(this.viewPager);
        // A limit of 2 over four pages leaves the farthest page out of range. For example, from
        // page 0, page 3 may be destroyed and later recreated.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_teamwork;
    }


}
