/*
 * Shows a list of followed users loaded through the presenter's readManufacturer request. Its top
 * bar has a commit text that opens FocusUserFragment to add more users and a history text that
 * opens FocusMineFragment. initData wires the views, adapter and listeners, then starts an
 * automatic refresh. Results reach the FavListsEvent handler, which fills the adapter, records
 * userCount for the title and switches between content and empty states. Tapping a row's add
 * button sends a friend request for that one user, after which the RelationAddEvent handler asks
 * other lists to refresh and reloads this one; tapping elsewhere in a row opens
 * PatientReportFragment.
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
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FocusTabFragment extends BaseFragment<UserInfoPresenter> implements FocusUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseItemAdapter adapter;
    List<FocusUser> focusUsers = new ArrayList<>();
    boolean refreshing;
    boolean selectAll;

    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    FocusUserAdapter checkAdapter;
    int userCount;
    TextView commitText;
    TextView totalChoiceText;

    LinearLayout topLayout;

    @Override
    public String getTitle() {
        // Formatted with userCount, which is set on each load, so the title changes only when
        // initTitle is called again after a load.
        return getString(R.string.focus_mine_number, userCount);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Category category = arguments.getParcelable("category");
            if (category != null) {
                String cateType = category.account;
                long categoryId = category.id;
            }

        }

    }

    /**
     * Runs on the main thread. A 1002 event reloads the list whatever its presenter; all other
     * types are acted on only when the event came from this fragment's presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent event) {
        if (event.eventType == 1002) {
            requestList();
        }

        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<FocusUser> userList = event.userList;
                // adapter is always the FocusUserAdapter created in initData, so the cast holds;
                // checkAdapter stays null until the first successful load, which is why onRefresh
                // checks it before use.
                checkAdapter = (FocusUserAdapter) adapter;
                checkAdapter.setUsers(userList);
                if (userList != null && userList.size() > 0) {
                    pageStateLayout.showContent();
                    userCount = userList.size();
                    if (checkAdapter.getCheckedMap() != null && checkAdapter.getCheckedMap().size() > 0) {
                        for (int i=0;i<checkAdapter.getCheckedMap().size();i++){
                            if(!checkAdapter.getCheckedMap().containsKey(i)){
                                selectedMap.put(i,true);
                            }
                        }

                    }

                } else {
                    // A null or empty list resets the count to 0, so the title then shows zero.
                    userCount = 0;
                    pageStateLayout.showEmpty();
                }
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    /**
     * Static, so the last click time is shared by every FocusTabFragment instance, but not with
     * FocusUserFragment, which declares its own field.
     */
    private static long lastClickTime;
    private long clickIntervalMs = 2000;

    /**
     * Returns true when the previous call was under clickIntervalMs ago, and stores the time on
     * every call, so repeated taps keep the window open. For calls at 1000, 2500 and 4000 ms after
     * a first call at 0, each gap is 1500 ms, so all three return true. The first call ever
     * compares against a stored 0 and returns false.
     */
    public boolean onMoreClick(View view) {
        long nowTime = System.currentTimeMillis();
        boolean fastClick = nowTime - lastClickTime < clickIntervalMs;
        lastClickTime = nowTime;
        return fastClick;
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        requestList();

    }

    @Override
    public void initData() {
        // Looked up from this fragment's rootView, so the layout from getLayoutId2 must contain
        // these ids.
        commitText= (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.VISIBLE);
        totalChoiceText= (TextView) rootView.findViewById(R.id.tv_total_choice);
        totalChoiceText.setVisibility(View.GONE);
        TextView view= (TextView) rootView.findViewById(R.id.tv_history_watch);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openCommonPage(getContext(), FocusMineFragment.class.getName());
            }
        });
        String fitnish=getResources().getString(R.string.tv_add_total);
        commitText.setText(fitnish);
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加更多

                Navigator.openCommonPage(getContext(), FocusUserFragment.class.getName());

            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);

        topLayout.setVisibility(View.VISIBLE);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this registers the fragment as the adapter's selection listener, so
        // onSelectionChanged receives its callbacks.
        adapter = new FocusUserAdapter(getContext(),this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // A pull-to-refresh clears the adapter's selected map before reloading, so the new
                // list starts with nothing selected.
                selectAll=true;
                if(checkAdapter!=null){
                    checkAdapter.getSelectedMap().clear();
                }
                requestList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The user is read from the adapter's own data by position, not from focusUsers.
                FocusUser user = ((FocusUserAdapter) adapter).getItem(position);
                // The id of the clicked child decides the action. The add button sends one friend
                // request with the user id as a string; any other view opens the report page with
                // the id as a long under "userId".
                if(view.getId()==R.id.tv_add){
                    List<String> accounts = new ArrayList<>();
                    accounts.add("" + user.userId);
                    presenter.addFriends(accounts);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", user.userId);
                    Navigator.openCommonPageWithBundle(getContext(), PatientReportFragment.class.getName(), bundle);

                }
            }
        });
        // Called only after the adapter, refresh listener and item click handler are attached;
        // super.initData runs last.
        refreshLayout.autoRefresh();
        super.initData();
    }

    public void requestList() {
        presenter.readManufacturer();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Uses EventBus's default posting mode, so unlike the list handler this runs on the thread
     * that posted the event. On success it shows a toast and finishes the host activity.
     */
    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                finishActivity();
                break;
            case 1001:

                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // After a friend is added, patient-list and contact-tag subscribers are sent 1002
                // events, and only then does this list reload itself.
                EventBus.getDefault().post(new PatientListEvent(1002));
                //此处需要刷新我的联系人列表
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                requestList();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onSelectionChanged(int selectCount, List<FocusUser> selectedItems) {

    }

    /**
     * Uses fragment_common_list1, a different layout from the one FocusUserFragment uses.
     */
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list1;
    }
}
