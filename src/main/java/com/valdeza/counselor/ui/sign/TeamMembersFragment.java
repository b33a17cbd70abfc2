/*
 * Shows a fixed list of team members, passed as a parcelable list under "userList", and opens a
 * one-to-one chat with a member when tapped. It has no presenter and loads nothing, so
 * pull-to-refresh is switched off and load-more is marked ended at once.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.MemberAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.tencent.TIMConversationType;

import java.util.List;

public class TeamMembersFragment extends BaseFragment {

    List<UserInfo> userList;

    MemberAdapter membersAdapter;
    CommonSwipeRefreshLayout refreshLayout;

    @Override
    public String getTitle() {
        return getString(R.string.team_members);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // userList stays null when no arguments arrive and is handed to the adapter as it is.
            userList = bundle.getParcelableArrayList("userList");
        }
    }

    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(false);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_10));
        membersAdapter = new MemberAdapter(userList, true);
        membersAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                UserInfo item = membersAdapter.getItem(position);
                // The member's numeric user id is turned into a string for the chat's peer id,
                // with the C2C conversation type.
                ChatActivity.startChat(getContext(), String.valueOf(item.getUserId()), TIMConversationType.C2C, 1003105L);
            }
        });
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(membersAdapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        // Marking load-more ended right after the adapter is attached keeps the footer from asking
        // for more pages.
        loadMoreAdapter.loadMoreEnd();
        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, because this page makes no requests.
        return null;
    }
}
