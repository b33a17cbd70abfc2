/*
 * Shows the user's signings as a status summary: three badge counters, three shortcut rows and a
 * list of status entries. Each onResume asks UserInfoPresenter for the status data. The
 * SignDataEvent of type 1000 sets the badges from the counts for statuses 2, 4 and 0 and hands the
 * same list to SignStatusAdapter2. Tapping a shortcut or a list row opens a status-filtered list
 * through Navigator or SignListFragment2.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignDataEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.sign.SignData;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignStatusAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.badgeview.BadgeView;
import com.valdeza.counselor.ui.widget.badgeview.QBadgeView;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignListFragment extends BaseFragment<UserInfoPresenter>
     implements View.OnClickListener{
    LinearLayout servingLayout;
    LinearLayout confirmLayout;
    LinearLayout allLayout;
    BadgeView confirmBadge;
    BadgeView servingBadge;
    BadgeView allBadge;
    FrameLayout fl_serving;
    FrameLayout fl_confirm;
    FrameLayout frame_all;

    SignStatusAdapter2 adapter;

    CommonSwipeRefreshLayout refreshLayout;

    /**
     * Counts of zero or below all display "0": -1 shows "0" and 7 shows "7". The badge is never
     * hidden here.
     */
    public void setBadgeCount(int count, BadgeView badgeView) {
        if (count > 0) {
            badgeView.setBadgeText(String.valueOf(count));
        } else {
            badgeView.setBadgeText(String.valueOf(0));
        }

    }


    /**
     * Looks up a count rather than counting entries. It returns the num of the first entry whose
     * status matches, so with entries {status 2, num 5} and {status 2, num 3}, status 2 yields 5.
     * A null list, an empty list or no match yields 0.
     */
    public int countByStatus(int status, List<SignData> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return 0;
        }

        for (SignData signData : dataList) {
            if (signData.status == status) {
                return signData.num;
            }
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return getString(R.string.mine_sign);
    }

    @Override
    public void onClick(View v) {
        if (v == servingLayout) {
            Navigator.openSignList(getContext(), 3);
        } else if (v == allLayout) {
            Navigator.openSignList(getContext(), 0);
        } else if (v == confirmLayout) {
            Navigator.openSignList(getContext(), 1);
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_sign_list;
    }

    @Subscribe
    public void onEvent(SignDataEvent event) {
        // Other event types, including errors, are ignored and leave the badges and list
        // unchanged. There is no presenter check here.
        if (event.eventType == 1000) {
            List<SignData> signDataList = event.dataList;
            setBadgeCount(countByStatus(2, signDataList), confirmBadge);
            setBadgeCount(countByStatus(4, signDataList), servingBadge);
            setBadgeCount(countByStatus(0, signDataList), allBadge);

            // Uses the badges and the adapter created in initData, so this event must not arrive
            // before initData has run.
            adapter.setSignData(signDataList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the counts update after returning from a list page.
        presenter.loadSignStatus();
    }

    @Override
    public void initData() {
        fl_confirm = (FrameLayout) rootView.findViewById(R.id.fl_confirm);
        fl_serving = (FrameLayout) rootView.findViewById(R.id.fl_serving);
        frame_all = (FrameLayout) rootView.findViewById(R.id.frame_all);

        servingLayout = (LinearLayout) rootView.findViewById(R.id.ll_serving);
        servingLayout.setOnClickListener(this);

        confirmLayout = (LinearLayout) rootView.findViewById(R.id.ll_confirm);
        confirmLayout.setOnClickListener(this);
        allLayout = (LinearLayout) rootView.findViewById(R.id.lin_all);
        allLayout.setOnClickListener(this);

        // All three badges share one style: red background, text size 8, padding 3, pinned to the
        // top end corner of the bound frame, with no shadow.
        confirmBadge = new QBadgeView(getContext()).bindTarget(fl_confirm)
                .setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setBadgeTextSize(8, true)
         .setBadgePadding(3, true).setGravityOffset(0, 0, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false);

        servingBadge = new QBadgeView(getContext()).bindTarget(fl_serving)
                .setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setBadgeTextSize(8, true)
                .setBadgePadding(3, true).setGravityOffset(0, 0, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false);


        allBadge = new QBadgeView(getContext()).bindTarget(frame_all)
                .setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setBadgeTextSize(8, true)
                .setBadgePadding(3, true).setGravityOffset(0, 0, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false);


        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        // Pull-to-refresh is off, so data comes only from onResume.
        refreshLayout.setEnabled(false);

        adapter = new SignStatusAdapter2();


        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line,
                getContext(), R.dimen.divider, R.dimen.divider_16));

        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        // Called once right after setup, since nothing in this class loads further pages.
        refreshLayout.loadMoreComplete();


        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int pos) {
                Bundle bundle = new Bundle();

                // Positions 5 and 6 open SignListFragment2 with statuses 8 and 9. Every other
                // position is passed to openSignList as the value itself, so position 2 calls
                // openSignList(context, 2).
                if (pos == 5) {
                    bundle.putInt("status", 8);
                    Navigator.openCommonPageWithBundle(getContext(), SignListFragment2.class.getName(), bundle);
                } else if (pos == 6) {
                    bundle.putInt("status", 9);
                    Navigator.openCommonPageWithBundle(getContext(), SignListFragment2.class.getName(), bundle);
                } else {
                    Navigator.openSignList(getContext(), pos);
                }
            }
        });

        super.initData();
    }
}
