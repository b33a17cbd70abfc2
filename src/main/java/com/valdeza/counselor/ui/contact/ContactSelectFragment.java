/*
 * Shows a selectable contact list and turns the selection into one of three outcomes, chosen by
 * the fragment arguments. In delete mode the list comes straight from the passed tag's users or
 * group's members, and commit asks the presenter to remove the chosen accounts. Otherwise the
 * presenter loads patients, and the answer arrives as an EventBus event that is sorted and shown.
 * On commit the chosen accounts are added to the tag or group, or, with neither passed, the picked
 * users are returned to the calling activity. After an add or remove succeeds, the matching list
 * event is posted with code 1002 and the activity closes.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactAddTagUserEvent;
import com.valdeza.counselor.event.ContactDelTagUserEvent;
import com.valdeza.counselor.event.ContactServiceEvent1;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.event.GroupTagListEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.model.entity.GroupInfo;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.ContactPersonAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.SideBar;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactSelectFragment extends BaseFragment<ContactPresenter>{

    RecyclerView recyclerView;
    CommonSwipeRefreshLayout refreshLayout;
    SideBar sideBar;
    TextView hintText;

    /**
     * contact adapter
     */
    ContactPersonAdapter2 contactAdapter;
    LinearLayoutManager layoutManager;
    SuspensionDecoration suspensionDecoration;

    /**
     * Items currently shown, replaced as a whole by showContacts; findTagPosition searches this
     * list, so in delete mode, where the adapter is filled directly, it stays empty.
     */
    List<? extends SuspensionItem> contacts = new ArrayList<>();
    /**
     * Every branch tests tagInfo before groupInfo, so when both arguments are passed only the tag
     * is acted on.
     */
    TagInfo tagInfo;
    GroupInfo groupInfo;
    /**
     * Read from the "delete" argument; besides choosing remove over add on commit, it turns off
     * pull-to-refresh and skips the presenter load.
     */
    boolean deleteMode = false;

    @Override
    public String getTitle() {
        return getString(R.string.chose_contact);
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_contact_recycle_letter;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both targets stay null and deleteMode stays false,
        // so commit hands the selection back to the caller.
        Bundle bundle = getArguments();
        if(bundle!=null){
            tagInfo = bundle.getParcelable("tagInfo");
            groupInfo = bundle.getParcelable("groupInfo");
            deleteMode = bundle.getBoolean("delete", deleteMode);
        }
    }

    @Override
    public void initData() {
        refreshLayout = ((CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout));
        refreshLayout.setEnabled(!deleteMode);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView = ((RecyclerView) rootView.findViewById(R.id.recycler_view));
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        // The letter index starts hidden; the listener below reacts only while the bar is shown
        // and touched.
        sideBar.setVisibility(View.GONE);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        contactAdapter = new ContactPersonAdapter2(true);
        recyclerView.setAdapter(contactAdapter);
        suspensionDecoration = new SuspensionDecoration(getContext(), null);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R
                .dimen.divider_16);
        DividerItemDecoration dividerItemDecoration = itemDecoration;
        recyclerView.addItemDecoration(dividerItemDecoration);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //滚动到指定位置
                if (!hintText.isShown()) {
                    hintText.setVisibility(View.VISIBLE);
                }
                hintText.setText(s);
                // "#" jumps to the top; any other letter jumps to the first item whose tag equals
                // it, and when none matches the -1 from findTagPosition is passed on unchanged.
                if (s.equals("#")) {
                    layoutManager.scrollToPosition(0);
                } else {
                    int index = findTagPosition(s);
                    layoutManager.scrollToPosition(index);
                }
            }

            @Override
            public void onTouchReleased() {
                // The large letter hint is visible only while a finger is on the bar.
                hintText.setVisibility(View.GONE);
            }
        });
        super.initData();
    }

    /**
     * Linear scan in list order, so after showContacts has sorted the list the first hit is where
     * that letter's section starts; returns -1 for no match or an empty list.
     */
    private int findTagPosition(String tag) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSuspensionTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void loadData() {
        // Delete mode shows the passed members without a request; if neither tag nor group is set,
        // the adapter keeps whatever it already held.
        if (deleteMode) {
            if (tagInfo != null) {
                contactAdapter.setContacts(tagInfo.tagUserList);
            } else if (groupInfo != null) {
                contactAdapter.setContacts(groupInfo.memberList);
            }
        } else {
            // The loading page stays until showContacts switches to the empty or content page.
            pageStateLayout.showLoading();
            refreshData();
        }
    }

    /**
     * Only starts the request; results reach this fragment through the EventBus handlers below,
     * which also stop the refresh spinner.
     */
    public void refreshData() {
     presenter.loadPatients();
    }


    public void showContacts(List<? extends SuspensionItem> contacts) {
        // Null or empty input shows the empty page and leaves the previous contacts, adapter and
        // decoration data as they were.
        if (contacts == null || contacts.size() == 0) {
            pageStateLayout.showEmpty();
            return;
        }
        pageStateLayout.showContent();
        // Sorts the caller's list in place. When both tags pass the pattern test they are ordered
        // by String.compareTo, and a passing tag sorts after a failing one. Two failing tags
        // compare equal, so Collections.sort, which is stable, keeps their incoming order.
        Collections.sort(contacts, new Comparator<SuspensionItem>() {
            @Override
            public int compare(SuspensionItem lhs, SuspensionItem rhs) {
                String lhsChar = lhs.getSuspensionTag();
                String rhsChar = rhs.getSuspensionTag();
                boolean lIsChinese = lhsChar.matches("");
                boolean rIsChinese = rhsChar.matches("");
                if (lIsChinese && rIsChinese) {
                    return lhsChar.compareTo(rhsChar);
                } else if (lIsChinese) {
                    return 1;
                } else if (rIsChinese) {
                    return -1;
                }
                return 0;
            }
        });
        // The field, the adapter and the decoration all get the same sorted list, so positions
        // found by findTagPosition match adapter rows.
        this.contacts = contacts;
        contactAdapter.setContacts(this.contacts);
        suspensionDecoration.setData(this.contacts);
    }

    @Subscribe
    public void onEvent(ContactServiceEvent1 event) {
        // Events answering another presenter are ignored; the spinner is stopped for both success
        // and error.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        int eventType = event.eventType;
        // 1000 carries the list to show, 1001 goes to the shared error display, and any other code
        // only stops the spinner.
        switch (eventType) {
            case 1000:
                showContacts(event.dataList);
                break;

            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(PatientListEvent event) {
        // Handled the same way as ContactServiceEvent1, for the patient list answer.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        int eventType = event.eventType;
        switch (eventType) {
            case 1000:
                showContacts(event.dataList);
                break;

            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ContactAddTagUserEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Hides the progress indicator before either outcome is handled.
        dismissProgress();
        int eventType = event.eventType;
        switch (eventType) {
            case 1000:
                // On success tag list subscribers get a 1002 event, a toast shows and the activity
                // closes; on error the screen stays open so the user can commit again.
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getActivity(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        int eventType = event.eventType;
        switch (eventType) {
            case 1000:
                // Same flow as adding to a tag, but notifies group list subscribers instead.
                EventBus.getDefault().post(new GroupTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ContactDelTagUserEvent event) {
        int eventType = event.eventType;
        switch (eventType) {
            case 1000:
                // Chooses which list gets the 1002 event with the same tag-first test as
                // onCommitClicked, so only the changed list is notified.
                if (tagInfo != null) {
                    EventBus.getDefault().post(new ContactTagListEvent(1002));
                } else if (groupInfo != null) {
                    EventBus.getDefault().post(new GroupTagListEvent(1002));
                }
                ToastUtil.show(getActivity(), "");
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onCommitClicked() {
        // An empty selection sends nothing and asks the user to pick a contact.
        List<String> accounts = contactAdapter.getSelectedAccounts();
        if(accounts.size()==0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        // Remove requests go out without showing progress; add requests show it first, and the add
        // and group handlers dismiss it.
        if (deleteMode) {
            if (tagInfo != null) {
                this.presenter.removeTagUsers(tagInfo.tagId, accounts);
            } else if (groupInfo != null) {
                this.presenter.removeMembers(groupInfo.setId, accounts);
            }
        } else {
            if (tagInfo != null || groupInfo != null) {
                showLoading();
                if (tagInfo != null) {
                    this.presenter.addTagUsers(tagInfo.tagId, accounts);
                } else if (groupInfo != null) {
                    this.presenter.addMembers(groupInfo.setId, accounts);
                }
            } else {
                // Pick mode: each selected item becomes a UserInfo holding only its IM name and
                // user id, and the list is returned under "dataList" with RESULT_OK for the
                // caller's onActivityResult.
                Intent intent = new Intent();
                List<SuspensionItem> items = contactAdapter.getSelectedItems();
                ArrayList<UserInfo> userInfos = new ArrayList<>();
                for(SuspensionItem suspensionItem : items) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userName = suspensionItem.getIMName();
                    userInfo.userId = suspensionItem.getUserId();
                    userInfos.add(userInfo);
                }
                intent.putParcelableArrayListExtra("dataList", userInfos);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        }
    }

}
