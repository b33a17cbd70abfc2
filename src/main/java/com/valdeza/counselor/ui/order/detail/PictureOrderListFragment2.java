/*
 * Shows picture orders under five status tabs, each a page of a ViewPager built from Category
 * entries. initData first binds the tab strip and pager, then fills the category list and wires
 * adapter, pager and strip, and only then runs the base initialisation. Later, TabFragEvent
 * messages from the event bus rewrite a tab's title with the count they carry, found by category
 * name.
 */
package com.valdeza.counselor.ui.order.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.PageStateLayout;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PictureOrderListFragment2 extends BaseFragment<OrderPresenter> {


    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter2 adapter;
    /**
     * Holds the tabs in display order; each entry's index is also the index of its tab view in
     * onEvent.
     */
    ArrayList<Category> categories = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before setupTabs, which uses tabStrip and viewPager.
     */
    private void findViews() {
        PageStateLayout mLayout = (PageStateLayout) rootView.findViewById(R.id.mLayout);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_picture_order);
    }

    /**
     * Finds the category with the event's name and sets that tab's text to name plus count, so a
     * count of 3 gives "name(3)"; the completed and cancelled tabs are skipped and keep their
     * plain names. The strip's first child must be a LinearLayout whose children are the tab
     * TextViews in category order.
     */
    @Subscribe
    public void onEvent(TabFragEvent event) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getCateName().equals(event.categor.getCateName()) && !(event.categor.getCateName().equals(ISATApplication.getInstance().getString(R.string.complete)) | event.categor.getCateName().equals(ISATApplication.getInstance().getString(R.string.tv_has_cancel)))) {
                TextView textView = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i);
                textView.setText(category.getCateName() + "(" + event.listNum + ")");
            }
        }
    }

    @Override
    public void initData() {
        findViews();
        setupTabs();
        super.initData();
    }

    /**
     * Appends five categories with ids "0" to "4", each pointing to PictureOrderListFragment; the
     * list is never cleared, so each call adds five more.
     */
    public void setupTabs() {
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_wait_handle), String.valueOf(0L), PictureOrderListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_handler), String.valueOf(1L), PictureOrderListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_inquiry), String.valueOf(2L), PictureOrderListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.complete), String.valueOf(3L), PictureOrderListFragment.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_has_cancel), String.valueOf(4L), PictureOrderListFragment.class.getName(), 10001L));
        adapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A limit equal to the page count, here 5, keeps every tab's page alive instead of
        // recreating it on swipe.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }


    @Override
    public int getLayoutId2() {
        return R.layout.activity_picturelist;
    }

}
