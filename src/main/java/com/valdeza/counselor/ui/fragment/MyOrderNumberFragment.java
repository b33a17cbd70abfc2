/*
 * Hosts a tabbed pager whose pages come from one of two adapters, chosen by the arguments: a
 * SignPagerAdapter when a SignInfo is supplied, otherwise a CategoryPagerAdapter2 built from the
 * categories list. onCreate reads the arguments, and initData builds the pager and binds the tab
 * strip to it. onDestroy unregisters from EventBus any child fragment that the category adapter
 * created. A TabFragEvent appends a count to the label of a matching tab, and when the title
 * equals the coupon string the toolbar gets the rules menu, whose action opens a RulesDialog.
 */
package com.valdeza.counselor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.adapter.SignPagerAdapter;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.dialog.RulesDialog;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderNumberFragment extends BaseFragment {
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    ArrayList<Category> categories;
    FragmentStatePagerAdapter pagerAdapter;
    String title;
    SignInfo signInfo;
    boolean performance;

    @Override
    public void onCommitClicked() {
        // Uses the same title check as getMenuId, so the dialog only opens when the rules menu was
        // shown.
        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.coupon)))
            new RulesDialog(getContext()).show();

    }

    @Override
    public int getMenuId() {
        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.coupon)))
            return R.menu.menu_rules;
        return super.getMenuId();
    }

    @Override
    public boolean shouldShowBackIcon() {
        return true;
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
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null if the key is absent, and onEvent iterates this list.
            categories = args.getParcelableArrayList("categories");

            title = args.getString("title");
            signInfo = args.getParcelable("signInfo");
            performance = args.getBoolean("performance");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the category adapter exposes the fragments it created, so pages from the sign
        // adapter are not touched here.
        if (pagerAdapter instanceof CategoryPagerAdapter2) {
            SparseArray<BaseFragment> things = ((CategoryPagerAdapter2) pagerAdapter).getFragments();
            if (things.size() > 0)
                for (int i = 0; i < things.size(); i++) {
                    // keyAt walks the sparse array's keys in order, so each stored fragment is
                    // visited once even when positions have gaps.
                    Fragment frag = things.get(things.keyAt(i));
                    if (EventBus.getDefault().isRegistered(frag)) {
                        EventBus.getDefault().unregister(frag);
                    }
                }
        }

    }

    @Subscribe
    public void onEvent(TabFragEvent event) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);

            // Tabs are matched by category name, and the tab's view index is taken to be the
            // category's index i in the list.
            if (category.getCateName().equals(event.categor.getCateName())) {
                if (category.getId() == 10001L) {
                    // Assumes the strip's first child is a LinearLayout holding one TextView per
                    // tab in category order; for example, a matching category named "A" with
                    // listNum 5 gets the label "A(5)".
                    TextView textView = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i);
                    textView.setText(category.getCateName() + "(" + event.listNum + ")");
                }
            }
        }


    }

    @Override
    public void initData() {

        tabStrip = rootView.findViewById(R.id.tab_layout);

        viewPager = rootView.findViewById(R.id.viewpager);
        // The sign adapter takes priority, and categories is then not used for paging.
        if (signInfo != null) {
            pagerAdapter = new SignPagerAdapter(getChildFragmentManager(), signInfo);
        } else {
            pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        // Opened to carry out a sign's service plan: its plan tab comes first.
        if (signInfo != null && performance) {
            viewPager.setCurrentItem(1);
        }
        // Bound after setAdapter and setCurrentItem, so the strip reads the adapter's pages and
        // the selected position.
        tabStrip.setViewPager(viewPager);
    }
}
