/*
 * Lists the phone's address-book contacts once contacts permission is granted, with an alphabet
 * side bar, a name-prefix search box and per-row invite or family actions. loadData asks for the
 * permission, onResult either closes the screen or has the presenter load contacts, and the loaded
 * list comes back as a PhoneContactEvent. That handler copies the list into contacts, passes it to
 * presenter.checkFriendByPhones, builds the letter-to-position index and fills the adapter. The
 * side bar and search read that shared state, and a later FamilyContactEvent matches family data
 * onto the adapter's current rows.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FamilyContactEvent;
import com.valdeza.counselor.event.PhoneContactEvent;
import com.valdeza.counselor.model.entity.PhoneContact;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PhoneContactAdapter;
import com.valdeza.counselor.ui.family.FamilyRequestFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PhoneContactPresenter;
import com.valdeza.counselor.ui.widget.SideBar;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PermissionHelper;
import com.valdeza.counselor.util.SmsSender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ContactListFragment3 extends BaseFragment<PhoneContactPresenter> implements PermissionHelper.PermissionCallback {
    @ViewInject(R.id.recyclerView)
    RecyclerView contactRecycler;
    @ViewInject(R.id.et_search)
    EditText searchInput;

    PhoneContactAdapter contactAdapter;
    @ViewInject(R.id.sideBar)
    SideBar sideBar;
    @ViewInject(R.id.tv_hint)
    TextView hintView;

    //所有联系人
    List<PhoneContact> contacts = new ArrayList<>();
    //首字母对应的列表位置
    ArrayMap<String, Integer> letterPositions = new ArrayMap<>();
    /**
     * Taken from the "groupType" argument, so it stays 0 when no arguments are given; value 2
     * switches the invite SMS text below.
     */
    long groupType;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mine_contact_list;
    }

    /**
     * Permission callback for the request made in loadData: a refusal closes the hosting activity,
     * a grant starts loading contacts.
     */
    @Override
    public void onResult(boolean success) {
        if (!success) {
            finishActivity();
        } else {
            openContactPicker();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.mine_contacts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            groupType = data.getLong("groupType");
        }
    }

    /**
     * Event type 1000 carries the loaded list and 1001 an error; other types are ignored.
     */
    @Subscribe
    public void onEvent(PhoneContactEvent event) {
        switch (event.eventType) {
            case 1000:
                List<PhoneContact> data = event.list;
                // An empty or null list shows the empty state and leaves the previous contacts and
                // index untouched.
                if (data == null || data.size() == 0) {
                    pageStateLayout.showEmpty();
                    return;
                } else {
                    pageStateLayout.showContent();
                }
                contacts.clear();
                contacts.addAll(data);
                presenter.checkFriendByPhones(contacts, groupType);
                // Assumes contacts arrive grouped by sort letter, so a letter's first index is
                // where it differs from the previous row. Example: letters A, A, B give A→0 (i ==
                // 0), skip index 1 because the previous "A" contains "A", then B→2.
                for (int i = 0; i < contacts.size(); i++) {
                    String letter = contacts.get(i).getSortLetters();
                    if (i == 0) {
                        letterPositions.put(letter.toUpperCase(), i);
                    } else {
                        String fist = contacts.get(i - 1).getSortLetters();
                        if (!fist.contains(letter)) {
                            letterPositions.put(letter.toUpperCase(), i);
                        }
                    }
                }
                // The adapter receives the same list instance that contacts holds.
                contactAdapter.setContacts(contacts);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        PermissionHelper.requestContactsPermission(getActivity(), this);
    }

    @Override
    public void initData() {
        contactAdapter = new PhoneContactAdapter();
        contactAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The tv_submit button picks an action from the contact state: no linked user
                // means an SMS invite, a linked user without a family (familyId 0) opens a family
                // request, and a contact already in a family does nothing here.
                PhoneContact contact = contactAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_submit:
                        if (contact.userInfo == null) {
                            if (groupType == 2) {
                                //短信邀请
                                SmsSender.sendSms(getContext(), contact.phone, getString(R.string.sms_invite_content_doc));
                            } else {
                                // The invite text includes the signed-in user's name and a
                                // registration link built with that user's id; no SMS is sent when
                                // no user is signed in.
                                UserInfo userInfo = ISATApplication.getUserInfo();
                                if (userInfo != null) {
                                    String content = getString(R.string.sms_doc_invite_user_content, userInfo.getDocName(), "http://portal.example/m/regist_doctor.aspx?from=sms&userid=" + userInfo.userId);
                                    SmsSender.sendSms(getContext(), contact.phone, content);
                                }
                            }
                        } else if (contact.familyId == 0) {
                            // The request page is given both the contact's user id and this
                            // screen's groupType.
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", contact.userInfo.userId);
                            bundle.putLong("groupType", groupType);
                            Navigator.openCommonPageWithBundle(getContext(), FamilyRequestFragment.class.getName(), bundle);
                        }
                        break;
                    default:
                        // Tapping elsewhere on the row opens the family detail only for contacts
                        // that have both a linked user and a family; the FamilyInfo passed carries
                        // just the id.
                        if (contact.userInfo != null && contact.familyId != 0) {
                            FamilyInfo family = new FamilyInfo();
                            family.familyId = contact.familyId;
                            Navigator.openFamilyDetail(getContext(), family, 0);
                        }
                        break;
                }
            }
        });
        contactRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contactRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        contactRecycler.setAdapter(contactAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The hint bubble shows the touched letter while the finger is on the bar and is
                // hidden again in onTouchReleased.
                if (!hintView.isShown()) {
                    hintView.setVisibility(View.VISIBLE);
                }
                hintView.setText(s);
                // "#" always jumps to the top; letters with no contacts are not in the map, so the
                // list stays where it is.
                if (s.equals("#")) {
                    contactRecycler.scrollToPosition(0);
                } else {
                    if (letterPositions.containsKey(s)) {
                        contactRecycler.scrollToPosition(letterPositions.get(s));
                    }
                }
            }

            @Override
            public void onTouchReleased() {
                hintView.setVisibility(View.GONE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters by a case-sensitive String.startsWith on the contact name. Example: "Jo"
                // keeps "John" but not "john" or "Ajo". Clearing the box restores the full list by
                // reusing the contacts instance.
                List<PhoneContact> searchContacts = new ArrayList<PhoneContact>();
                if (TextUtils.isEmpty(s.toString())) {
                    searchContacts = contacts;
                } else {
                    for (PhoneContact contact : contacts) {
                        if (contact.name.startsWith(s.toString())) {
                            searchContacts.add(contact);
                        }
                    }
                }
                // An empty match shows the empty state, but the adapter is still given the empty
                // list so stale rows are not left behind.
                if (searchContacts.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                }
                contactAdapter.setContacts(searchContacts);
            }
        });
        super.initData();
    }

    public void openContactPicker() {
        presenter.loadPhoneContacts(getContext());
    }

    @Override
    public PhoneContactPresenter createPresenter() {
        return new PhoneContactPresenter();
    }

    /**
     * Only type 1000 is handled. The match runs against the adapter's current rows, which may be a
     * search subset rather than the full contacts list.
     */
    @Subscribe
    public void onEvent(FamilyContactEvent event) {
        if (event.eventType == 1000) {
            presenter.matchFamilyContacts(event.dataList, contactAdapter.contacts);
            contactAdapter.notifyDataSetChanged();
        }
    }
}
