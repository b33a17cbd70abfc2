/*
 * Shows the signed-in user's contacts as a pull-to-refresh list of expandable groups, where each
 * group header can open to show one row per contact. loadContacts asks ContactPresenter for the
 * data, and the result comes back as an AdministrativeEvent on the event bus. Events are matched
 * to this fragment by presenter identity, and the grouped list is turned into header and child
 * items for the adapter. Tapping a header opens or closes it, and tapping a child opens a
 * one-to-one chat. The search button flattens every group into UserInfo objects and hands them to
 * the search page. initData creates adapter and refreshLayout, so it must run before any event
 * handler touches them.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AdministrativeEvent;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.DocGroupChildItem;
import com.valdeza.counselor.model.entity.user.DocGroupItem;
import com.valdeza.counselor.model.entity.user.ImDocBookItem;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.ContactService2Adapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContactGroupFragment extends BaseFragment<ContactPresenter> implements View.OnClickListener{
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ContactService2Adapter adapter;
    long categoryId;

    public ContactGroupFragment() {
        new HashMap<>();
    }

    /**
     * Each inner list becomes one header item, whose department, title and office-type labels come
     * from its first entry, plus one child item per entry. For example, [[a,b],[c]] gives two
     * headers, the first with children a and b. Every inner list must hold at least one entry.
     */
    private ArrayList<MultiItemEntity> buildGroupItems(List<List<ImDocBookItem>> list) {
        ArrayList<MultiItemEntity> contactItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DocGroupItem item = new DocGroupItem();
            item.setParentName(list.get(i).get(0).getDepartmentName());
            item.setTitleName(list.get(i).get(0).getTitlesName());
            item.setOfficeTypeName(list.get(i).get(0).getOfficeTypeName());
            // The header keeps the whole inner list, and getContactList reads contacts back from
            // here, so it finds them even while the group is collapsed.
            item.setTagList(list.get(i));
            for (int j = 0; j < list.get(i).size(); j++) {
                DocGroupChildItem subItem = new DocGroupChildItem();
                subItem.setIm(list.get(i).get(j));
                item.addSubItem(subItem);
            }

            contactItems.add(item);

        }

        return contactItems;
    }

    public void showContacts(List<List<ImDocBookItem>> list) {
        // A null or empty result shows the empty state and leaves the adapter's previous rows in
        // place.
        if (list == null || list.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setNewData(buildGroupItems(list));
        }

    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadContacts();
    }

    /**
     * Gathers the tag lists of the header items (view type 0) in adapter order and skips child
     * rows, because their entries are already in the header lists. Returns an empty list when the
     * adapter has not been created yet.
     */
    public List<ImDocBookItem> getContactList() {
        List<ImDocBookItem> items = new ArrayList<>();
        if (adapter != null) {
            for (MultiItemEntity item : (List<MultiItemEntity>)adapter.getData()) {
                if (item.getItemType() == 0) {
                    List<ImDocBookItem> subItems = ((DocGroupItem)item).getTagList();
                    if (subItems != null && subItems.size() > 0) {
                        items.addAll(subItems);
                    }
                }
            }
        }

        return items;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putBoolean("group",true);
        switch (v.getId()){
            case R.id.tv_search:
                List<ImDocBookItem> lists=getContactList();
                List<UserInfo> userLists=new ArrayList<>();
                // Copies each contact into a UserInfo; nickName is filled from the user name as
                // well.
                if(null!=lists&&lists.size()>0) {

                    for(int i=0;i<lists.size();i++){
                            UserInfo info=new UserInfo();
                            info.userId=lists.get(i).getUserId();
                            info.userName=lists.get(i).getUserName();
                            info.nickName=lists.get(i).getUserName();
                            info.photoUrl=lists.get(i).getPhotoUrl();
                            info.sysType=lists.get(i).getSysType();
                            info.gender=lists.get(i).getGender();
                            userLists.add(info);

                    }

                }
                // The search page receives the group flag, groupType 2 and the flattened user
                // list.
                bundle.putLong("groupType",2);
                bundle.putParcelableArrayList("userList", (ArrayList<? extends Parcelable>) userLists);
                Navigator.openCommonPageWithBundle(getContext(),ContactSearchFragment.class.getName(),bundle);
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category category = bundle.getParcelable("category");
            if (category != null) {
                category.getCateType();
                // onCreate stores categoryId here, and initData later passes it to the adapter.
                categoryId = category.getId();
                Log.e("grouptype","groupType");
            }
        }
    }

    @Subscribe
    public void onEvent(AdministrativeEvent event) {
        // Type 1002 triggers a reload whichever presenter posted it, because this check comes
        // before the presenter filter.
        if(event.eventType == 1002) {
            loadContacts();
        }
        if (event.presenter != presenter) {
            return;
        } else {
            // Any event from this fragment's own presenter stops the refresh spinner, whether it
            // carries data (1000) or an error (1001).
            refreshLayout.setRefreshing(false);
            switch (event.eventType) {
                case 1000:
                    showContacts(event.groupList);
                    break;
                case 1001:
                    showEventError(event);
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // The adapter starts with no data; showContacts fills it once the presenter answers.
        adapter = new ContactService2Adapter(null, false, categoryId);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 0 is a group header and toggles open or closed. Any other row is a
                // contact and opens a one-to-one chat, with the contact's user id sent as both
                // identify and userId.
                if (adapter.getItemViewType(position) == 0) {
                    DocGroupItem docGroupItem = (DocGroupItem) adapter.getItem(position);
                    if (docGroupItem.isExpanded()) {
                        adapter.collapse(position, false);
                    } else {
                        adapter.expand(position, false);
                    }
                }else{
                    DocGroupChildItem docGroupItem=(DocGroupChildItem)adapter.getItem(position);
                    Intent intent=new Intent(getContext(), Chat1Activity.class);
                    intent.putExtra("identify",String.valueOf(docGroupItem.getIm().getUserId()));
                    intent.putExtra("username", docGroupItem.getIm().getIMName());
                    intent.putExtra("userId",String.valueOf(docGroupItem.getIm().getUserId()));
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("sysType",docGroupItem.getIm().getSysType());
                    intent.putExtra("intype",1003105L);
                    intent.putExtra("photo",docGroupItem.getIm().getIMPhoto());
                    startActivity(intent);
                }

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });
        super.initData();
    }

    /**
     * The result arrives asynchronously as an AdministrativeEvent, which the first onEvent
     * handles; swipe-to-refresh and reload events also come through here.
     */
    public void loadContacts() {
        presenter.loadPatients();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        if (event.presenter != presenter) {
            return;
        } else {
            dismissProgress();
            switch (event.eventType) {
                case 1000:
                    ToastUtil.show(getContext(), R.string.op_success);
                    loadContacts();
                    break;
                case 1001:
                    showEventError(event);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_adminstrative;
    }

    @Override
    public String getTitle() {
        return null;
    }

}
