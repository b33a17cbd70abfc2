/*
 * Builds an OrgInfo holding only the orgId and shows the organisation pager for it.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.adapter.OrgPagerAdapter;

/**
 * An organisation's pages (doctors, services, news) for the "orgId" extra, opened on the tab of
 * the "tabPosition" extra.
 */
public class OrgHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrgInfo orgInfo = new OrgInfo();
        // A missing extra gives orgId 0.
        orgInfo.orgId = getIntent().getLongExtra("orgId", 0);
        // showPages returns the pager, so the starting tab is set on it directly. A missing
        // tabPosition opens the first tab.
        showPages(getString(R.string.org), new OrgPagerAdapter(getSupportFragmentManager(), orgInfo))
                .setCurrentItem(getIntent().getIntExtra("tabPosition", 0));
    }
}
