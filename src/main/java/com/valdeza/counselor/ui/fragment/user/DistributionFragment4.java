/*
 * Shows one tab of line users. The list comes from the presenter's assignDoctor request and keeps
 * only entries whose addStatus is 3. Nothing is built until the tab is first shown: onFirstVisible
 * runs setupList, which wires the swipe-refresh list, the adapter and the row click, then starts
 * loading. Every reload goes through lazyLoad. Results reach onEvent as DistributionEvent, which
 * refills the shared lineUsers list, switches the page between content and empty, and posts a
 * TabFragEvent carrying this tab's category and filtered count. Tapping a row opens
 * PatientDetailActivity with that row's LineUser.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserAdapter;
import com.valdeza.counselor.ui.adapter.LineUserSelectAdapter;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionFragment4 extends LazyLoadFragment<UserInfoPresenter> implements LineUserSelectAdapter.SelectionListener {
    CommonSwipeRefreshLayout refreshLayout;

    BaseItemAdapter adapter;
    boolean refreshing;
    /**
     * Passed to the LineUserAdapter constructor in setupList.
     */
    long statusType = 3;
    Category category;
    /**
     * Holds the filtered rows; the same list object is cleared and refilled on each successful
     * load and indexed by the row click handler.
     */
    List<LineUser> lineUsers = new ArrayList<>();
    TextView commitText;

    private void setupList() {
        // The commit text belongs to the host activity's layout, not this fragment's, so it is
        // found through getActivity() and hidden for this tab.
        commitText= (TextView) getActivity().findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.GONE);

        TextView tvDeleteAll= (TextView) rootView.findViewById(R.id.tv_delete_total);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LineUserAdapter(getContext(),statusType);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
               String fitnish= getResources().getString(R.string.tv_finish,0);

                // A pull-to-refresh reloads without switching to the loading page state that
                // loadData shows.
                lazyLoad();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes lineUsers, the list handed to the adapter in onEvent, so rows
                // and this list must stay in the same order; the user travels as a Serializable
                // extra under the key "list".
                bundle.putSerializable("list", lineUsers.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadData();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getLong("status");
            // category stays null when the arguments lack it and is sent as-is in TabFragEvent.
            category = arguments.getParcelable("category");
            if(category!=null){
                String cateType = category.getCateType();
                try{
                    long groupId=Long.valueOf(cateType);

                }catch(Exception ex){

                }
            }
        }
    }

     /**
      * refreshLayout and adapter are only assigned here, through setupList, the first time the tab
      * becomes visible.
      */
     @Override
     protected void onFirstVisible() {
          setupList();
     }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Runs on the main thread. A 1002 event from any sender triggers a reload before the presenter
     * check; other types are handled only when the event's presenter is this fragment's own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {

        if (event.eventType == 1002) {
            lazyLoad();
        }

        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:

                // Example: an assignList whose addStatus values are 3, 1, 3 leaves two entries,
                // shows content and posts a count of 2; if none is 3 the empty page is shown and 0
                // is posted.
                lineUsers.clear();
                for (int i = 0; i < event.assignList.size(); i++) {
                    if(event.assignList.get(i).getAddStatus()==3){
                        lineUsers.add(event.assignList.get(i));
                    }
                }
                LineUserAdapter lineAdapter = (LineUserAdapter) adapter;
                if (lineUsers != null && lineUsers.size() > 0) {
                    lineAdapter.setLineUsers(lineUsers);
                    pageStateLayout.showContent();
                    lineUsers.size();
                } else {
                    pageStateLayout.showEmpty();
                }
                EventBus.getDefault().post(new TabFragEvent(category, null != lineUsers ? lineUsers.size() : 0));
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onSelectionChanged(int count, List<LineUser> selectedItems) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId3() {
        return R.layout.fragment_distribution;
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        lazyLoad();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Single fetch path, used by pull-to-refresh, loadData and 1002 events; the argument 2 is
     * fixed here.
     */
    public void lazyLoad() {
        presenter.assignDoctor(2);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
