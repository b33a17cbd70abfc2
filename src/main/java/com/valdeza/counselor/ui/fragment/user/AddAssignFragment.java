/*
 * Shows a pull-to-refresh list of users fetched with presenter.assignDoctor(2), keeps only those
 * whose add status is 1, and lets the user pick some and add them as friends in one request.
 * Results arrive as EventBus events: DistributionEvent fills the adapter, RelationAddEvent
 * confirms the add and reloads, and ImShareEvent closes the screen on success. The adapter reports
 * each selection change through onSelectionChanged, which replaces the users list that the count
 * view later submits. The commit view toggles between select-all and deselect-all using the
 * selectAll flag and totalCount, and each refresh resets both.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Intent;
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
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserAdapter3;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAssignFragment extends BaseFragment<UserInfoPresenter> implements LineUserAdapter3.LineUserSelectionListener {
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Created in initData as a LineUserAdapter3, so the casts in onEvent and in the item click
     * always succeed.
     */
    BaseItemAdapter adapter;
    LineUserAdapter3 selectAdapter;
    TextView commitView,totalChoiceView;
    LinearLayout topLayout;
    /**
     * The currently selected users, as last reported by the adapter; a click on the count view
     * sends their ids.
     */
    List<LineUser> users = new ArrayList<>();
    boolean fromRefresh;
    /**
     * Number of rows shown after filtering; it bounds the index loops of select-all and
     * deselect-all.
     */
    int totalCount;
    /**
     * True when the next press of the commit view should check every row, false when it should
     * clear them; reset to true on refresh and on a 1002 reload event.
     */
    boolean selectAll = true;
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

    @Override
    public void onSelectionChanged(int selectedCount, List<LineUser> list) {
        users = list;
        String string = getResources().getString(R.string.tv_add_book1, selectedCount);
        totalChoiceView.setText(string);
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_batch_list;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            Category category = extras.getParcelable("category");
            if (category != null) {
                String phone = category.account;
                long userId = category.id;
            }
        }

    }

    /**
     * Runs on the main thread because it touches views. Type 1002 is a reload request and is
     * checked before the presenter filter, so a 1002 posted by any presenter reloads this list;
     * 1000 and 1001 are taken only from this fragment's own presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        if (event.eventType == 1002) {
            selectAll=true;
            requestList();
        }
        if (event.presenter != presenter) return;
        // Any answer for this presenter stops the refresh spinner, whether it succeeded or failed.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<LineUser> finalList = new ArrayList<>();
                for (int i = 0; i < event.assignList.size(); i++) {

                    // Only add status 1 is listed; e.g. statuses [1, 2, 1, 0] keep the first and
                    // third user.
                    if (event.assignList.get(i).getAddStatus() == 1) {

                        finalList.add(event.assignList.get(i));
                    }

                }

                // Keeps a typed handle to the adapter; the commit view's click returns early until
                // this is set.
                selectAdapter = (LineUserAdapter3) adapter;
                selectAdapter.setLineUsers(finalList);
                if (finalList.size() > 0) {
                    pageStateLayout.showContent();
                    // Row indexes 0..totalCount-1 are the keys the select-all loops write into the
                    // adapter's checked map.
                    totalCount = finalList.size();
                    totalChoiceView.setVisibility(View.VISIBLE);
                    if (selectAdapter.getCheckedMap() != null && selectAdapter.getCheckedMap().size() > 0) {
                        for (int i = 0; i < selectAdapter.getCheckedMap().size(); i++) {
                            if (!selectAdapter.getCheckedMap().containsKey(i)) {
                                checkedMap.put(i, true);
                            }
                        }
                        // The count shown is the size of the adapter's selected map after
                        // setLineUsers; a pull-to-refresh has already cleared that map.
                        String string = getResources().getString(R.string.tv_add_book1, selectAdapter.getSelectedMap().size());
                        totalChoiceView.setText(string);

                    }
                } else {
                    // With no rows the count text drops to 0, the empty state is shown and the
                    // select-all control is hidden.
                    totalCount = 0;
                    pageStateLayout.showEmpty();
                    String string = getResources().getString(R.string.tv_add_book1, 0);
                    totalChoiceView.setText(string);
                    if (finalList.size() == 0) {
                        commitView.setVisibility(View.GONE);
                    }
                }
                // The title is rebuilt after every successful load.
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    /**
     * Static, so it is shared by every instance of this class: a tap on one instance also
     * throttles another.
     */
    private static long lastClickTime;
    private long clickInterval = 2000;

    /**
     * Returns true when less than clickInterval (2000 ms) has passed since the previous call, and
     * records the current time on every call, even a blocked one. After a long pause, taps at t,
     * t+1500 and t+3000 ms give false, true, true, because the blocked second tap moves the
     * reference forward.
     */
    public boolean onMoreClick(View view) {
        long currentTime = System.currentTimeMillis();
        boolean isFastDoubleClick = (currentTime - lastClickTime) < clickInterval;
        lastClickTime = currentTime;
        return isFastDoubleClick;
    }

    @Override
    public void loadData() {
        // Shows the loading state first; the DistributionEvent answer later switches it to content
        // or empty.
        pageStateLayout.showLoading();
        requestList();

    }

    /**
     * Finds the views and wires the listeners and the adapter; onEvent uses refreshLayout,
     * totalChoiceView and adapter, so this has to run before a DistributionEvent for this
     * presenter arrives.
     */
    @Override
    public void initData() {
        commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        totalChoiceView = (TextView) rootView.findViewById(R.id.tv_total_choice);
        // The commit view carries the tv_total_choice label and acts as the select-all toggle,
        // while totalChoiceView shows the count and submits the selection.
        String string = getResources().getString(R.string.tv_total_choice);
        commitView.setText(string);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAdapter == null) {
                    return;
                }
                // Select-all marks every index checked and flags the adapter; e.g. totalCount 4
                // writes keys 0 to 3 as true.
                if (selectAll) {
                    // A successful load has set selectAdapter; a press before that returns above.
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, true);
                    }
                    selectAdapter.setSelectAll(true);
                    selectAdapter.notifyDataSetChanged();
                    selectAll = false;

                } else {
                    // Deselect writes false for every index, then empties the selected map and
                    // puts the count text back to 0, so the next press selects all again.
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, false);

                    }
                    selectAdapter.notifyDataSetChanged();
                    selectAdapter.getSelectedMap().clear();
                    selectAll = true;
                    String string = getResources().getString(R.string.tv_add_book1, 0);
                    totalChoiceView.setText(string);
                }

            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        totalChoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent for an empty selection; otherwise a second tap within 2000 ms
                // only shows the tv_click_number toast.
                if (users != null && users.size() > 0) {
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    } else {

                        // Ids are sent as strings, e.g. user ids 12 and 40 become ["12", "40"].
                        List<String> uidList = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            uidList.add(String.valueOf(users.get(i).getUserId()));
                        }
                        // The outcome comes back as a RelationAddEvent.
                        presenter.addFriends(uidList);
                    }
                }

            }
        });
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this as the listener is what routes the adapter's selection changes to
        // onSelectionChanged.
        adapter = new LineUserAdapter3(getContext(), this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // Wraps the item adapter; the wrapper, not adapter itself, is what gets attached to the
        // list below.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets the selection state before reloading, so the toggle starts at
                // select-all and the count at 0.
                fromRefresh = true;
                selectAll = true;
                // selectAdapter stays null until the first successful load.
                if(selectAdapter!=null){
                selectAdapter.getSelectedMap().clear();}
                String string = getResources().getString(R.string.tv_add_book1, 0);
                totalChoiceView.setText(string);
                requestList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
                // Opens the detail screen with the tapped user stored under the key "list";
                // putSerializable compiles here, so LineUser is Serializable.
                LineUser lineUser = ((LineUserAdapter3) adapter).getItem(i);
                //点击跳转到患者详情页面
                Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                Bundle bdl = new Bundle();
                bdl.putSerializable("list", lineUser);
                intent.putExtras(bdl);
                startActivity(intent);
            }
        });
        // Called only after the adapter and the refresh listener are in place, so any refresh it
        // starts finds them wired.
        refreshLayout.autoRefresh();
        super.initData();
    }

    @Override
    public String getTitle() {
        return "添加分配我的";
    }

    /**
     * The first load and every reload use this one request; its answer is the DistributionEvent
     * handled above.
     */
    public void requestList() {
        presenter.assignDoctor(2);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * No thread mode is given, so this runs on the posting thread. Success shows an icon toast and
     * closes the hosting activity.
     */
    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) return;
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
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // After a successful add, posts type 1002 to the patient list and contact tag
                // listeners so they reload, then reloads this list.
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                requestList();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
