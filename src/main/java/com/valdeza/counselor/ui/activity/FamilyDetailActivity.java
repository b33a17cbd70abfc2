/*
 * Builds a tabbed pager for one family member read from the launching intent, and keeps it in step
 * with the server copy. onCreate fills the shared args bundle with the member's familyId and
 * idcard, builds the pages through createPages and opens the requested tab. requestFamilyInfo and
 * reloadFamily ask the presenter to fetch the member again, and onEvent swaps in the returned
 * member and rebuilds the adapter on the same tab. The activity is on the EventBus from onCreate
 * to onDestroy, where it also drops the presenter's subscriptions.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valdeza.counselor.event.FamilyInfoGetEvent;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.adapter.DetailTabPagerAdapter;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A family member's pages (base info, health records, hospital records, signing or card binding)
 * for the FamilyInfo of the "familyInfo" extra, opened on the tab of the "position" extra. The
 * pages are built again when the member is reloaded from the server.
 */
public class FamilyDetailActivity extends BaseActivity {
    FamilyInfo familyInfo;
    FamilyPresenter presenter = new FamilyPresenter();
    ViewPager viewPager;
    /**
     * Every adapter built by createPages gets this bundle, so a value put here, such as a newly
     * bound card, reaches the pages built on the next reload.
     */
    Bundle args = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate requires this extra, because its fields are read on the next lines.
        familyInfo = getIntent().getParcelableExtra("familyInfo");
        args.putLong("familyId", familyInfo.familyId);
        args.putString("idcard", familyInfo.idCard);
        viewPager = showPages(familyInfo.name, createPages());
        selectPage(getIntent().getIntExtra("position", 0));
        EventBus.getDefault().register(this);
    }

    /** The doctor sees the member's hospital records and signing once the member is a user. */
    private DetailTabPagerAdapter createPages() {
        // A userId of 0 or below passes 0 and any positive id passes 1, so for example userId 57
        // gives the extra pages.
        return new DetailTabPagerAdapter(getSupportFragmentManager(), true, familyInfo.userId > 0 ? 1 : 0, args);
    }

    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /** Fetches the member again, e.g. after its data was saved. */
    public void requestFamilyInfo() {
        presenter.loadFamilyInfo(familyInfo.familyId);
    }

    /** Fetches the member again after the id card was bound. */
    public void reloadFamily(String card) {
        args.putString("idcard", card);
        requestFamilyInfo();
    }

    @Subscribe
    public void onEvent(FamilyInfoGetEvent event) {
        // Replies to requests from other presenters also arrive on the bus, and they are ignored
        // here.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // The current tab is read before setAdapter resets the pager, so a reload made
                // while on tab 2 reopens tab 2.
                int position = viewPager.getCurrentItem();
                familyInfo = event.familyObj;
                viewPager.setAdapter(createPages());
                selectPage(position);
                break;
            case 1001:
                ToastUtil.show(this, Navigator.errorMessageOf(this, event));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.clearSubscriptions();
        super.onDestroy();
    }
}
