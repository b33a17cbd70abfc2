/*
 * Lets the user filter the users, groups and family members passed in its arguments by the text
 * typed into the search box, and shows each category's section only when it has matches. onCreate
 * reads the source lists and the showAll flag from the arguments. initData binds the views and
 * builds one adapter per category; each text change then calls the presenter's three search
 * methods and pushes the results into those adapters. Tapping the "more" row opens this same
 * fragment again with only the matched users and showAll set, which hides the search bar and the
 * other sections. A tap on any result opens a patient detail page or a chat, chosen by the type of
 * the entity stored in the tapped view's tag.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FamilySearchAdapter;
import com.valdeza.counselor.ui.adapter.GroupAdapter;
import com.valdeza.counselor.ui.adapter.SearchUserAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SearchPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for search-box edits, for the cancel and "more" clicks, and for
 * item clicks from all three adapters.
 */
public class ContactSearchFragment extends BaseFragment<SearchPresenter> implements TextWatcher, View.OnClickListener, BaseItemAdapter.OnItemClickListener {
    LinearLayout topLayout;
    LinearLayout searchLayout;
    EditText searchInput;
    TextView cancelView;
    LinearLayout userLayout;
    TextView titleView3;
    View titleLine;
    RecyclerView userRecycler;
    View moreLine;
    LinearLayout moreLayout;
    LinearLayout familyLayout;
    RecyclerView familyRecycler;
    LinearLayout groupLayout;
    RecyclerView groupRecycler;
    SearchUserAdapter userAdapter;
    GroupAdapter groupAdapter;
    FamilySearchAdapter familyAdapter;

    //类型
    long groupType;
    List<UserInfo> userList;// 搜索用户
    /**
     * Holds the latest result of searching userList. It stays null until the first text change and
     * becomes the userList of the page opened by the "more" row.
     */
    ArrayList<UserInfo> matchedUsers;
    List<Group> groupList;//搜索群
    List<FamilyInfo> familyList;//搜索家庭成员

    /**
     * Read from the arguments in onCreate; initData uses it to choose how the user adapter is
     * built, and loadData uses it to switch to the full-list layout.
     */
    boolean showAll;//查看更多 点击搜索时不可用
    /**
     * Search text handed over by the page that opened this one; it is passed to the user adapter
     * together with the list only in showAll mode.
     */
    String keyword;


    @Override
    public String getTitle() {
        return getString(R.string.more_contact);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_im_search;
    }

    @Override
    public void onClick(View view) {
        // Only cancelView and moreLayout are registered with this listener, so the else branch is
        // the cancel action, which closes the activity.
        if(view == moreLayout){
            Bundle bundle = new Bundle();
            bundle.putString("key" , searchInput.getText().toString());
            // Passes only the matched users, not the full source list, so the new page's userList
            // is already filtered. Its "all" flag puts that page into showAll mode.
            bundle.putParcelableArrayList("userList" , matchedUsers);
            bundle.putBoolean("all" , true);
            Navigator.openCommonPageWithBundle(getContext(), ContactSearchFragment.class.getName(), bundle);
        }else {
            finishActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every source list stays null and showAll stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupType = bundle.getLong("groupType");
            //用户
            userList = bundle.getParcelableArrayList("userList");
            //群组
            groupList = bundle.getParcelableArrayList("groupList");
            //家庭成员
            familyList = bundle.getParcelableArrayList("familyList");
            //是否全部展示
            showAll = bundle.getBoolean("all");
            keyword = bundle.getString("key");
        }
    }


    @Override
    public void loadData() {
        familyLayout.setVisibility(View.GONE);
        // groupType 2 shows the org title and 3 shows the patient title; any other value keeps the
        // title from the layout.
        if(groupType == 2)
            titleView3.setText(R.string.org);
        else if(groupType == 3)
            titleView3.setText(R.string.patient);
        // In showAll mode the search bar is hidden, so afterTextChanged is not reached by typing.
        // The list from the arguments is shown directly, with the keyword that produced it.
        if(showAll){
            //查看更多 时不用搜索栏，不可用
            searchLayout.setVisibility(View.GONE);
            // topLayout is hidden in initData and shown only in this mode.
            topLayout.setVisibility(View.VISIBLE);
            familyLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            titleView3.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
            userAdapter.setUsers(userList , keyword);
        }
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(View.GONE);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        userLayout = (LinearLayout) rootView.findViewById(R.id.ll_user);
        titleView3 = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleLine = rootView.findViewById(R.id.view_title_line);
        userRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_user);
        moreLine = rootView.findViewById(R.id.view_line_more);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        familyLayout = (LinearLayout) rootView.findViewById(R.id.ll_family);
        familyRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_family);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        groupRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_group);
        searchInput.addTextChangedListener(this);
        cancelView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        //用户
        if(showAll)
            userAdapter = new SearchUserAdapter();
        else
            userAdapter = new SearchUserAdapter(3);
        userRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        userRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        userRecycler.setAdapter(userAdapter);

        //群组
        groupAdapter = new GroupAdapter(false);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        groupRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        groupRecycler.setAdapter(groupAdapter);

        //家庭成员
        familyAdapter = new FamilySearchAdapter();
        familyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        familyRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));
        familyRecycler.setAdapter(familyAdapter);

        // All three adapters report to the same onItemClick, which tells the entities apart by
        // their class rather than by adapter.
        userAdapter.setOnItemClickListener(this);
        groupAdapter.setOnItemClickListener(this);
        familyAdapter.setOnItemClickListener(this);
        super.initData();
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit searches the full source lists from the arguments, not the previous results.
        // Deleting characters therefore widens the results again.
        String key = editable.toString();
        matchedUsers = presenter.searchUsers(key,userList);
        // A null or empty result hides the whole user section, so no stale rows from an earlier
        // keyword stay visible.
        if(matchedUsers == null || matchedUsers.size() == 0){
            userLayout.setVisibility(View.GONE);
        }else {
            userLayout.setVisibility(View.VISIBLE);
            userAdapter.setUsers(matchedUsers,key);
            // For example, 5 matches show the "more" row and its divider line, while exactly 3
            // matches hide both.
            boolean showMore = matchedUsers.size()>3;
            moreLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
            moreLine.setVisibility(showMore ? View.VISIBLE : View.GONE);
        }

        // Groups and family members follow the same rule: the section is hidden when nothing
        // matches, otherwise it is shown with the matches and the key.
        List<Group> groupList1 = presenter.searchGroups(key,groupList);
        if(groupList1 == null || groupList1.size() == 0){
            groupLayout.setVisibility(View.GONE);
        }else {
            groupLayout.setVisibility(View.VISIBLE);
            groupAdapter.setGroups(groupList1,key);
        }
        List<FamilyInfo> familyList1 = presenter.searchFamilies(key,familyList);
        if(familyList1 == null || familyList1.size() == 0){
            familyLayout.setVisibility(View.GONE);
        }else {
            familyLayout.setVisibility(View.VISIBLE);
            familyAdapter.setFamilies(familyList1,key);
        }

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        // The entity is read from the clicked view's tag; a view without a tag is ignored.
        Object object = view.getTag();
        if(object == null)
            return;
        if(object instanceof UserInfo){
            UserInfo userInfo =  (UserInfo) object;
            // Copies the UserInfo fields into a LineUser, which PatientDetailActivity receives as
            // a Serializable under the key "list".
            LineUser data = new LineUser();
            data.setUserId(userInfo.userId);
            data.setName(userInfo.userName);
            data.setNick(userInfo.nickName);
            data.setFaceUrl(userInfo.photoUrl);
            data.setGender(userInfo.gender);
            data.setBirthday(userInfo.birth);
            data.setPhone(userInfo.mobile);

            Intent intent = new Intent(getContext(), PatientDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list",data);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(object instanceof FamilyInfo){
            FamilyInfo familyInfo = (FamilyInfo) object;

            // A family member opens a one-to-one chat. The same IM account is sent as both
            // "identify" and "userId".
            Intent intent = new Intent(getContext(), Chat1Activity.class);
            intent.putExtra("identify", familyInfo.getIMAccount());
            intent.putExtra("userId", familyInfo.getIMAccount());
            intent.putExtra("username", familyInfo.getIMName());
            intent.putExtra("photo", familyInfo.getIMPhoto());
            intent.putExtra("type", TIMConversationType.C2C);
            intent.putExtra("sysType",familyInfo.getSysType());
            startActivity(intent);
        }else if(object instanceof Group){
            Group group = (Group) object;
            // A group opens a chat with chatType 2. The group id is sent as "userId", and
            // "identify" is the user currently logged in to EMClient.
            Intent intent = new Intent(getActivity(), Chat1Activity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("username", group.groupName);
            intent.putExtra("userId", group.groupId);
            intent.putExtra("chat_group", group.groupName);
            intent.putExtra("identify",EMClient.getInstance().getCurrentUser());
            startActivity(intent);
        }
    }
}
