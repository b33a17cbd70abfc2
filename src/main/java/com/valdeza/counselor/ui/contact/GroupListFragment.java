/*
 * Shows the contact groups as an expandable list, where each group row expands to its contacts,
 * with pull-to-refresh, a search entry and per-group menu actions. showGroups turns the
 * GroupTagListEvent type 1000 data into adapter items, attaching each group's children as
 * sub-items. Tapping a group name stores it in selectedGroup and opens a TagMenuDialog, and
 * onClick then routes the menu ids to the create, add, rename, remove or delete actions for that
 * stored group. Search collects every contact under all groups, converts them to UserInfo and
 * opens ContactSearchFragment. GroupOpEvent success and any GroupTagListEvent type 1002 trigger
 * refreshData.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.event.GroupTagListEvent;
import com.valdeza.counselor.model.entity.GroupInfo;
import com.valdeza.counselor.model.entity.PatientEntity;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.ContactServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.dialog.TagMenuDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯录分组
 */
public class GroupListFragment extends BaseFragment<ContactPresenter> implements View.OnClickListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView addTagView, createTagView;
    ContactServiceAdapter adapter;
    //搜索入口
    TextView searchView;
    /**
     * Set only from the group-name tap handler; it is still null when the top create buttons are
     * used before any group is tapped.
     */
    GroupInfo selectedGroup;

    /**
     * Mutates each passed group by setting its sub-items to its own children, which lets the
     * adapter expand it; the groups themselves become the list items.
     */
    private ArrayList<MultiItemEntity> buildItems(List<? extends GroupItem> groups) {
        ArrayList<MultiItemEntity> data = new ArrayList<>();
        for (GroupItem group : groups) {
            group.setSubItems(group.getChild());
            data.add(group);
        }
        return data;
    }

    public void showGroups(List<? extends GroupItem> groups) {
        // A null or empty list shows the empty state and keeps the adapter's previous items.
        if (groups == null || groups.size() == 0) {
            pageStateLayout.showEmpty();
            return;
        }
        pageStateLayout.showContent();
        adapter.setNewData(buildItems(groups));
    }

    /**
     * 获取所有分组下的联系人
     */
    public List<? extends ChildItem> getContactList() {
        // Returns an empty list when the adapter is not yet built. Children are read from each
        // group-type (item type 0) entry's own child list rather than from the flat adapter data.
        List<ChildItem> data = new ArrayList<>();
        if (adapter != null) {
            for (MultiItemEntity item : (List<MultiItemEntity>) adapter.getData()) {
                if (item.getItemType() == 0) {
                    List<? extends ChildItem> list = ((GroupItem) item).getChild();
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                    }
                }
            }
        }
        return data;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_net_hospital1;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_dispatch_team);
    }

    @Override
    public void onClick(View v) {
        // Every destination receives group=true; the other keys depend on the clicked id.
        Bundle bundle = new Bundle();
        bundle.putBoolean("group", true);
        switch (v.getId()) {
            case R.id.tv_create:
            case R.id.tv_create1:
                // tv_create and tv_create1 both open the editor in type 1 (create) mode and pass
                // selectedGroup, which may be null here.
                bundle.putInt("type", 1);
                bundle.putParcelable("groupInfo", selectedGroup);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu1:
                bundle.putParcelable("groupInfo", selectedGroup);
                // tv_menu1 opens the contact picker for the selected group; tv_menu3 below opens
                // the same picker with delete=true.
                Navigator.openCommonPageWithBundle(getContext(), ContactSelectFragment.class.getName(),
                        bundle);
                break;
            case R.id.tv_menu2://分组重命名
                bundle.putInt("type", 2);
                bundle.putParcelable("groupInfo", selectedGroup);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu3:
                bundle.putParcelable("groupInfo", selectedGroup);
                bundle.putBoolean("delete", true);
                Navigator.openCommonPageWithBundle(getActivity(), ContactSelectFragment.class.getName(),
                        bundle);
                break;
            case R.id.tv_del_tag: //删除分组
                // Does nothing when no group has been picked; the loading state is cleared by the
                // GroupOpEvent handler.
                if (selectedGroup == null) return;
                showLoading();
                //删除群组接口
                presenter.deleteGroup(selectedGroup.setId);
                break;
            case R.id.tv_search:
                List<? extends ChildItem> items = getContactList();
                ArrayList<UserInfo> users = new ArrayList<>();
                if (items.size() > 0) {
                    // UserInfo children are passed as they are, PatientEntity children are copied
                    // into a new UserInfo with the display name used as both userName and
                    // nickName, and any other ChildItem type is left out.
                    for (ChildItem item : items) {
                        if (item instanceof UserInfo) {
                            users.add((UserInfo) item);
                        } else if (item instanceof PatientEntity) {
                            UserInfo user = new UserInfo();
                            user.userId = item.getUserId();
                            user.userName = item.getShowName();
                            user.nickName = item.getShowName();
                            user.photoUrl = item.getPhotoUrl();
                            user.sysType = item.getSysType();
                            user.gender = ((PatientEntity) item).gender;
                            users.add(user);
                        }
                    }
                }
                bundle.putLong("groupType", 3L);
                bundle.putParcelableArrayList("userList", users);
                //搜索通讯录好友
                Navigator.openCommonPageWithBundle(getContext(), ContactSearchFragment.class.getName(), bundle);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupTagListEvent event) {
        // Type 1002 triggers a refresh from any sender before the presenter check; the refresh
        // spinner is stopped and 1000/1001 handled only for this fragment's presenter.
        if (event.eventType == 1002) {
            refreshData();
        }
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showGroups(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        refreshData();
    }

    @Override
    public void initData() {
        searchView = rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        createTagView = rootView.findViewById(R.id.tv_create);
        createTagView.setText("添加分组");
        addTagView = rootView.findViewById(R.id.tv_create1);

        createTagView.setOnClickListener(this);
        addTagView.setOnClickListener(this);

        // The adapter starts with no data; loadData and the GroupTagListEvent handler fill it
        // later.
        adapter = new ContactServiceAdapter(null, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        //item按钮点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_depart_name) {
                    GroupItem tag = (GroupItem) adapter.getItem(position);
                    // Only GroupInfo rows open the menu, because selectedGroup must be a GroupInfo
                    // for its setId and for being passed in a bundle.
                    if (tag instanceof GroupInfo) {
                        selectedGroup = (GroupInfo) tag;
                        // The dialog is passed this fragment, whose onClick handles the tv_menu
                        // and tv_del_tag ids.
                        new TagMenuDialog(getContext(), GroupListFragment.this, true).showAtBottom();
                    }
                }
            }
        });
        //item点击,分组item点击展开关闭,联系人item点击进入详情
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // View type 0 marks a group row that toggles open or closed; every other row is
                // treated as a ChildItem and opens PatientInfoFragment with its user id.
                if (adapter.getItemViewType(position) == 0) {
                    GroupItem group = (GroupItem) adapter.getItem(position);
                    if (group.isExpanded()) {
                        adapter.collapse(position, false);
                    } else {
                        adapter.expand(position, false);
                    }
                } else {
                    ChildItem contact = (ChildItem) adapter.getItem(position);
                    long userId = contact.getUserId();
                    Bundle b = new Bundle();
                    b.putLong("userId", userId);
                    //病人详情
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), b);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        super.initData();
    }

    /**
     * Shared by loadData, pull-to-refresh, the type 1002 list event and a successful group
     * operation.
     */
    public void refreshData() {
        presenter.finishActivity();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        // dismissProgress clears the loading shown by the delete action; on success a toast is
        // shown and the groups are reloaded.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                refreshData();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
