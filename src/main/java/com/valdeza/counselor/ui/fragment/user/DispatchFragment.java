/*
 * Shows a pull-to-refresh list of users fetched with presenter.assignDoctor(2), keeps every user
 * whose add status is not 2, and sends the chosen users' ids to presenter.sendDoctorAssignList
 * with mode 1. EventBus drives the flow: DistributionEvent loads the rows, RelationAddEvent
 * reports an add and reloads, and ImShareEvent closes the screen after a successful send. The
 * adapter pushes selection changes to onSelectionChanged, which keeps the users list and the
 * tv_message_request count text current. The commit view flips between checking and clearing all
 * rows through selectAll and totalCount, and a refresh resets both.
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

public class DispatchFragment extends BaseFragment<UserInfoPresenter>  implements LineUserAdapter3.LineUserSelectionListener{
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Always built in initData as a LineUserAdapter3, which the later casts depend on.
     */
    BaseItemAdapter adapter;
    LineUserAdapter3 selectAdapter;

    LinearLayout topLayout;
    TextView commitView;
    TextView totalChoiceView;
    /**
     * Users the adapter last reported as selected; their ids are what the count view submits.
     */
    List<LineUser> users = new ArrayList<>();
    boolean fromRefresh;
    /**
     * Size of the filtered list; the select-all and deselect loops use it as their upper bound.
     */
    int totalCount;
    /**
     * Decides what the next commit press does: true checks all rows, false clears them. A refresh
     * or a 1002 event sets it back to true.
     */
    boolean selectAll = true;
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();


    @Override
    public void onSelectionChanged(int selectedCount, List<LineUser> list) {
        users = list;
        String string = getResources().getString(R.string.tv_message_request, selectedCount);
        totalChoiceView.setText(string);
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_dispatch_my_patient);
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
                String phone =category.account;
                long userId=category.id;
            }
        }

    }

    /**
     * Delivered on the main thread since it updates views. A 1002 event reloads the list before
     * the presenter check, so it works no matter who posted it; 1000 (loaded) and 1001 (failed)
     * are handled only for this fragment's presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event)
    {
        if(event.eventType==1002){
            selectAll=true;
            requestList();
        }
        if(event.presenter!=presenter) return;
        // Every answer meant for this presenter ends the spinner, on success or on error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType)
        {
            case 1000:
                List<LineUser> finalList=new ArrayList<>();
                for(int i=0;i<event.assignList.size();i++)
                {

                    // Every status other than 2 is kept; e.g. statuses [0, 2, 1] keep the first
                    // and third user.
                    if(event.assignList.get(i).getAddStatus()!=2)
                    {

                        finalList.add(event.assignList.get(i));
                    }

                }

                // Typed handle to the same adapter; until a load sets it, the commit press does
                // nothing.
                selectAdapter=(LineUserAdapter3)adapter;
                selectAdapter.setLineUsers(finalList);
                if(finalList.size()>0)
                {
                    pageStateLayout.showContent();
                    // The checked map uses row indexes 0..totalCount-1 as keys.
                    totalCount=finalList.size();
                    totalChoiceView.setVisibility(View.VISIBLE);
                    if(selectAdapter.getCheckedMap()!=null&&selectAdapter.getCheckedMap().size()>0)
                    {
                        for(int i=0;i<selectAdapter.getCheckedMap().size();i++)
                        {
                            if(!selectAdapter.getCheckedMap().containsKey(i))
                            {
                                checkedMap.put(i,true);
                            }
                        }
                        // The count comes from the adapter's selected map as it stands after
                        // setLineUsers; a pull has emptied it beforehand.
                        String string = getResources().getString(R.string.tv_message_request, selectAdapter.getSelectedMap().size());
                        totalChoiceView.setText(string);

                    }
                }
                else
                {
                    // An empty result zeroes the count, shows the empty state and hides the
                    // select-all control.
                    totalCount=0;
                    pageStateLayout.showEmpty();
                    String string = getResources().getString(R.string.tv_message_request, 0);
                    totalChoiceView.setText(string);
                    if(finalList.size()==0)
                    {
                        commitView.setVisibility(View.GONE);
                    }
                }
                // The title is refreshed after each successful load.
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Static, so every DispatchFragment instance throttles against the same last tap.
     */
    private static long lastClickTime;
    private long clickInterval = 2000;

    /**
     * Tap throttle: true if fewer than 2000 ms passed since the last call, and the time is stored
     * on every call. After a long pause, taps at t, t+1200 and t+2500 ms give false, true, true,
     * since the blocked tap at t+1200 resets the reference.
     */
    public boolean onMoreClick(View view){
        long currentTime = System.currentTimeMillis();
        boolean isFastDoubleClick = (currentTime - lastClickTime) < clickInterval;
        lastClickTime = currentTime;
        return isFastDoubleClick;
    }

    @Override
    public void loadData() {
        // Puts up the loading view; the later DistributionEvent replaces it with content or the
        // empty view.
        pageStateLayout.showLoading();
        requestList();

    }

    /**
     * Looks up the views and installs the listeners and the adapter; the DistributionEvent handler
     * reads refreshLayout, totalChoiceView and adapter, so this must run before an answer for this
     * presenter arrives.
     */
    @Override
    public void initData() {
        commitView=(TextView)rootView.findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        totalChoiceView=(TextView)rootView.findViewById(R.id.tv_total_choice);
        // The commit view is labeled with tv_total_choice and works as the select-all toggle;
        // totalChoiceView shows the count and sends the selection.
        String string = getResources().getString(R.string.tv_total_choice);
        commitView.setText(string);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectAdapter==null) return;
                // Checking all rows writes true for each index and sets the adapter's select-all
                // flag; e.g. totalCount 3 writes keys 0, 1 and 2.
                if(selectAll)
                {
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, true);
                    }
                    selectAdapter.setSelectAll(true);
                    selectAdapter.notifyDataSetChanged();
                    selectAll=false;

                }
                else
                {
                    // Clearing writes false for each index, empties the selected map and shows 0,
                    // so the following press checks all again.
                    for (int i = 0; i < totalCount; i++) {
                        selectAdapter.getCheckedMap().put(i, false);

                    }
                    selectAdapter.notifyDataSetChanged();
                    selectAdapter.getSelectedMap().clear();
                    selectAll=true;
                    String string = getResources().getString(R.string.tv_message_request, 0);
                    totalChoiceView.setText(string);
                }

            }
        });
        topLayout=(LinearLayout)rootView.findViewById(R.id.lin_top);
        totalChoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection sends nothing; a repeat tap inside 2000 ms only shows the
                // tv_click_number toast.
                if(users!=null&&users.size()>0){
                    if(onMoreClick(v)){
                        ToastUtil.show(getContext(),R.string.tv_click_number);
                        return;
                    }else{

                        // Ids stay as Long values here, e.g. users 7 and 19 give [7, 19].
                        List<Long> uidList=new ArrayList<>();
                        for(int i=0;i<users.size();i++){
                            uidList.add(users.get(i).getUserId());
                        }
                        // Sends the ids with mode 1; the reply arrives as an EventBus event.
                        presenter.sendDoctorAssignList(uidList,1);
                    }
                }

            }
        });
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registering this as listener routes the adapter's selection changes into
        // onSelectionChanged.
        adapter = new LineUserAdapter3(getContext(),this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider,
                R.dimen.divider_16));
        // The list gets this wrapper around the item adapter, not the item adapter itself.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Selection state is cleared before the reload so the toggle restarts at
                // select-all and the count at 0.
                fromRefresh = true;
                selectAll=true;
                // Null until the first successful load has assigned it.
                if(selectAdapter!=null){
                    selectAdapter.getSelectedMap().clear();}
                String string = getResources().getString(R.string.tv_message_request, 0);
                totalChoiceView.setText(string);
                requestList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
                // Starts the detail screen with the tapped user under the key "list"; LineUser
                // must be Serializable for putSerializable to compile.
                LineUser lineUser=((LineUserAdapter3)adapter).getItem(i);
                //点击跳转到患者详情页面
                Intent intent=new Intent(getContext(),PatientDetailActivity.class);
                Bundle bdl=new Bundle();
                bdl.putSerializable("list",lineUser);
                intent.putExtras(bdl);
                startActivity(intent);
            }
        });
        // Runs only once the adapter and the refresh listener are attached.
        refreshLayout.autoRefresh();
        super.initData();
    }

    /**
     * The single list request shared by the first load, pulls and reloads; its reply is the
     * DistributionEvent above.
     */
    public void requestList()
    {
        presenter.assignDoctor(2);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }


    /**
     * Runs on the posting thread since no thread mode is set. On success it shows an icon toast
     * and finishes the activity.
     */
    @Subscribe
    public void onEvent(ImShareEvent event) {
        if(event.presenter!=presenter)return;
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success,R.drawable.ic_recharge_success);
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(RelationAddEvent event){
        if(event.presenter!=presenter)return;
        switch (event.eventType) {
            case 1000:
                // On success, signals the patient list and contact tag screens with type 1002 so
                // they reload, then reloads this list.
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(),R.string.op_success);
                requestList();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

}
