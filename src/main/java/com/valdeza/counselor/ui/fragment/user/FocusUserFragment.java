/*
 * Lets the user pick followed users from a favourites list for one category and add them as
 * friends in one batch. The list is loaded with loadMyFavList for categoryId. Results reach the
 * FavListsEvent handler, which fills the adapter, records userCount and rebuilds selectedMap and
 * the commit count from the adapter's checked map. The adapter holds the selection: its callbacks
 * reach onSelectionChanged, which keeps focusUsers as the selected users and shows their count.
 * The total-choice text checks or unchecks every row, with selectAll deciding which way the next
 * tap goes. The commit text sends one addFriends request for all of focusUsers, throttled by
 * onMoreClick.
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

/**
 * 新增页 关注
 */
public class FocusUserFragment extends BaseFragment<UserInfoPresenter> implements FocusUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Default for requests when the arguments carry no category; onCreate replaces it with the
     * category's id.
     */
    long categoryId = 1000100105L;
    BaseItemAdapter adapter;
    List<FocusUser> focusUsers = new ArrayList<>();
    boolean refreshing;
    /**
     * true means the next tap on the total-choice text checks every row; false means it unchecks
     * them. Pull-to-refresh and 1002 events reset it to true.
     */
    boolean selectAll=true;
    FocusUserAdapter checkAdapter;

    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    int userCount;
    LinearLayout topLayout;
    TextView commitText;
    TextView totalChoiceText;

    @Override
    public String getTitle() {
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
                // requestFocusList reads categoryId at call time, so requests made after this use
                // the category's id.
                categoryId = category.id;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavListsEvent event) {
        // A 1002 event from any sender resets the select-all toggle and reloads before the
        // presenter check; other types need this fragment's presenter.
        if (event.eventType == 1002) {
            selectAll = true;
            requestFocusList();
        }

        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<FocusUser> userList = event.userList;
                // The adapter created in initData is always a FocusUserAdapter, so this cast
                // holds; checkAdapter stays null until the first successful load, and taps on the
                // total-choice text are ignored until then.
                checkAdapter = (FocusUserAdapter) adapter;
                checkAdapter.setUsers(event.userList);
                if (userList != null && userList.size() > 0) {
                    pageStateLayout.showContent();
                    userCount = event.userList.size();
                    // The total-choice text is only made visible here, once a non-empty list has
                    // loaded.
                    totalChoiceText.setVisibility(View.VISIBLE);
                    String fitnish = "";
                    if (checkAdapter.getCheckedMap() != null && checkAdapter.getCheckedMap().size() > 0) {
                        // selectedMap is rebuilt from the indices checked in the adapter's map, so
                        // the finish count built from it matches the current selection.
                        selectedMap.clear();
                        for (int i=0;i<checkAdapter.getCheckedMap().size();i++){
                            if(Boolean.TRUE.equals(checkAdapter.getCheckedMap().get(i))){
                                selectedMap.put(i,true);
                            }
                        }
                        // Example: a checked map {0: true, 1: false, 2: true} has size 3, the loop
                        // visits 0 to 2, selectedMap gets 0 and 2, and the commit text shows 2.
                        // With an empty checked map the commit text keeps its previous value.
                        fitnish=getResources().getString(R.string.tv_finish, selectedMap.size());
                        commitText.setText(fitnish);
                    }

                } else {
                    userCount = 0;
                    pageStateLayout.showEmpty();
                    // An empty or null list resets the commit count to 0. The total-choice text is
                    // hidden only for a non-null empty list, so a null list leaves its visibility
                    // as it was.
                    String fitnish=getResources().getString(R.string.tv_finish, 0);
                    commitText.setText(fitnish);
                    if (userList !=null && userList.size() == 0){
                        totalChoiceText.setVisibility(View.GONE);
                    }
                }
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }



    /**
     * Static, so the last click time is shared by every FocusUserFragment instance but kept apart
     * from FocusTabFragment's field of the same name.
     */
    private static long lastClickTime;
    private long clickIntervalMs = 2000;

    /**
     * Returns true within 2000 ms of the previous call and stores the current time on every call.
     * For submits at 1000, 2500 and 4000 ms after one at 0, each gap is 1500 ms, so all three are
     * rejected.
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
        requestFocusList();

    }

    @Override
    public void initData() {
        commitText= (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.VISIBLE);
        totalChoiceText= (TextView) rootView.findViewById(R.id.tv_total_choice);
        TextView view= (TextView) rootView.findViewById(R.id.tv_history_watch);
        String fitnish=getResources().getString(R.string.tv_finish,userCount);
        commitText.setText(fitnish);
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selected users nothing is sent and the throttle time is not updated. A
                // submit within 2000 ms of the previous one shows the tv_click_number toast
                // instead.
                if(focusUsers!=null&&focusUsers.size()>0){
                    //提交
                    if (onMoreClick(view)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    List<String> accounts = new ArrayList<>();
                    // Each selected user's id is turned into a string, and all of them go out in a
                    // single addFriends request.
                    for (int i = 0; i < focusUsers.size(); i++) {
                        accounts.add("" + focusUsers.get(i).userId);
                    }
                    presenter.addFriends(accounts);
                }
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        totalChoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAdapter == null) {
                    return;
                }
                if(selectAll){
                    // Example: with userCount 3 this marks indices 0, 1 and 2 checked in the
                    // adapter's checked map before the redraw. The range comes from userCount, the
                    // size of the last load.
                    for(int i=0;i<userCount;i++){
                        checkAdapter.getCheckedMap().put(i,true);
                        //全选
                    }
                    checkAdapter.setSelectAll(true);
                    checkAdapter.notifyDataSetChanged();
                    selectAll=false;
                }else{
                    for(int i=0;i<userCount;i++){
                        //全不选
                        checkAdapter.getCheckedMap().put(i,false);
                    }
                    checkAdapter.notifyDataSetChanged();
                    // Clearing the selected map does not call onSelectionChanged, so the count is
                    // written to the commit text directly below and focusUsers is emptied here.
                    checkAdapter.getSelectedMap().clear();
                    focusUsers = new ArrayList<>();
                    selectAll=true;
                    //0条记录
                    String fitnish=getResources().getString(R.string.tv_finish,0);
                    commitText.setText(fitnish);
                }
            }
        });
        topLayout.setVisibility(View.VISIBLE);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FocusUserAdapter(getContext(),this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // A pull-to-refresh drops the current selection: the toggle, the adapter's
                // selected map, focusUsers and the commit count are all reset before the request.
                selectAll=true;
                if(checkAdapter!=null){
                    checkAdapter.getSelectedMap().clear();
                }
                focusUsers = new ArrayList<>();
                //初始化
                String fitnish=getResources().getString(R.string.tv_finish,0);
                commitText.setText(fitnish);
                requestFocusList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                FocusUser user = ((FocusUserAdapter) adapter).getItem(position);
                // The row's add button sends a single-user request directly, without going through
                // the selection or the throttle; other views open the report page with the id as a
                // long.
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

    public void requestFocusList() {
        // The first argument is fixed, so only categoryId varies between requests.
        presenter.loadMyFavList(1014102, categoryId);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Uses EventBus's default posting mode, so it runs on the posting thread. On success it shows
     * a toast and finishes the host activity; on failure it shows the message from
     * Navigator.errorMessageOf.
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
                // After a successful add, patient-list and contact-tag subscribers get 1002
                // events, a success toast is shown, and this list reloads.
                EventBus.getDefault().post(new PatientListEvent(1002));
                //此处需要刷新我的联系人列表
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                requestFocusList();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Called by the FocusUserAdapter registered in initData whenever the selection changes. The
     * list it passes becomes focusUsers, which the commit click submits, and selectCount sets the
     * shown count; two selected rows format tv_finish with 2.
     */
    @Override
    public void onSelectionChanged(int selectCount, List<FocusUser> selectedItems) {
        focusUsers = selectedItems;
        String fitnish=getResources().getString(R.string.tv_finish,selectCount);
        commitText.setText(fitnish);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }
}
