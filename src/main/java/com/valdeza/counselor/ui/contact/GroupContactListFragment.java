/*
 * Lists the groups of one category in the same way as the chat list, but tapping a row opens the
 * chat screen through its group conversation entry point. Other screens can read from it: the ids
 * of checked groups and the groups currently loaded. Loading goes through the presenter and
 * returns as a GroupListEvent filtered by presenter identity. Group and relation events sent from
 * elsewhere reload the list or edit it in place.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GroupAddEvent;
import com.valdeza.counselor.event.GroupDeleteEvent;
import com.valdeza.counselor.event.GroupDetailEvent;
import com.valdeza.counselor.event.GroupListEvent;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter.OnItemClickListener;
import com.valdeza.counselor.ui.adapter.GroupAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会话列表
 */

public class GroupContactListFragment extends BaseFragment<GroupPresenter> implements View.OnClickListener {

	TextView createButton;
	CommonSwipeRefreshLayout refreshLayout;
	/**
	 * Created in initData, so it is null before the view is built.
	 */
	GroupAdapter contactAdapter;

	long groupType;
	/**
	 * True only when the category type equals "share"; passed to the adapter to configure its
	 * rows.
	 */
	boolean isShareOnly = false;

	@Override
	public GroupPresenter createPresenter() {
		return new GroupPresenter();
	}

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_group_list;
	}

	@Override
	public String getTitle() {
		// Returns no title, unlike the chat list fragment.
		return null;
	}

	/**
	 * Reads the adapter directly without a null check, so it may only be called after initData.
	 */
	public List<String> getContactIdList() {
		return contactAdapter.getCheckedGroupIds();
	}

	/**
	 * Returns null before initData has built the adapter, so callers must handle null.
	 */
	public List<Group> getContactList() {
		if(contactAdapter != null) {
			return contactAdapter.getGroups();
		}

		return null;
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
			// The type is checked for null before equals, so a category without a type leaves the
			// flag false.
			isShareOnly = category.getCateType() != null && category.getCateType().equals("share");
		}
	}

	@Override
	public void onClick(View v) {

		Bundle b = new Bundle();
		// Group type 0 is replaced by 1 when the add page opens; any other type is passed
		// unchanged.
		b.putLong("groupType", groupType==0?1:groupType);
		Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment.class.getName(), b);
	}

	@Subscribe
	public void onEvent(GroupListEvent event) {
		// Only results for this fragment's own presenter are applied.
		if (event.presenter != presenter) return;
		// The spinner is cleared before the switch, so it stops on success, on error and on any
		// other type.
		refreshLayout.setRefreshing(false);
		switch (event.eventType) {
			case 1000:
				contactAdapter.setGroups(event.dataList);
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

		// The custom refresh layout also acts as the list: layout manager, decoration and adapter
		// are all set on it.
		refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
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
		contactAdapter = new GroupAdapter(isShareOnly);
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(contactAdapter, refreshLayout);
		refreshLayout.setAdapter(loadMoreAdapter);
		contactAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				Group group = contactAdapter.getItem(position);
				// Opens a group conversation keyed by the group id, not by its name.
				ChatActivity.startChat(getContext(), group.groupId, TIMConversationType.Group,0);
			}
		});
		// Load-more is disabled, so the list only changes through full reloads and event updates.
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
		contactAdapter.removeGroup(event.groupId);
	}

	@Subscribe
	public void onEvent(RelationDelEvent event) {
		if (event.eventType != 1000) return;
		// Relation removals that carry no group id are ignored.
		if (event.groupId != null) {
			contactAdapter.removeGroup(event.groupId);
		}
	}

	@Subscribe
	public void onEvent(GroupUpdateEvent event) {
		if (event.eventType != 1000) return;
		// Both update paths need a group object; events without one are dropped.
		if (event.imGroupObj == null) return;
		contactAdapter.updateGroup(event.imGroupObj);
	}

	@Subscribe
	public void onEvent(GroupDetailEvent event) {
		if (event.eventType != 1000) return;
		if (event.imGroupObj == null) return;
		contactAdapter.updateGroup(event.imGroupObj);
	}

}
