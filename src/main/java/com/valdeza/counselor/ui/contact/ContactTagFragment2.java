/*
 * Shows the contacts of one category grouped under tags in an expandable list, and offers actions
 * to create, edit, fill or delete a tag. loadContacts asks ContactPresenter for the data. The
 * result arrives as a ContactTagListEvent, and showContacts turns it into header rows whose
 * children appear when a header is expanded. Tapping a tag's name stores it in selectedTag and
 * opens a TagMenuDialog; onClick then passes that tag to the edit pages or to the presenter's
 * delete call. A successful delete, a swipe refresh or a broadcast reload event loads the list
 * again.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagDelEvent;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.ContactServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.dialog.TagMenuDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks both from its own create button and from the TagMenuDialog, which receives this
 * fragment in its constructor.
 */
public class ContactTagFragment2 extends BaseFragment<ContactPresenter> implements View.OnClickListener {
    LinearLayout topLayout;
    RecyclerView contactRecycler;
    SwipeRefreshLayout refreshLayout;
    ContactServiceAdapter contactAdapter;
    TextView createTagView;
    /**
     * Category type taken from the "category" argument and passed on every load. It stays null
     * when no category is given.
     */
    String cateType;
    /**
     * Starts as the tag from the arguments and is replaced each time the user taps a tag name;
     * every menu action reads it.
     */
    TagInfo selectedTag;

    @Override
    public String getTitle() {
        return getString(R.string.chose_contact);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_contact_tag;
    }

    @Override
    public void onClick(View view) {
        // Each branch fills this bundle with the currently selected tag before opening a page.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_create:
                // GroupTagUpdateFragment is opened with type 1 here and with type 2 from the
                // second menu item, which is how the two uses are told apart.
                bundle.putInt("type",1);
                bundle.putParcelable("tagInfo",selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu1:
                bundle.putParcelable("tagInfo",selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), ContactSelectFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu2:
                bundle.putInt("type",2);
                bundle.putParcelable("tagInfo",selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu3:
                bundle.putParcelable("tagInfo",selectedTag);
                // Opens the same page as the first menu item, with the delete flag added.
                bundle.putBoolean("delete",true);
                Navigator.openCommonPageWithBundle(getActivity(), ContactSelectFragment.class.getName(), bundle);
                break;
            case R.id.tv_del_tag:
                // Deleting needs a selected tag. The progress shown here is dismissed when the
                // ContactTagDelEvent arrives.
                if(selectedTag == null)
                    break;
                showLoading();
                presenter.deleteTag(selectedTag.tagId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedTag = bundle.getParcelable("tagInfo");
            Category category = bundle.getParcelable("category");
            if(category != null)
            cateType = category.getCateType();
        }
    }

    @Subscribe
    public void onEvent(ContactTagListEvent event) {
        // Type 1002 is a reload request posted by other screens, such as TagSetFragment after
        // saving tags. It is handled before the presenter check because those events do not come
        // from this fragment's presenter.
        if(event.eventType == 1002){
            loadContacts();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Any event from this presenter ends the swipe-refresh spinner, whether it reports success
        // or an error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showContacts(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ContactTagDelEvent event) {
        // Delete results from other presenters are ignored, so progress and toasts only react to
        // this screen's own delete.
        if(event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType){
            case 1000:
                ToastUtil.show(getContext(),R.string.delete_success);
                loadContacts();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Attaches each group's children as its sub-items so the adapter can expand them. Only the
     * groups are added at the top level; the children are inserted into the list when a group is
     * expanded.
     */
    private ArrayList<MultiItemEntity> buildExpandableItems(List<? extends GroupItem> groups) {
        ArrayList<MultiItemEntity> expandableItems = new ArrayList<>();
        for (GroupItem group : groups) {
            group.setSubItems(group.getChild());
            expandableItems.add(group);
        }
        return expandableItems;
    }

    @Override
    public void loadData() {
        // The loading state stays on screen until showContacts switches to the content or the
        // empty state.
        pageStateLayout.showLoading();
        loadContacts();
    }

    @Override
    public void initData() {
        createTagView = (TextView) rootView.findViewById(R.id.tv_create);
        createTagView.setOnClickListener(this);
        contactAdapter = new ContactServiceAdapter(null, false);
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // The top bar is shown only when getMenuId returns something other than -1.
        topLayout.setVisibility(getMenuId() == -1 ? View.GONE : View.VISIBLE);
        contactRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        contactRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contactRecycler.setAdapter(contactAdapter);
        contactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int id = view.getId();
                // Only the tag-name view inside a row opens the menu, and only when that row is a
                // TagInfo, not some other kind of group.
                if (id == R.id.tv_depart_name) {
                    GroupItem groupItem = (GroupItem) baseQuickAdapter.getItem(i);
                    if (groupItem instanceof TagInfo) {
                        selectedTag = (TagInfo) groupItem;
                        // 展示弹窗
                        new TagMenuDialog(getContext(), ContactTagFragment2.this, false).showAtBottom();
                    }
                }
            }
        });
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // View type 0 is a group header, and a tap on it toggles whether it is expanded;
                // any other row is a contact.
                if (baseQuickAdapter.getItemViewType(i) == 0) {
                    GroupItem group = (GroupItem) baseQuickAdapter.getItem(i);
                    if (group.isExpanded()) {
                        baseQuickAdapter.collapse(i, false);
                    } else {
                        baseQuickAdapter.expand(i, false);
                    }
                } else {
                    ChildItem contactInfo = (ChildItem) baseQuickAdapter.getItem(i);
                    // A contact with this sysType opens the patient info page with its userId;
                    // every other contact opens a one-to-one chat.
                    if(contactInfo.getSysType() == 1003104){
                        long userId = contactInfo.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId",userId);
                        Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment2.class.getName(),bundle);
                    }else{
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("identify", contactInfo.getIMAccount());
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("sysType",contactInfo.getSysType());
                        startActivity(intent);
                    }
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
     * The result comes back asynchronously as a ContactTagListEvent handled in onEvent.
     */
    public void loadContacts() {
        presenter.setTitle(cateType);
    }

    public void showContacts(List<? extends GroupItem> dataList) {
        // An empty or null result shows the empty state and returns without replacing the
        // adapter's data.
        if (dataList == null || dataList.size() == 0) {
            pageStateLayout.showEmpty();
            return;
        } else {
            pageStateLayout.showContent();
        }
        contactAdapter.setNewData(buildExpandableItems(dataList));
    }

    /**
     * Collects the children of every header row (type 0) currently in the adapter, whether or not
     * it is expanded. The list is empty when the adapter does not exist yet or has no children.
     */
    public List<? extends ChildItem> getContactList() {
        List<ChildItem> allList = new ArrayList<>();
        if (contactAdapter != null) {
            List<MultiItemEntity> items = contactAdapter.getData();
            for (MultiItemEntity item : items) {
                if (item.getItemType() == 0) {
                    List<ChildItem> childItemList = ((GroupItem) item).getChild();
                    if (childItemList != null && childItemList.size() > 0) {
                        allList.addAll(childItemList);
                    }
                }
            }
        }
        return allList;
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

}
