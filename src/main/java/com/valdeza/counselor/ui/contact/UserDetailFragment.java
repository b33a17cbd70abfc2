/*
 * Shows the full record of one user as tabbed pages. loadData asks DetailPresenter for the user
 * and the user's relation to the doctor. The ImRelationEvent handler then titles the page with the
 * user's name and builds a PatientPagerAdapter from the user and the relation id. The tabs
 * therefore exist only after a successful load.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImRelationEvent;
import com.valdeza.counselor.ui.adapter.PatientPagerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.DetailPresenter;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;

import org.greenrobot.eventbus.Subscribe;

/**
 * The whole record of the user "userId": loads the user with the relation to the doctor and pages
 * through the patient tabs (profile, consultation, treatment records).
 */
public class UserDetailFragment extends BaseFragment<DetailPresenter> {
    PagerSlidingTabStrip1 tabStrip;
    ViewPager viewPager;

    /**
     * 0 when the page was opened without arguments.
     */
    long userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            userId = b.getLong("userId");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_user_detail;
    }

    @Override
    public String getTitle() {
        return getString(R.string.label_tv_more_document);
    }

    @Override
    public void initData() {
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        super.initData();
    }

    @Override
    public void loadData() {
        showLoading();
        presenter.loadUserRelation(userId);
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Subscribe
    public void onEvent(ImRelationEvent event) {
        if (event.presenter != presenter) return;
        // The progress shown in loadData is dismissed for both success and failure.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                setTitle(event.userInfo.getDocName());
                // The adapter gets the loaded user and relId, and the tab strip is bound only
                // after the pager has its adapter.
                viewPager.setAdapter(new PatientPagerAdapter(getChildFragmentManager(), event.userInfo, event.relId));
                tabStrip.setViewPager(viewPager);
                break;
            case 1001:
                // On failure the pager keeps no adapter, so no tabs show.
                showEventError(event);
                break;
        }
    }
}
