/*
 * Lets the user check several followed users and send one friend request for all of them. Lists
 * load the same way as on the plain list screen: the presenter loads page 1 and replies with a
 * FavListsEvent, which fills the FocusUserAdapter. Selection state lives in several places that
 * are kept in step: the adapter's checked and selected maps, selectedUsers as pushed by
 * onSelectionChanged, and the allSelected toggle flag. The commit text shows the selected count.
 * Tapping it is throttled through onMoreClick before every selected id goes to
 * presenter.addFriends. A swipe refresh or a 1002 event resets the selection state before
 * reloading.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.FocusUser;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FocusUserAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.contact.PatientReportFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class FocusSelectFragment extends BaseFragment<UserInfoPresenter> implements FocusUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseItemAdapter listAdapter;
    FocusUserAdapter selectAdapter;
    List<FocusUser> selectedUsers = new ArrayList<>();
    boolean refreshing;
    LinearLayout topLayout;
    TextView commitText;
    /**
     * Size of the last loaded list; it bounds the select-all and clear loops and is shown in the
     * title.
     */
    int totalCount;
    TextView totalChoiceText;
    /**
     * True means the next tap on the total-choice text checks every row; false means the next tap
     * clears them all.
     */
    boolean allSelected = true;
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Static, so one timestamp is shared by every instance of this fragment, separate from the one
     * in FocusMineFragment.
     */
    private static long lastClickTime;// 上次点击的时间
    private long clickInterval = 2000;// 时间间隔


    @Override
    public void onSelectionChanged(int selectionCount, List<FocusUser> selectedList) {
        // Replaces the held list with the adapter's current list, which is what the commit click
        // sends; for example, 3 selected rows make the label tv_finish formatted with 3.
        this.selectedUsers = selectedList;
        String tv_finish = getResources().getString(R.string.tv_finish, selectionCount);
        commitText.setText(tv_finish);
    }

    @Override
    public String getTitle() {
        return getString(R.string.focus_mine_number, totalCount);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category category = bundle.getParcelable("category");
            if (category != null) {
                String name = category.account;
                long categoryId = category.id;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent event) {
        if(event.eventType == 1002){
            // Resets the toggle so the first tap after the reload selects all again.
            allSelected = true;
            loadFavorites();
        }
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<FocusUser> userList = event.userList;
                selectAdapter = (FocusUserAdapter) listAdapter;
                selectAdapter.setUsers(userList);
                if (userList != null && userList.size() > 0) {
                    pageStateLayout.showContent();
                    totalCount = userList.size();
                    totalChoiceText.setVisibility(View.VISIBLE);
                    // When the checked map is empty, the commit label keeps whatever count it
                    // already shows.
                    if (selectAdapter.getCheckedMap() != null && selectAdapter.getCheckedMap().size() > 0) {
                        // selectedMap is rebuilt from the indices checked in the adapter's map, so
                        // the count shown next matches the current selection.
                        selectedMap.clear();
                        for (int i = 0; i < selectAdapter.getCheckedMap().size(); i++) {
                            // Boolean.TRUE.equals treats both false and absent entries as
                            // unchecked; for example, a map of {0:true, 1:false, 2:true} gives
                            // selectedMap keys 0 and 2 and a label count of 2.
                            if (Boolean.TRUE.equals(selectAdapter.getCheckedMap().get(i))) {
                                selectedMap.put(i, true);
                            }
                        }
                        String tv_finish = getResources().getString(R.string.tv_finish, selectedMap.size());
                        commitText.setText(tv_finish);
                    }
                } else {
                    totalCount = 0;
                    pageStateLayout.showEmpty();
                    String tv_finish = getResources().getString(R.string.tv_finish, 0);
                    commitText.setText(tv_finish);
                    // The total-choice text is hidden only for a non-null empty list; a null list
                    // leaves its visibility unchanged.
                    if (userList != null && userList.size() == 0) {
                        totalChoiceText.setVisibility(View.GONE);
                    }
                }
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }


    //防止快速点击
    public boolean onMoreClick(View v) {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns true when called within 2000 ms of the previous call; the commit handler treats
        // true as a blocked tap. The timestamp is recorded even on blocked taps, so tapping
        // repeatedly keeps the block going.
        if (currentTime - lastClickTime < clickInterval) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadFavorites();
    }

    @Override
    public void initData() {
        commitText = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.VISIBLE);
        totalChoiceText = (TextView) rootView.findViewById(R.id.tv_total_choice);
        // totalCount is still its default of 0 here unless a load has already finished, so the
        // label normally starts at zero.
        String tv_finish = getResources().getString(R.string.tv_finish, totalCount);
        commitText.setText(tv_finish);
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the selection is empty.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    // User ids are sent as strings, one entry for each selected user, in selection
                    // order.
                    List<String> userids = new ArrayList<>();
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        userids.add(String.valueOf(selectedUsers.get(i).userId));
                    }
                    presenter.addFriends(userids);
                }


            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        totalChoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {//全选
                    // Marks indices 0 to totalCount minus one as checked, then tells the adapter
                    // to select all and redraw.
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, true);
                    }
                    selectAdapter.setSelectAll(true);
                    selectAdapter.notifyDataSetChanged();
                    allSelected = false;
                } else {//全不选
                    // Clearing resets the checked map, the adapter's selected map and
                    // selectedUsers together, so the commit click has nothing to send and the
                    // label reads 0.
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, false);
                    }
                    selectAdapter.notifyDataSetChanged();
                    selectAdapter.getSelectedMap().clear();
                    selectedUsers = new ArrayList<>();
                    allSelected = true;
                    String tv_finish = getResources().getString(R.string.tv_finish, 0);
                    commitText.setText(tv_finish);
                }
            }
        });
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new FocusUserAdapter(getContext(), this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter adapter = new LoadMoreAdapter(listAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // A refresh drops every selection and shows 0 until the reload's checked-map
                // rebuild sets a new count.
                allSelected = true;
                selectedUsers = new ArrayList<>();
                if (selectAdapter != null) {
                    selectAdapter.getSelectedMap().clear();
                }
                String tv_finish = getResources().getString(R.string.tv_finish, 0);
                commitText.setText(tv_finish);
                loadFavorites();
            }
        });
        refreshLayout.setAdapter(adapter);
        listAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                FocusUser dto = ((FocusUserAdapter) listAdapter).getItem(position);
                // A tap on the row's own add button sends a single-user request, separate from the
                // batch commit.
                if (view.getId() == R.id.tv_add) {
                    List<String> userids = new ArrayList<>();
                    userids.add(String.valueOf(dto.userId));
                    presenter.addFriends(userids);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", dto.userId);
                    Navigator.openCommonPageWithBundle(getContext(), PatientReportFragment.class.getName(), bundle);
                }
            }
        });
        refreshLayout.autoRefresh();
        super.initData();
    }


    public void loadFavorites() {
        // Always page 1; the reply reaches onEvent(FavListsEvent) on the main thread.
        presenter.loadFavoritesByQuery(1);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }


    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                // A successful share closes the hosting activity.
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        // Only add results from this fragment's own presenter are handled.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // On success, the patient and contact-tag lists are told to refresh, and this list
                // reloads. That reload alone keeps the current allSelected value and the commit
                // label.
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                loadFavorites();
                break;
            case 1001:
                showEventError(event);
                break;

            default:
                break;

        }
    }
}
