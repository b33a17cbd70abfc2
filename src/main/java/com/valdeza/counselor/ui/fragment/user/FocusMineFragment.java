/*
 * Shows the user's followed users in a swipe-to-refresh list, where a row can be added as a friend
 * or opened on its report page. initData wires the views and requests the first load. A swipe or
 * loadFavorites asks the presenter for page 1, and the reply comes back as a FavListsEvent. That
 * reply fills the FocusUserAdapter, switches the page state and updates the count in the title.
 * Each event handler ignores events whose presenter is not this fragment's own, so replies meant
 * for other screens are skipped. The top commit text opens FocusSelectFragment for adding several
 * users at once.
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

public class FocusMineFragment extends BaseFragment<UserInfoPresenter> implements FocusUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseItemAdapter listAdapter;
    FocusUserAdapter selectAdapter;
    List<FocusUser> selectedUsers = new ArrayList<>();
    boolean refreshing;
    boolean pendingRefresh;
    LinearLayout topLayout;
    TextView commitText;
    /**
     * Size of the last loaded list; getTitle formats it into the title, and it stays 0 after an
     * empty or null result.
     */
    int totalCount;
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Static, so every instance of this fragment shares one throttle timestamp.
     */
    private static long lastClickTime;// 上次点击的时间
    /**
     * Milliseconds within which a repeated onMoreClick call counts as too fast.
     */
    private long clickInterval = 2000;// 时间间隔


    /**
     * Selection changes reported by the adapter are ignored on this screen.
     */
    @Override
    public void onSelectionChanged(int selectionCount, List<FocusUser> selectedList) {
    }

    @Override
    public String getTitle() {
        // Read again through initTitle after each load, so the title follows totalCount.
        return getString(R.string.focus_mine_number, totalCount);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle or category is tolerated, because both are null-checked
        // before use.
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
        // Type 1002 triggers a reload whatever presenter sent it, before the presenter filter
        // below, so another screen can ask this list to refresh.
        if(event.eventType == 1002){
            loadFavorites();
        }
        if (event.presenter != presenter) return;
        // Stops the spinner for success and error alike, so a failed load does not leave it
        // running.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<FocusUser> userList = event.userList;
                // listAdapter is always the FocusUserAdapter built in initData, so the cast holds;
                // selectAdapter stays null until the first successful load, which is why onRefresh
                // null-checks it.
                selectAdapter = (FocusUserAdapter) listAdapter;
                selectAdapter.setUsers(userList);
                if (userList != null && userList.size() > 0) {
                    pageStateLayout.showContent();
                    totalCount = userList.size();
                    // Walks indices 0 to size minus one of the adapter's checked map and records
                    // in selectedMap each index that the map has no key for.
                    if (selectAdapter.getCheckedMap() != null && selectAdapter.getCheckedMap().size() > 0) {
                        for (int i = 0; i < selectAdapter.getCheckedMap().size(); i++) {
                            if (!selectAdapter.getCheckedMap().containsKey(i)) {
                                selectedMap.put(i, true);
                            }
                        }
                    }
                } else {
                    // A null or empty list both land here, giving a zero count and the empty page.
                    totalCount = 0;
                    pageStateLayout.showEmpty();
                }
                initTitle();
                break;
            case 1001:
                // Load failures go to the base fragment's shared error display.
                showEventError(event);
                break;
            default:
                break;
        }
    }


    //防止快速点击
    public boolean onMoreClick(View v) {
        // Returns true when the previous call was less than clickInterval ago; for example, calls
        // at 10000 and 11500 ms give true on the second call, while 10000 and 12500 give false.
        // The timestamp is updated on every call, so a run of quick taps keeps returning true.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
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
        // Views come from rootView, so this must run after the layout from getLayoutId2 is
        // inflated.
        commitText = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.VISIBLE);
        TextView totalChoiceText = (TextView) rootView.findViewById(R.id.tv_total_choice);
        TextView historyWatchText = (TextView) rootView.findViewById(R.id.tv_history_watch);
        String tv_add_total = getResources().getString(R.string.tv_add_total);
        commitText.setText(tv_add_total);
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCommonPage(getContext(), FocusSelectFragment.class.getName());
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // The item adapter is wrapped in a LoadMoreAdapter, and the wrapper is what the list
        // displays.
        listAdapter = new FocusUserAdapter(getContext(), this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter adapter = new LoadMoreAdapter(listAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pendingRefresh = true;
                if (selectAdapter != null) {
                    // Clears the adapter's selection before reloading, so old selections do not
                    // carry over to the new list.
                    selectAdapter.getSelectedMap().clear();
                }
                loadFavorites();
            }
        });
        refreshLayout.setAdapter(adapter);
        listAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                FocusUser dto = ((FocusUserAdapter) listAdapter).getItem(position);
                // A tap on the add button sends a single-user friend request; a tap anywhere else
                // on the row opens that user's report page.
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
        // Called after the refresh listener and adapter are set.
        refreshLayout.autoRefresh();
        super.initData();
    }


    public void loadFavorites() {
        // Always requests page 1; the result arrives asynchronously as a FavListsEvent.
        presenter.loadFavoritesByQuery(1);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }


    @Override
    public UserInfoPresenter createPresenter() {
        // This instance's identity is what every event handler compares against event.presenter.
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
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // A successful add tells the patient and contact-tag lists to refresh with type
                // 1002, then reloads this list.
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
