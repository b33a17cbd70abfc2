/*
 * Shows the group chats of one category and opens a chat screen when a row is tapped. The category
 * arrives in the fragment arguments and sets the group type used for every load. A load goes
 * through the presenter, and the result comes back as a GroupListEvent that fills the adapter.
 * Add, delete, update and detail events from other screens keep the list current: an add reloads
 * it, while a delete or update edits the adapter in place.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GroupAddEvent;
import com.valdeza.counselor.event.GroupDeleteEvent;
import com.valdeza.counselor.event.GroupDetailEvent;
import com.valdeza.counselor.event.GroupListEvent;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter.OnItemClickListener;
import com.valdeza.counselor.ui.adapter.GroupAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会话列表
 */

public class GroupChatListFragment extends BaseFragment<GroupPresenter> implements View.OnClickListener {

	TextView createButton;
	TextView topCommitButton;
	CommonSwipeRefreshLayout refreshLayout;
	GroupAdapter groupAdapter;

	/**
	 * Category id from the arguments; stays 0 when no arguments were given.
	 */
	long groupType;
	/**
	 * True only when the category's type text is exactly "share"; it is handed to the adapter when
	 * it is built.
	 */
	boolean isShareOnly = false;

	@Override
	public GroupPresenter createPresenter() {
		return new GroupPresenter();
	}

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_group_list1;
	}

	@Override
	public String getTitle() {
		return "群聊";
	}

	private void loadGroups() {
		presenter.loadGroups(groupType);
	}

	@Override
	public void onCreate(@Nullable Bundle b) {
		super.onCreate(b);
		Bundle bd = getArguments();
		if (bd != null) {
			Category category = bd.getParcelable("category");
			groupType = category.getId();
			// The null check comes first so a category without a type leaves the flag false
			// instead of failing on equals.
			isShareOnly = category.getCateType() != null && category.getCateType().equals("share");
		}
	}

	/**
	 * Shared by the create button and the top button, so both open the same add-group page.
	 */
	@Override
	public void onClick(View v) {

		Bundle b = new Bundle();
		// A type of 0 is sent as 1, so a fragment opened without a category still creates groups
		// of type 1; a type of 5 is passed on as 5.
		b.putLong("groupType", groupType==0?1:groupType);
		Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment.class.getName(), b);
	}

	@Subscribe
	public void onEvent(GroupListEvent event) {
		// Lists requested by other presenters are ignored, so another screen's load cannot
		// overwrite this list.
		if (event.presenter != presenter) return;
		// Stops the spinner on both outcomes, and also for any other event type.
		refreshLayout.setRefreshing(false);
		switch (event.eventType) {
			case 1000:
				// Replaces the whole list with the loaded data.
				groupAdapter.setGroups(event.dataList);
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

	@Override
	public void loadData() {
		loadGroups();
	}

	@Override
	public void initData() {
		createButton = (TextView) rootView.findViewById(R.id.tv_create);
		createButton.setOnClickListener(this);


		topCommitButton = (TextView) rootView.findViewById(R.id.tv_top_commit);
		topCommitButton.setVisibility(View.VISIBLE);
		topCommitButton.setText(getString(R.string.create_group1));
		topCommitButton.setOnClickListener(this);


		refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		// Pull-to-refresh reloads the full list through the same path as the first load.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadGroups();
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		refreshLayout.setLayoutManager(manager);
		refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line,
				getContext(), R.dimen.divider, R.dimen.divider_16));
		groupAdapter = new GroupAdapter(isShareOnly);
		// The adapter is wrapped for footer support, but load-more is switched off below, so each
		// load brings the whole list.
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(groupAdapter, refreshLayout);
		refreshLayout.setAdapter(loadMoreAdapter);
		groupAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				Group group = groupAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), Chat1Activity.class);
				// The chat screen gets the group's name and id, fixed flags, and the current chat
				// user's name as "identify".
				intent.putExtra("username", group.groupName);
				intent.putExtra("userId", group.groupId);
				intent.putExtra("sixin", 2);
				intent.putExtra("chatType",2);
				intent.putExtra("chat_group",2);
				intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
				startActivity(intent);
			}
		});
		loadMoreAdapter.disableLoadMore();
		super.initData();
	}

	@Subscribe
	public void onEvent(GroupAddEvent event) {
		if (event.eventType != 1000) return;
		loadGroups();
	}

	@Subscribe
	public void onEvent(GroupDeleteEvent event) {
		if (event.eventType != 1000) return;
		groupAdapter.removeGroup(event.groupId);
	}

	@Subscribe
	public void onEvent(RelationDelEvent event) {
		if (event.eventType != 1000) return;
		// A relation removal without a group id is skipped, because only group rows can be removed
		// here.
		if (event.groupId != null) {
			groupAdapter.removeGroup(event.groupId);
		}
	}

	@Subscribe
	public void onEvent(GroupUpdateEvent event) {
		if (event.eventType != 1000) return;
		// Update and detail events are applied in place only when they carry a group object.
		if (event.imGroupObj == null) return;
		groupAdapter.updateGroup(event.imGroupObj);
	}

	@Subscribe
	public void onEvent(GroupDetailEvent event) {
		if (event.eventType != 1000) return;
		if (event.imGroupObj == null) return;
		groupAdapter.updateGroup(event.imGroupObj);
	}

}
