/*
 * Shows a contact list as an alphabetically indexed RecyclerView with a side letter bar. Data
 * comes from ContactPresenter, and the fragment can also run in a selection mode that adds or
 * removes group members or shares a card to an account. onCreate reads the arguments that decide
 * mode, title, menu and data source. initData builds the views, then loadData either shows a
 * passed member list or calls refreshData, which asks the presenter for a category or for friend
 * doctors. Results arrive as EventBus events filtered by presenter identity and feed
 * setContactList; share, add and delete results close the activity on success.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactDoctorEvent;
import com.valdeza.counselor.event.ContactOrgEvent;
import com.valdeza.counselor.event.ContactServiceEvent1;
import com.valdeza.counselor.event.FamilyListEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ContactPersonAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.ui.widget.SideBar;
import com.valdeza.counselor.ui.widget.dialog.CardDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionDecoration;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 联系人列表页
 */
public class ContactListFragment2 extends BaseFragment<ContactPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    SideBar sideBar;
    TextView hintView;
    RecyclerView recyclerView;

    ContactPersonAdapter2 adapter;
    LinearLayoutManager layoutManager;
    SuspensionDecoration suspensionDecoration;

    LinearLayout topLayout;
    /**
     * Sorted list last accepted by setContactList. indexOfTag scans it, so it must be the same
     * list the adapter shows for side-bar letters to land on the right rows.
     */
    List<? extends SuspensionItem> contactList = new ArrayList<>();

    /**
     * Linear scan for the first item whose tag equals the letter. Because setContactList sorts
     * letters ascending, this is the first row of that letter's section. It returns -1 when no
     * item carries the tag, for example a letter with no contacts.
     */
    private int indexOfTag(String tag) {
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getSuspensionTag().equals(tag))
                return i;
        }
        return -1;
    }

    boolean choseMode = false; //是否为选择模式
    long groupType;//团组类型 1家庭
    String groupId;//团组id
    /**
     * When non-null, the fragment was opened with existing members: it shows only this list,
     * disables pull-to-refresh, uses the delete title and commits removals instead of additions.
     */
    List<Relation> memberList;//已有成员列表

    String categoryType;//分类类型
    /**
     * A non-empty account turns item clicks into sharing the tapped contact to this account
     * instead of opening patient details.
     */
    String account;
    /**
     * Item being shared, recorded just before shareToAccount is called.
     */
    SuspensionItem pendingItem;

    public void setContactList(List<? extends SuspensionItem> list) {
        // A null or empty list only switches to the empty state; contactList and the adapter keep
        // their previous data.
        if (list == null || list.size() == 0) {
            pageStateLayout.showEmpty();
            return;
        }
        pageStateLayout.showContent();
        // Single capital-letter tags sort alphabetically after every other tag, and two non-letter
        // tags compare equal. Collections.sort is stable, so such tags keep their incoming order.
        // For example, tags B, #, A become #, A, B; a lowercase "a" counts as non-letter because
        // the pattern must match the whole tag.
        Collections.sort(list, new Comparator<SuspensionItem>() {
            @Override
            public int compare(SuspensionItem o1, SuspensionItem o2) {
                String t1 = o1.getSuspensionTag();
                String t2 = o2.getSuspensionTag();
                boolean b1 = t1.matches("[A-Z]");
                boolean b2 = t2.matches("[A-Z]");
                if (b1 && b2)
                    return t1.compareTo(t2);
                if (b1)
                    return 1; //非字母排在前面
                if (b2)
                    return -1;
                return 0;
            }
        });
        // The same sorted list goes to the adapter and to the header decoration so that section
        // headers line up with rows.
        contactList = list;
        adapter.setContacts(contactList);
        suspensionDecoration.setData(contactList);
    }

    public List<? extends SuspensionItem> getContactList() {
        // Null until initData has created the adapter.
        if (adapter == null)
            return null;
        return adapter.getContacts();
    }

    @Override
    public void onCommitClicked() {
        // With a member list present, the selection is removed from groupId; otherwise it is
        // added. The reply arrives as RelationDelEvent or RelationAddEvent, whose handlers dismiss
        // the progress shown here.
        List<String> select = adapter.getSelectedAccounts();
        if (select.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        showLoading();
        if (memberList != null && memberList.size() > 0)
            presenter.removeRelation(groupId, select);
        else
            presenter.addRelation(groupId, select);
    }

    @Override
    public int getMenuId() {
        // The confirm menu appears in selection mode either for a family group that has an id
        // (adding) or when a member list was passed (removing); otherwise the base menu applies.
        // initData uses this result to show or hide the top layout.
        if (choseMode && groupType == 1L && !TextUtils.isEmpty(groupId)) {
            return R.menu.menu_confirm;
        }
        if (choseMode && memberList != null)
            return R.menu.menu_confirm;
        return super.getMenuId();
    }

    @Override
    public String getTitle() {
        if (choseMode) {
            // A member list takes priority over the family group type; null means no title
            // override.
            if (memberList != null)
                return getString(R.string.delete_member);
            else if (groupType == 1L)
                return getString(R.string.chose_family);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Category argument overrides groupType and account taken from plain arguments, and a
        // category with a positive id and no account forces selection mode. If groupType ends up
        // as 1, categoryType is replaced by the family string, so refreshData requests that string
        // instead of the category's own type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            choseMode = bundle.getBoolean("chose", false);
            groupType = bundle.getLong("groupType", 0);
            groupId = bundle.getString("groupId");
            account = bundle.getString("account");
            memberList = bundle.getParcelableArrayList("list");
            Category category = bundle.getParcelable("category");
            if (category != null) {
                categoryType = category.getCateType();
                account = category.account;
                groupType = category.getId();
                if (groupType>0&&TextUtils.isEmpty(account))
                    choseMode = true;
            }
            if (groupType == 1L)
                categoryType = getString(R.string.family);
        }
    }

    @Subscribe
    public void onEvent(FamilyListEvent event) {
        if (event.presenter != presenter) return; //事件不是本类触发的，不处理
        refreshLayout.setRefreshing(false);
        // Type 1000 carries the contact list and type 1001 an error; either way the refresh
        // spinner has already been stopped above.
        switch (event.eventType) {
            case 1000:
                setContactList(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // A passed member list is displayed directly with no request; otherwise the loading state
        // is shown and a fetch starts.
        if (memberList == null) {
            pageStateLayout.showLoading();
            refreshData();
        }else {
            setContactList(memberList);
        }
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // A menu id of -1 is treated as having no menu, which hides the top bar.
        topLayout.setVisibility(getMenuId() != -1 ? View.VISIBLE : View.GONE);

        TextView footer = (TextView) rootView.findViewById(R.id.tv_footer);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Pull-to-refresh is allowed only when data comes from the presenter; a fixed member list
        // has nothing to reload.
        refreshLayout.setEnabled(memberList == null );

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built with choseMode, so onCreate must have read the arguments before
        // this point.
        adapter = new ContactPersonAdapter2(choseMode);
        recyclerView.setAdapter(adapter);
        // The footer is attached through the adapter, so this call has to follow the adapter's
        // creation.
        addFooter(recyclerView);

        // Created without data; setContactList supplies the list later.
        suspensionDecoration = new SuspensionDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.addItemDecoration(suspensionDecoration);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (!hintView.isShown())
                    hintView.setVisibility(View.VISIBLE);
                hintView.setText(s);
                // "#" jumps to the top, where non-letter tags are sorted.
                if (s.equals("#")) {
                    layoutManager.scrollToPosition(0);
                } else {
                    int position = indexOfTag(s);
                    layoutManager.scrollToPosition(position);
                }
            }

            @Override
            public void onTouchReleased() {
                hintView.setVisibility(View.GONE);
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // A non-empty account means sharing. Otherwise only items whose sysType is 1003104
                // open patient details, and tapping any other item does nothing.
                SuspensionItem data = adapter.getItem(position);
                if (!TextUtils.isEmpty(account)) {
                    showConfirmDialog(data.getUserId(), data.getIMPhoto(), data.getIMName(), data);
                } else {
                    if (data.getSysType() == 1003104L) {
                        long userId = data.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", userId);
                        Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment2.class.getName(), bundle);//跳转到患者详情
                    }
                }
            }
        });
        super.initData();
    }

    public void refreshData() {
        // When a category type is set, it is passed to presenter.setTitle; otherwise friend
        // doctors are loaded.
        if (categoryType != null)
            presenter.setTitle(categoryType);
        else
            presenter.loadFriendDoctors();
    }

    public List<String> getSelectedContacts() {
        return adapter.getSelectedAccounts();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_contact_recycle_letter;
    }

    private void addFooter(RecyclerView recyclerView) {
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item_footer, recyclerView, false);
        adapter.setFooterView(footView);
    }

    /**
     * The dialog's right button dismisses it, shows progress and shares userId to the fragment's
     * account; iswho carries the photo passed from the item click.
     */
    private void showConfirmDialog(long userId, String iswho, String name, SuspensionItem item) {
        CardDialog cardDialog = new CardDialog(getContext(), name, iswho);
        cardDialog.show();
        cardDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
                showLoading();
                pendingItem = item;
                presenter.shareToAccount(userId, account);
            }
        });
    }

    @Subscribe
    public void onEvent(ContactServiceEvent1 event) {
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                setContactList(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(PatientListEvent event) {
        // Type 1002 triggers a reload even when another presenter posted it, so patient-list
        // changes made elsewhere refresh this screen. The presenter filter below applies only to
        // the remaining handling.
        if (event.eventType == 1002)
            refreshData();

        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                setContactList(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;

        }
    }

    @Subscribe
    public void onEvent(ContactOrgEvent event) {
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Organisation results are first reduced to doctor users by the presenter before
                // display.
                setContactList(presenter.collectDoctorUsers(event.dataList));
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    //添加成员到团组
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) return;
        // Ends the progress started in onCommitClicked; on success the screen closes after the
        // toast.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    //从团组中删除成员的事件
    @Subscribe
    public void onEvent(RelationDelEvent event) {
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ContactDoctorEvent event) {
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                setContactList(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                // For user action 101 with a card object, the card is reposted on the default
                // EventBus before the activity finishes.
                if (event.getImShare().getUserAction() == 101 && event.getImShare().getCardObj() != null)
                    EventBus.getDefault().post(event.getImShare().getCardObj());
                finishActivity();
                break;
            case 1001:
                // Share errors are shown as a toast built by Navigator rather than through
                // showEventError.
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }
}
