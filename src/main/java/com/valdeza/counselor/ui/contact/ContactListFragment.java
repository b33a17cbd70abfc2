/*
 * Shows a contact list sorted by index letter, with a side bar that jumps to a letter and header
 * entries that open related pages. onCreate reads the arguments and may start a load, and initData
 * then builds the adapter and decoration that setContacts needs. Results come back over EventBus
 * as PatientListEvent or Group1Event, and only events whose presenter is this fragment's own are
 * acted on. A tapped row is kept in selectedContact, so the Group1Event handler can open a chat
 * with it once the presenter has answered.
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

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.PatientEntity;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ContactPersonAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.user.FocusTabFragment;
import com.valdeza.counselor.ui.fragment.user.InvitePatientFragment;
import com.valdeza.counselor.ui.presenter.ImContactPresenter;
import com.valdeza.counselor.ui.sign.TeamListFragment;
import com.valdeza.counselor.ui.widget.SideBar;
import com.valdeza.counselor.ui.widget.dialog.CardDialog;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ContactListFragment extends BaseFragment<ImContactPresenter> implements View.OnClickListener {

    TextView  tvDispatchTeam,tvTitleTeam,tvGroupTalking;

    RelativeLayout  rlInvitePatient,rlWatchPatient,rlHospitalPatient;

    LinearLayoutManager layoutManager;

    SuspensionDecoration suspensionDecoration;

    /**
     * Holds the list last passed to setContacts, after sorting; findPositionByTag searches it, so
     * it must match what the adapter shows.
     */
    List<? extends SuspensionItem> contactList = new ArrayList<>();

    ContactPersonAdapter2 adapter;

    /**
     * Read from the "groupId" argument and passed to the presenter when selected accounts are
     * added or removed.
     */
    String groupId;

    String cateType;

    /**
     * When the arguments carry a non-empty list, a commit removes the selected accounts instead of
     * adding them; when it is null, pull-to-refresh is turned off.
     */
    List<Relation> relations;

    /**
     * A non-empty account switches row taps from opening a contact to sharing that contact to this
     * account.
     */
    String account;

    boolean chooseMode = false;

    TextView hintView;

    RecyclerView recyclerView;
    TextView searchView;
    SideBar sideBar;

    CommonSwipeRefreshLayout refreshLayout;

    /**
     * Returns the index of the first contact whose suspension tag equals the given tag, or -1 when
     * none has it.
     */
    private int findPositionByTag(String tag) {
        for (int i = 0; i < contactList.size(); i++) {
            String suspensionTag = contactList.get(i).getSuspensionTag();
            if (suspensionTag.equals(tag )) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes duplicates in place, keeping the first of each in its original order; equality comes
     * from UserInfo's equals and hashCode.
     */
    public void dedupeUsers(List<UserInfo> userInfos) {
        LinkedHashSet hashSet = new LinkedHashSet(userInfos.size());
        hashSet.addAll(userInfos);
        userInfos.clear();
        userInfos.addAll(hashSet);
    }

    /**
     * A null or empty list is ignored, so the screen keeps its previous contacts. This needs
     * initData to have run first, because adapter and suspensionDecoration are dereferenced.
     */
    public void setContacts(List<? extends SuspensionItem> contacts) {
        if (contacts != null && contacts.size() != 0) {
            // Tags that are not a single letter A to Z come first and keep their relative order,
            // because Collections.sort is stable. Letter tags follow in alphabetical order, so
            // tags B, #, A sort to #, A, B, which is why "#" on the side bar scrolls to position
            // 0.
            Collections.sort(contacts, new Comparator<SuspensionItem>() {
                public int compare(SuspensionItem lhs, SuspensionItem rhs) {
                    String left = lhs.getSuspensionTag();
                    String right = rhs.getSuspensionTag();
                    boolean leftWord = left.matches("[A-Z]");
                    boolean rightWord = right.matches("[A-Z]");
                    if (leftWord && rightWord) {
                        return left.compareTo(right);
                    }
                    if (leftWord) {
                        return 1;
                    }
                    if (rightWord) {
                        return -1;
                    }
                    return 0;
                }
            });
            contactList = contacts;
            // The adapter and the header decoration get the same list object, so the pinned letter
            // headers line up with the rows.
            adapter.setContacts(contactList);
            suspensionDecoration.setData(contactList);
        }
    }

    /**
     * Returns null before initData has created the adapter; callers check for this.
     */
    public List<? extends SuspensionItem> getContactList() {
        if (adapter != null) {
           return adapter.getContacts();
        }
        return null;
    }

    /**
     * Does nothing but show a toast when no contact is selected. Otherwise it shows loading and
     * then either removes or adds the selected accounts, depending on whether relations were
     * passed in.
     */
    @Override
    public void onCommitClicked() {
        List<String> accounts = adapter.getSelectedAccounts();
        if (accounts.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        showLoading();
        if (relations != null && relations.size() > 0) {
            presenter.deleteRelation(groupId, accounts);
        } else {
            presenter.addRelation(groupId, accounts);
        }
    }

    @Override
    public void onClick(View view) {
        new PhotoMenuDialog(getContext(), this);
        switch (view.getId()){
            case R.id.tv_dispatch_team:
                 Navigator.openCommonPage(getContext(), GroupListFragment.class.getName());
                break;
            case R.id.tv_title_team:
                Navigator.openCommonPage(getContext(), TeamListFragment.class.getName());
                break;
            // Category id 3 goes in the "category" argument, the same as for the hospital patient
            // entry below.
            case R.id.tv_group_talking:
                Bundle bundle = new Bundle();
                Category staffCategory = new Category();
                staffCategory.id = (3L);
                bundle.putParcelable("category", staffCategory);
                Navigator.openCommonPageWithBundle(getContext(), GroupChatListFragment.class.getName(),bundle);
                break;
            case R.id.rl_invilte_patient:
                Navigator.openCommonPage(getContext(), InvitePatientFragment.class.getName());
                break;
            case R.id.rl_hospital_patient:
                Bundle hospitalBundle = new Bundle();
                Category doctor = new Category();
                doctor.id = (3L);
                hospitalBundle.putParcelable("category", doctor);
                Navigator.openCommonPageWithBundle(getContext(), GroupChatListFragment.class.getName(), hospitalBundle);
                break;
            case R.id.rl_watch_patient:
                Navigator.openCommonPage(getContext(), FocusTabFragment.class.getName());
                break;
            // Opens search with the current contacts as UserInfo entries. They are built only when
            // the first contact is a PatientEntity, and the cast to PatientEntity on each item
            // depends on the whole list being patients; otherwise an empty list is sent.
            case R.id.tv_search:
                Bundle bundle1 = new Bundle();
                bundle1.putLong("groupType", 3);
                ArrayList<UserInfo> userInfos = new ArrayList<>();
                List<? extends SuspensionItem> allFriends = getContactList();
                if (allFriends != null && allFriends.size() > 0) {
                    SuspensionItem suspensionItem = allFriends.get(0);
                    if (suspensionItem instanceof PatientEntity) {
                        for (SuspensionItem patientEntity : allFriends) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = patientEntity.getUserId();
                            userInfo.userName = patientEntity.getIMName();
                            userInfo.nickName = patientEntity.getIMName();
                            userInfo.photoUrl = patientEntity.getIMPhoto();
                            userInfo.sysType = patientEntity.getSysType();
                            userInfo.gender = ((PatientEntity) patientEntity).gender;
                            userInfos.add(userInfo);
                        }
                    }
                }
                dedupeUsers(userInfos);
                bundle1.putParcelableArrayList("userList", userInfos);
                Navigator.openCommonPageWithBundle(getContext(), ContactSearchFragment.class.getName(), bundle1);
                break;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * "chose" puts the adapter in selection mode. When a category is present, its cate type picks
     * the tab that is loaded at once and is reused by refreshList, and its account enables share
     * mode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            chooseMode = arguments.getBoolean("chose");
            arguments.getLong("groupType");
            groupId = arguments.getString("groupId");
            relations = arguments.getParcelableArrayList("list");
            Category category = arguments.getParcelable("category");
            if (category != null) {
                cateType = category.getCateType();
                account = category.account;
                category.getId();
                presenter.loadByTabName(cateType);
            }
        }
    }

    /**
     * Set on each row tap; the chat-opening event reads its IM name, so it has to be tapped before
     * that event arrives.
     */
    SuspensionItem selectedContact;

    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter) {
            return;
        }
        // Event type 1000 opens a group chat: the user id comes from the event's group id, and the
        // title is the tapped contact's name. Type 1001 shows the event's message.
        switch (event.eventType) {
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", selectedContact.getIMName());
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("chatType", 2);
                bundle.putInt("sixin", 1);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        tvDispatchTeam = (TextView) rootView.findViewById(R.id.tv_dispatch_team);
        tvTitleTeam = (TextView) rootView.findViewById(R.id.tv_title_team);
        tvGroupTalking = (TextView) rootView.findViewById(R.id.tv_group_talking);
        rlInvitePatient = (RelativeLayout) rootView.findViewById(R.id.rl_invilte_patient);
        rlWatchPatient = (RelativeLayout) rootView.findViewById(R.id.rl_watch_patient);
        rlHospitalPatient = (RelativeLayout) rootView.findViewById(R.id.rl_hospital_patient);
        tvDispatchTeam.setOnClickListener(this);
        tvTitleTeam.setOnClickListener(this);
        tvGroupTalking.setOnClickListener(this);
        rlInvitePatient.setOnClickListener(this);
        rlHospitalPatient.setOnClickListener(this);
        rlWatchPatient.setOnClickListener(this);
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        TextView footView = (TextView) rootView.findViewById(R.id.tv_footer);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // Pull-to-refresh works only when no relations list was passed in, that is, when not
        // editing an existing group's members.
        refreshLayout.setEnabled(relations==null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // chooseMode is fixed when the adapter is built here, so the "chose" argument must already
        // have been read in onCreate.
        adapter = new ContactPersonAdapter2(chooseMode);
        recyclerView.setAdapter(adapter);
        addFooter(recyclerView);
        suspensionDecoration = new SuspensionDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.addItemDecoration(suspensionDecoration);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Shows the touched letter in a floating hint while the finger is down;
                // onTouchReleased hides it again.
                if (!hintView.isShown()) {
                    hintView.setVisibility(View.VISIBLE);
                }
                hintView.setText(s);
                int position = 0;
                if (s.equals("#")) {
                    position = 0;
                } else {
                    position = findPositionByTag(s);
                }
                // For a letter with no contacts, findPositionByTag gives -1 and that value is
                // passed straight to scrollToPosition.
                layoutManager.scrollToPosition(position);
            }

            @Override
            public void onTouchReleased() {
                hintView.setVisibility(View.GONE);
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                selectedContact = adapter.getItem(position);
                // In share mode every tap asks to share the contact. Otherwise contacts with sys
                // type 1003104 open the patient info page, and all other contacts ask the
                // presenter to open an IM session between them and the logged-in user.
                if (!TextUtils.isEmpty(account)) {
                    confirmAddContact(selectedContact.getUserId(),selectedContact.getIMPhoto(),selectedContact.getIMName());
                } else {
                    if (selectedContact.getSysType() == 1003104L) {
                        long patientId = selectedContact.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", patientId);
                        Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                    } else {
                        presenter.openImHelper(selectedContact.getUserId(),ISATApplication.getLoginUserId());
                    }
                }
            }
        });
        super.initData();
    }

    /**
     * Reloads the tab named by the category argument, or the friend doctors list when no category
     * was given.
     */
    public void refreshList() {
        if (cateType != null) {
            presenter.loadByTabName(cateType);
        } else {
            presenter.loadFriendDoctors();
        }
    }

    @Override
    public ImContactPresenter createPresenter() {
        return new ImContactPresenter();
    }

    @Override
    public int getLayoutId2() {
        return  R.layout.fragment_patient;
    }

    private void addFooter(RecyclerView recyclerView) {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item_footer, recyclerView, false);
        adapter.setFooterView(footerView);
    }

    /**
     * Sharing starts only when the dialog's right button is pressed; dismissing the dialog any
     * other way sends nothing.
     */
    private void confirmAddContact( final long userId, final String imphoto, final String name ) {
        final CardDialog dialog = new CardDialog(getContext(), name, imphoto);
        dialog.show();
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                presenter.shareToIm(userId,account);
            }
        });
    }

    @Subscribe
    public void onEvent(PatientListEvent event) {
        // Type 1002 reloads the list even when another presenter posted it, so changes made on
        // other screens show up here. This check runs before the presenter filter below.
        if (event.eventType == 1002) {
            refreshList();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Any event from this fragment's presenter ends the refresh spinner, whether it reports
        // success or an error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                setContacts(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

}
