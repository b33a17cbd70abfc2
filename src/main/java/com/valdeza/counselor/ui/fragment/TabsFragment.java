/*
 * Shows a tab strip above a ViewPager, built on the first visible hint from the fragment
 * arguments. If signInfo is present it uses SignPagerAdapter, otherwise CategoryPagerAdapter over
 * the categories list. The title also comes from the arguments; the coupon title adds a rules menu
 * whose commit item opens RulesDialog. TabFragEvent updates the count on a matching tab label, and
 * onDestroy unregisters child fragments held by a CategoryPagerAdapter2.
 */
package com.valdeza.counselor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.adapter.SignPagerAdapter;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.dialog.RulesDialog;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabsFragment extends LazyLoadFragment {
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    FragmentStatePagerAdapter pagerAdapter;
    ArrayList<Category> categories;
    String title;

    SignInfo signInfo;

    @Override
    public void onCommitClicked() {
        // Reached through action_commit in onMenuItemClick; only the coupon title opens the rules
        // dialog.
        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.coupon))) {
            new RulesDialog(getContext()).show();
        }
    }

    @Override
    public int getMenuId() {
        // inflateToolbarMenu reads this during onCreateView, after onCreate has set title, so the
        // coupon check sees the real title.
        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.coupon))) {
            return R.menu.menu_rules;
        }
        return super.getMenuId();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read after super.onCreate, which has already created the presenter and
        // registered with EventBus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categories = bundle.getParcelableArrayList("categories");
            title = bundle.getString("title");
            signInfo = bundle.getParcelable("signInfo");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each child fragment found at a key of the sparse array is unregistered only if it is
        // registered, so skipped or already unregistered ones do no harm.
        if (pagerAdapter instanceof CategoryPagerAdapter2) {
            SparseArray<BaseFragment> fragments = ((CategoryPagerAdapter2) pagerAdapter).getFragments();
            if (fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    BaseFragment fragment = fragments.get(fragments.keyAt(i));
                    if (EventBus.getDefault().isRegistered(fragment))
                        EventBus.getDefault().unregister(fragment);
                }
            }
        }

    }

    @Override
    public void initData() {

    }

    @Subscribe
    public void onEvent(TabFragEvent event) {
        // Needs categories from the arguments and a tab strip built by onFirstVisible. Only the
        // category whose name matches and whose id is 10001 is updated; its tab at the same index
        // becomes name plus count, for example "A" with listNum 3 shows "A(3)".
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            //更新对应标签上的数量
            if (category.getCateName().equals(event.categor.getCateName()) && category.getId() == 10001L) {
                TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i);
                tv.setText(category.getCateName() + "(" + event.listNum + ")");
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        // May run on every visible hint, so each run builds a new adapter that replaces the
        // previous one.
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        if (signInfo != null) {
            pagerAdapter = new SignPagerAdapter(getChildFragmentManager(), signInfo);
        } else {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive instead of rebuilding them.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(viewPager);
    }


    @Override
    public int getLayoutId3() {
        return R.layout.fragment_tabs;
    }

    @Override
    public boolean shouldShowBackIcon() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; the base onDetach checks for null before clearing subscriptions.
        return null;
    }
}
