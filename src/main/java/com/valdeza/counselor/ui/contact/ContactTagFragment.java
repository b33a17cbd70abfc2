/*
 * Shows the doctor's patient tags as a three-level expandable list: top items group tags by type,
 * tag rows expand to their users, and user rows open patient details. refreshData asks
 * ContactPresenter for tags, and ContactTagListEvent delivers TagInfo objects that are copied into
 * TagInfo1, grouped by buildItems and shown through ContactService1Adapter. Tapping a tag's name
 * row copies that tag back into selectedTag and opens TagMenuDialog, which receives this fragment
 * as its listener. onClick handles the create buttons and the menu ids by opening create, edit or
 * member pages or by deleting the tag, and a successful deletion reloads the list.
 */
package com.valdeza.counselor.ui.contact;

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
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.contact.TagInfo1;
import com.valdeza.counselor.model.entity.contact.TagUserInfo;
import com.valdeza.counselor.model.entity.contact.TagUserInfo1;
import com.valdeza.counselor.model.entity.im.Child1Item;
import com.valdeza.counselor.model.entity.im.Group1Item;
import com.valdeza.counselor.model.entity.im.TopItem;
import com.valdeza.counselor.ui.adapter.ContactService1Adapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.dialog.TagMenuDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 患者标签
 */
public class ContactTagFragment extends BaseFragment<ContactPresenter> implements View.OnClickListener {


    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView createTagButton;
    TextView createTagButtonAlt;
    ContactService1Adapter tagAdapter;

    /**
     * Set only by tapping a tag's name row. Until then it is null, so the create buttons pass a
     * null tagInfo and the delete action does nothing.
     */
    TagInfo selectedTag;//当前选中的标签信息
    /**
     * Raw TagInfo list from the last successful list event; the name-row click handler also
     * indexes into it.
     */
    List<TagInfo> tagList;//标签信息列表

    public void setTagList(List<TagInfo1> list) {
        // A null or empty list only shows the empty state, leaving the adapter's previous items in
        // place.
        if (list == null || list.size() == 0) {
            pageStateLayout.showEmpty();
            return;
        }
        pageStateLayout.showContent();
        tagAdapter.setNewData(buildItems(list));

    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_title_team);
    }

    @Override
    public void onClick(View v) {
        // Type 1 tells GroupTagUpdateFragment to create a tag and type 2 to edit one; both create
        // buttons open it the same way with the current selectedTag.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_create://创建标签
                bundle.putInt("type", 1);
                bundle.putParcelable("tagInfo", selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_create1:
                bundle.putInt("type", 1);
                bundle.putParcelable("tagInfo", selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu1://添加患者
                bundle.putParcelable("tagInfo", selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), ContactSelectFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu2://编辑标签
                bundle.putInt("type", 2);
                bundle.putParcelable("tagInfo", selectedTag);
                Navigator.openCommonPageWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu3://删除患者
                bundle.putParcelable("tagInfo", selectedTag);
                bundle.putBoolean("delete", true);//删除标签中的患者
                Navigator.openCommonPageWithBundle(getActivity(), ContactSelectFragment.class.getName(), bundle);
                break;
            case R.id.tv_del_tag://删除标签
                // Deletion needs a selected tag; the result comes back as ContactTagDelEvent.
                if (selectedTag == null) {
                    return;
                }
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
    }
    @Subscribe
    public void onEvent(ContactTagListEvent event) {
        // Type 1002 reloads the tags regardless of which presenter posted it; only the handling
        // below is limited to this fragment's presenter.
        if (event.eventType == 1002)
            refreshData();
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Each TagInfo and its users are copied field by field into TagInfo1 and
                // TagUserInfo1, the types the adapter items hold. A null user list becomes an
                // empty list, so every TagInfo1 built here has a non-null user list.
                tagList = event.dataList;
                List<TagInfo1> listtag = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    TagInfo1 tagInfo1 = new TagInfo1();
                    tagInfo1.setTagId(tagList.get(i).tagId);
                    tagInfo1.setTagName(tagList.get(i).tagName);
                    tagInfo1.setBusiType(tagList.get(i).busiType);
                    tagInfo1.setBusiTypeName(tagList.get(i).busiTypeName);
                    tagInfo1.setNumUser(tagList.get(i).numUser);
                    tagInfo1.setSort(tagList.get(i).sort);
                    tagInfo1.setTagType(tagList.get(i).tagType);

                    List<TagUserInfo1> tagUserInfos1 = new ArrayList<>();
                    if (tagList.get(i).tagUserList!=null) {
                        for (int j = 0; j < tagList.get(i).tagUserList.size(); j++) {
                            TagUserInfo1 tagUserInfo1 = new TagUserInfo1();
                            tagUserInfo1.setTuId(tagList.get(i).tagUserList.get(j).tuId);
                            tagUserInfo1.setTagId(tagList.get(i).tagUserList.get(j).tagId);
                            tagUserInfo1.setAccount(tagList.get(i).tagUserList.get(j).account);
                            tagUserInfo1.setNick(tagList.get(i).tagUserList.get(j).nick);
                            tagUserInfo1.setFaceUrl(tagList.get(i).tagUserList.get(j).faceUrl);
                            tagUserInfo1.setGender(tagList.get(i).tagUserList.get(j).gender);
                            tagUserInfo1.setSysType(tagList.get(i).tagUserList.get(j).sysType);
                            tagUserInfos1.add(tagUserInfo1);
                        }
                    }
                    tagInfo1.setTagUserList(tagUserInfos1);
                    listtag.add(tagInfo1);
                }
                      setTagList(listtag);
                // After the new data is set, every row among the first tagList.size() adapter
                // positions whose view type is 0 is expanded, opening the top items so their tag
                // groups are visible.
                if (tagList != null && tagList.size() > 0) {
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagAdapter.getItemViewType(i) == 0) {//顶部标签列表的类型是 TopItem
                            tagAdapter.expand(i, false);
                        }
                    }
                }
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
        createTagButton = (TextView) rootView.findViewById(R.id.tv_create);
        createTagButton.setOnClickListener(this);

        // Starts with null data; setTagList supplies the items.
        tagAdapter = new ContactService1Adapter(null, false);

        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        createTagButtonAlt = (TextView) rootView.findViewById(R.id.tv_create1);
        createTagButtonAlt.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the name view of tag rows (view type 1) reacts. The tag is found by
                // matching the group's parent name against the full tag list that every group
                // holds. If several tags share a name, each match rebuilds selectedTag, so the
                // last match stays selected.
                if (view.getId() == R.id.tv_depart_name && adapter.getItemViewType(position) == 1) {//点击部门标签列表
                    Group1Item team = (Group1Item) adapter.getItem(position);

                    for (int i = 0; i < team.getTagInfo1().size(); i++) {
                        if (team.getParentName().equals(((TagInfo1) team.getTagInfo1().get(i)).getTagName())) {
                            TagInfo1 tagInfo1 = (TagInfo1) team.getTagInfo1().get(i);

                            // selectedTag is rebuilt as a TagInfo because the pages opened from
                            // onClick receive selectedTag as a TagInfo parcelable.
                            selectedTag = new TagInfo();
                            selectedTag.tagId = tagInfo1.getTagId();
                            selectedTag.tagName = tagInfo1.getName();
                            selectedTag.busiType = tagInfo1.getBusiType();
                            selectedTag.busiTypeName = tagInfo1.getBusiTypeName();
                            selectedTag.numUser = tagInfo1.getNumUser();
                            selectedTag.sort = tagInfo1.getSort();
                            selectedTag.tagType = tagInfo1.getTagType();
                            selectedTag.tagUserList = new ArrayList<>();


                            // The menu opens only inside this check. Users are copied only when
                            // the raw tagList entry at the same index also has a user list;
                            // otherwise selectedTag keeps an empty user list.
                            if (tagInfo1.tagUserList != null) {

                                if (tagList.get(i).tagUserList !=null) {
                                    for (int j = 0; j < tagInfo1.tagUserList.size(); j++) {
                                        TagUserInfo tagUserInfo = new TagUserInfo();
                                        tagUserInfo.tuId = tagInfo1.tagUserList.get(j).getTuId();
                                        tagUserInfo.tagId = tagInfo1.tagUserList.get(j).getTagId();
                                        tagUserInfo.account = tagInfo1.tagUserList.get(j).getAccount();
                                        tagUserInfo.nick = tagInfo1.tagUserList.get(j).getNick();
                                        
                                        tagUserInfo.faceUrl = tagInfo1.tagUserList.get(j).getFaceUrl();
                                        tagUserInfo.gender = tagInfo1.tagUserList.get(j).getGender();
                                        tagUserInfo.sysType = tagInfo1.tagUserList.get(j).getSysType();
                                        selectedTag.tagUserList.add(tagUserInfo);
                                    }

                                }

                                // A second scan finds the same tag by name to choose the menu
                                // variant from its tag type.
                                for (int j = 0; j < team.getTagInfo1().size(); j++) {
                                    if (((TagInfo1) team.getTagInfo1().get(j)).getName().equals(team.getParentName())) {
                                        // Tag type 0 opens the full tag menu. Every other type
                                        // opens the bottom tag menu with the flag set to true.
                                        if (((TagInfo1) team.getTagInfo1().get(j)).getTagType() == 0) {//自定义标签菜单
                                            new TagMenuDialog(getContext(), ContactTagFragment.this, false).showAtBottom();
                                        } else {
                                            new TagMenuDialog(getContext(), ContactTagFragment.this, true).showAtBottom();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter.getItemViewType(position) == 1) {//展开收起标签分组
                    Group1Item team = (Group1Item) adapter.getItem(position);
                    // Tag rows toggle between expanded and collapsed on each tap.
                    if (team.isExpanded()) {
                        adapter.collapse(position, false);
                    } else {
                        adapter.expand(position, false);
                    }
                } else if (adapter.getItemViewType(position) == 2) {//点击标签中的用户，跳转到用户页面
                    Child1Item child1Item = (Child1Item) adapter.getItem(position);
                    // The user's account string is parsed as the userId. A non-numeric account
                    // makes Long.valueOf throw NumberFormatException.
                    long userId = Long.valueOf(child1Item.getTagUserInfo1().getAccount());//传 account
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", userId);
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);//跳转到患者详情
                } else if (adapter.getItemViewType(position) == 0) {//展开顶部标签列表
                    TopItem top = (TopItem) adapter.getItem(position);
                    adapter.expand(position, false);//不需要再次收起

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

    public void refreshData() {
        // Tags are requested through presenter.setTitle, with the mark string as the category.
        presenter.setTitle(getString(R.string.mark));
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_contact_tag1;
    }
    @Subscribe
    public void onEvent(ContactTagDelEvent event) {
        // Clears the progress shown when deletion started. On success the list reloads and the
        // page stays open; selectedTag still refers to the deleted tag until another name row is
        // tapped.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                refreshData();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    /**
     * Creates one Group1Item per tag, each holding the entire list so that click handling can find
     * its tag by name, with Child1Item children only when the tag has users. Tags of type 2 go
     * under the "状态" top item and tags of type 0 under "自定义". Only these two top items are
     * returned, always in that order, and the second has no name or children when no tag has type
     * 0. For example, A (type 0, 2 users), B (type 2) and C (type 1) give 状态 with B and 自定义 with A
     * and its two children.
     */
    private ArrayList<MultiItemEntity> buildItems(List<TagInfo1> list) {

        ArrayList<MultiItemEntity> res = new ArrayList<>();
        ArrayList<Group1Item> team = new ArrayList<>();
        ArrayList<Group1Item> team1 = new ArrayList<>();
        ArrayList<Group1Item> team2 = new ArrayList<>();
        ArrayList<Group1Item> team3 = new ArrayList<>();

        ArrayList<com.valdeza.counselor.model.entity.im.Group1Item> teamPat = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Group1Item team4 = new Group1Item();
            team4.setParentName(list.get(i).tagName);
            team4.setTagInfo1(list);


            if (list.get(i).tagUserList!=null&&list.get(i).tagUserList.size()>0) {

                List<Child1Item> tagUserInfoList = new ArrayList<>();
                team4.setChildNum(list.get(i).tagUserList.size());
                for (int j = 0; j < list.get(i).tagUserList.size(); j++) {
                    Child1Item tagUserInfo = new Child1Item();
                    tagUserInfo.setTagUserInfo1(list.get(i).tagUserList.get(j));
                    tagUserInfoList.add(tagUserInfo);
                }
                team4.setSubItems(tagUserInfoList);
            }
            if(list.get(i).getTagType()==0) {
                team.add(team4);
            }else if(list.get(i).getTagType()==2){
                team1.add(team4);
            }else if(list.get(i).getTagType()==1){
                teamPat.add(team4);
            }
            team2.add(team4);
        }

        TopItem topItem = new TopItem();
        topItem.setParentName("状态");
        topItem.setTagtype(0);//状态标签
        topItem.setSubItems(team1);
        topItem.setGroupItems(team1);

        TopItem topItem3 = new TopItem();
        if(team.size()>0) {
             topItem3.setParentName("自定义");
             topItem3.setTagtype(2);//自定义标签
            topItem3.setSubItems(team);
            topItem3.setGroupItems(team);
        }
        // The status item is added even when it holds no groups.
        res.add(topItem);

        res.add(topItem3);
        return res;
    }

}
