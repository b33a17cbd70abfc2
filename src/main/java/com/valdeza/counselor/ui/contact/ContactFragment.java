/*
 * Shows the user's contacts as a letter-indexed list and sends taps on to chat, patient details,
 * sharing or other contact pages. onCreate reads the arguments and asks ImContactPresenter to load
 * by a tab name. The presenter's answer arrives as a ContactOrgEvent, whose department lists are
 * flattened and passed to setContactList, which sorts them and gives one list to both the adapter
 * and the sticky-header decoration. The side bar jumps through that same list with
 * findPositionByTag. The arguments also switch modes: a non-empty account makes a row tap share a
 * card, and a relations list makes commit remove checked members instead of adding them.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactOrgEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.doctor.OrgDoctor;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.presenter.ImContactPresenter;
import com.valdeza.counselor.ui.widget.SideBar;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.ui.widget.dialog.CardDialog;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ContactPersonAdapter;
import com.valdeza.counselor.ui.family.ApplyListFragment;
import com.valdeza.counselor.ui.family.GroupListFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.user.InvitePatientFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的医生Fragment*
 */
public class ContactFragment extends BaseFragment<ImContactPresenter> implements View.OnClickListener {
    TextView tvMyInstitution;//本机构

    TextView tvOutsidePerson;

    TextView tvDoctorGroup;//医生群

    RelativeLayout rlAddDoctor;//添加医生

    RelativeLayout rlNewFriend;//新好友

    RelativeLayout rlDoctorGroup;//医生群

    CommonSwipeRefreshLayout refreshLayout;//联系人列表

    RecyclerView recyclerView;

    SideBar sideBar;
    TextView tvHint;

    TextView tvSearch;

    /**
     * Tab name sent to the presenter. It is set only in onCreate when a category argument exists,
     * and while it stays null refreshContacts does nothing.
     */
    String cateType;
    /**
     * Read from the chose argument and handed to the ContactPersonAdapter constructor.
     * onCommitClicked later reads the accounts checked in that adapter.
     */
    boolean isChose = false;//是否可选择

    String groupId;
    List<Relation> relations;

    /**
     * When non-empty, a row tap offers to share that contact to this account instead of opening a
     * chat or details page.
     */
    String account;


    LinearLayoutManager layoutManager;
    ContactPersonAdapter adapter;
    /**
     * Holds the last sorted list. findPositionByTag searches it, so it must stay in the same order
     * the adapter shows.
     */
    List<? extends SuspensionItem> contactList = new ArrayList<>();

    SuspensionDecoration suspensionDecoration;

    /**
     * 根据首字母的Tag找到RecyclerView中第一个Item的位置，找不到时返回-1
     */
    private int findPositionByTag(String tag) {
        // Scans linearly. Because setContactList sorts by tag, the first match is the top of that
        // letter's section: tags [#, A, B, B] with tag B give 2.
        int position = -1;
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getSuspensionTag().equals(tag)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Removes repeats in place and keeps first-seen order, so [a, b, a] becomes [a, b]. What
     * counts as equal is decided by UserInfo's equals and hashCode.
     */
    public void removeDuplicates(List<UserInfo> userInfoList) {
        LinkedHashSet<UserInfo> stringLinkedHashSet = new LinkedHashSet<>(userInfoList.size());
        stringLinkedHashSet.addAll(userInfoList);
        userInfoList.clear();
        userInfoList.addAll(stringLinkedHashSet);
    }

    /**
     * A null or empty list returns early and leaves the previously shown list in place. The list
     * is sorted in place, so the caller's list is reordered too.
     */
    public void setContactList(List<? extends SuspensionItem> list) {
        if (list != null) {
            if (list.size() == 0) {
                return;
            }
            // Collections.sort is stable, so items the comparator treats as equal keep their
            // incoming order: tags [B, #, A, @] end as [#, @, A, B]. Only a single uppercase A–Z
            // counts as a letter; lowercase or longer tags are handled like #.
            Collections.sort(list, new Comparator<SuspensionItem>() {
                @Override
                public int compare(SuspensionItem lhs, SuspensionItem rhs) {
                    String lItem = lhs.getSuspensionTag();
                    String rItem = rhs.getSuspensionTag();
                    boolean lMatch = lItem.matches("[A-Z]");
                    boolean rMatch = rItem.matches("[A-Z]");
                    if (lMatch && rMatch) {
                        //两者都是字母时按字母排序
                        return lItem.compareTo(rItem);
                    } else if (lMatch) {
                        //由字母标识的联系人靠后
                        return 1;
                    } else if (rMatch) {
                        //由字母标识的联系人靠后
                        return -1;
                    } else {
                        //两者都不是字母时视为相等
                        return 0;
                    }
                }
            });
            // The adapter, the decoration and findPositionByTag all read this one sorted list
            // reference.
            this.contactList = list;
            adapter.setItems(contactList);
            suspensionDecoration.setData(this.contactList);
        }
    }

    /**
     * Reads back from the adapter, not from the field. Returns null before initData has created
     * the adapter.
     */
    public List<? extends SuspensionItem> getContactList() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }


    @Override
    public void onCommitClicked() {
        // An empty selection only shows a toast and sends nothing. With a non-empty relations
        // argument the checked accounts go to deleteRelation, otherwise to addRelation; both calls
        // use groupId from the arguments.
        List<String> members = adapter.getCheckedAccounts();
        if (members.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        showLoading();
        if (relations != null && relations.size() > 0) {
            presenter.deleteRelation(groupId, members);
        } else {
            presenter.addRelation(groupId, members);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doctor;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        new PhotoMenuDialog(getContext(), this);
        switch (v.getId()) {
            case R.id.tv_my_institution://本机构
                Navigator.openMyInstitution(getContext(), 1L);
                break;
            case R.id.tv_outside_person://组外联系人
                Navigator.openOtherInstitution(getContext(), 1L);
                break;

            case R.id.rl_add_doctor://添加医生
                Bundle bundle = new Bundle();
                // groupType 2 is the same value as GROUP_TYPE_DOCTOR.
                bundle.putLong("groupType", 2);
                Navigator.openCommonPageWithBundle(getContext(), GroupListFragment.class.getName(), bundle);
                break;
            case R.id.rl_new_friend://新好友
              Navigator.openCommonPage(getContext(), ApplyListFragment.class.getName());
                break;
            case R.id.rl_doctor_group://医生群
                Bundle gb = new Bundle();
                Category category = new Category();
                category.id = GROUP_TYPE_DOCTOR;
                gb.putParcelable("category", category);
                Navigator.openCommonPageWithBundle(getContext(), GroupChatListFragment.class.getName(), gb);
                break;

            case R.id.tv_search://搜索
                Bundle b = new Bundle();
                b.putLong("groupType", 2);
                ArrayList<UserInfo> aList = new ArrayList<>();
                // Copies are built only when the first row is a UserInfo; with no rows, or a first
                // row of another type, an empty list is sent. userName and nickName both take the
                // IM name.
                List<? extends SuspensionItem> ls = getContactList();
                if (ls != null && ls.size() > 0) {
                    if (ls.get(0) instanceof UserInfo) {
                        for (SuspensionItem item : ls) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = item.getUserId();
                            userInfo.userName = item.getIMName();
                            userInfo.nickName = item.getIMName();
                            userInfo.photoUrl = item.getIMPhoto();
                            userInfo.sysType = item.getSysType();
                            userInfo.gender = ((UserInfo) item).gender;
                            aList.add(userInfo);
                        }
                    }
                }
                // Drops repeats before the list is packed into the bundle for
                // ContactSearchFragment.
                removeDuplicates(aList);
                b.putParcelableArrayList("userList", aList);
                Navigator.openCommonPageWithBundle(getContext(), ContactSearchFragment.class.getName(), b);
                break;
            case R.id.rl_invilte_patient://邀请患者
               Navigator.openCommonPage(getContext(), InvitePatientFragment.class.getName());
                break;

            default:
                break;
        }
    }

    /**
     * 加载数据*
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // isChose is read here and used later when initData builds the adapter.
            isChose = bundle.getBoolean("chose");
            bundle.getLong("groupType");
            groupId = bundle.getString("groupId");
            relations = bundle.getParcelableArrayList("list");
            Category category = bundle.getParcelable("category");
            // Loading starts only when a category argument is present. The category's own type is
            // then replaced by a fixed tab name before loadByTabName, and refreshContacts reuses
            // that name.
            if (category != null) {
                cateType = category.getCateType();
                account = category.account;
                category.getId();
                cateType = "医生1";
                presenter.loadByTabName(cateType);
            }
        }
    }

    /**
     * Used as the category id when opening the doctor group chat list.
     */
    private static final long GROUP_TYPE_DOCTOR = 2;

    /**
     * A contact whose getSysType equals this value opens patient details instead of a chat.
     */
    private static final long USER_TYPE_PATIENT = 1003104L;

    /**
     * 监听EventBus使用
     */
    @Subscribe
    public void onEvent(final ContactOrgEvent event) {
        // Event type 1002 triggers a reload even when it comes from another presenter. Everything
        // below applies only to events from this fragment's own presenter.
        if(event.eventType == 1002){
            refreshContacts();
        }
        if (event.presenter != presenter) {
            return;
        }
        // The refresh spinner stops for any event from its own presenter, whether it succeeded or
        // failed.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Appends each department's doctors in the given order, so departments with 2 and
                // 3 doctors give a 5-row list, which setContactList then sorts.
                List<OrgDoctor> singleLoader = event.dataList;
                List<UserInfo> userList = new ArrayList<>();
                for (int i = 0; i < singleLoader.size(); i++) {
                    // Each department's name is copied onto only its first doctor. A department
                    // with an empty doctorList adds no doctors.
                    if (!singleLoader.get(i).doctorList.isEmpty()) {
                        singleLoader.get(i).doctorList.get(0).officeTypeName = singleLoader.get(i).departmentName;
                    }
                    userList.addAll(singleLoader.get(i).doctorList);
                }
                setContactList(userList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    /**
     * 初始化数据*
     */
    @Override
    public void initData() {
        // Looks up the views from rootView and wires their clicks to onClick, then builds the
        // list. super.initData() runs last, once everything is wired.
        tvMyInstitution = (TextView) rootView.findViewById(R.id.tv_my_institution);
        tvOutsidePerson = (TextView) rootView.findViewById(R.id.tv_outside_person);
        tvDoctorGroup = (TextView) rootView.findViewById(R.id.tv_doctor_group);
        rlAddDoctor = (RelativeLayout) rootView.findViewById(R.id.rl_add_doctor);
        rlNewFriend = (RelativeLayout) rootView.findViewById(R.id.rl_new_friend);
        rlDoctorGroup = (RelativeLayout) rootView.findViewById(R.id.rl_doctor_group);

        tvMyInstitution.setOnClickListener(this);
        tvOutsidePerson.setOnClickListener(this);
        tvDoctorGroup.setOnClickListener(this);

        rlAddDoctor.setOnClickListener(this);
        rlNewFriend.setOnClickListener(this);
        rlDoctorGroup.setOnClickListener(this);

        tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        TextView tvFooter = (TextView) rootView.findViewById(R.id.tv_footer);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContacts();
            }
        });
        // Pull-to-refresh is off whenever a relations argument was given, even an empty one.
        refreshLayout.setEnabled(relations == null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        tvHint = (TextView) rootView.findViewById(R.id.tv_hint);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactPersonAdapter(isChose);
        recyclerView.setAdapter(adapter);
        addFooter(recyclerView);


        // Item decorations are applied in the order they are added, so the sticky headers draw
        // after the dividers.
        suspensionDecoration = new SuspensionDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                R.color.line,
                getContext(),
                R.dimen.divider,
                R.dimen.divider_16));
        recyclerView.addItemDecoration(suspensionDecoration);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (!tvHint.isShown()) tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(s);
                // '#' always scrolls to the top, because non-letter tags sort before all letters.
                // Any other letter scrolls to its first row: tag C with rows [#, A, C] goes to 2.
                if (s.equals("#")) {
                    layoutManager.scrollToPosition(0);
                } else {
                    int position = findPositionByTag(s);
                    layoutManager.scrollToPosition(position);
                }
            }

            @Override
            public void onTouchReleased() {
                tvHint.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                final SuspensionItem contact = adapter.getItem(position);
                // A non-empty account puts the list in sharing mode, where a tap only asks to
                // share this contact to that account.
                if (!TextUtils.isEmpty(account)) {
                    confirmAddMember(contact.getUserId(), contact.getIMPhoto(), contact.getIMName());
                    return;
                }
                if (contact.getSysType() == USER_TYPE_PATIENT) {
                    long userId = contact.getUserId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", userId);
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                    //点击患者
                } else {
                    // Every other contact opens a one-to-one conversation. The IM account is sent
                    // as both identify and userId, and sysType is sent under two keys.
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    intent.putExtra("identify", contact.getIMAccount());
                    intent.putExtra("userId", contact.getIMAccount());
                    intent.putExtra("username", contact.getIMName());
                    intent.putExtra("photo", contact.getIMPhoto());
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", contact.getSysType());
                    intent.putExtra("sysType", contact.getSysType());
                    startActivity(intent);
                }
            }
        });

        super.initData();
    }


    /**
     * 刷新数据*
     */
    public void refreshContacts() {
        if (cateType != null) {
            presenter.loadByTabName(cateType);
        }
    }

    @Override
    public ImContactPresenter createPresenter() {
        return new ImContactPresenter();
    }

    /**
     * Inflates with the list as parent but with attach set to false, so layout params come from
     * the RecyclerView while the adapter places the view.
     */
    private void addFooter(RecyclerView recyclerView) {
        final View footer = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item_footer, recyclerView, false);
        adapter.setFooterView(footer);
    }


    /**
     * Nothing is sent until the dialog's right button is tapped. That tap closes the dialog, shows
     * loading and asks the presenter to share userId to account; avatar and name are only shown on
     * the card.
     */
    private void confirmAddMember(final long userId, final String avatar, String name) {
        final CardDialog dialog = new CardDialog(getContext(), name, avatar);
        dialog.show();
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                presenter.shareToIm(userId, account);
            }
        });
    }

}
