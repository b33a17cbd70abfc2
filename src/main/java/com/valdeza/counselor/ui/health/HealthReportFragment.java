/*
 * Shows a family's health diary entries in a pull-to-refresh list with paging, and opens the diary
 * page for new or public entries. Each load goes through loadDiaries to HealthDiaryPresenter.
 * Results come back over EventBus as HealthDiaryListEvent to onEvent, which ignores events from
 * other presenters. The refreshing flag is shared state: loadData and pull-to-refresh set it true
 * and load-more sets it false. Both the presenter call and showErrorPage read it to tell a full
 * reload from fetching the next page. familyId comes from the arguments, or from the application
 * while it is still 0.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.activity.FamilyDetailActivity;
import com.valdeza.counselor.ui.activity.tim.ChatTabActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.HealthDiaryAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class HealthReportFragment extends BaseFragment<HealthDiaryPresenter> implements View.OnClickListener {

    public HealthReportFragment() {
    }

    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    HealthDiaryAdapter adapter;
    @ViewInject(R.id.swipeRefreshLayout)
    CommonSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.btn_add)
    ImageButton addButton;
    LinearLayout topLayout;
    /**
     * Read from the arguments; 0 means none was given, and loadDiaries then replaces it with the
     * application's family id.
     */
    long familyId;
    long addUser;
    /**
     * True for a full reload and false while fetching the next page; it must be set before
     * loadDiaries runs, because that call passes it on.
     */
    boolean refreshing;

    /**
     * An empty list switches the page to its empty state, but the items are still set, so the
     * adapter is left holding the empty list. With end true the footer is told no more pages
     * exist; otherwise it is reset so another load-more can fire.
     */
    private void showDiaries(List<HealthDiary> dataList, boolean end) {
        if (dataList.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
        }

        adapter.setItems(dataList);
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String msg) {
        // A failed page fetch marks the footer as failed and keeps the rows already shown; a
        // failed full reload only shows the message as a toast.
        if (!refreshing) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public void onCommitClicked() {
        // Forwards this fragment's own arguments, so the add page receives the same familyId and
        // addUser.
        Navigator.openCommonPageWithBundle(getContext(), HealthDiaryAddFragment.class.getName(), getArguments());
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.hospital_record);
    }

    @Override
    public void onClick(View v) {
        onCommitClicked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong yields 0 when a key is absent, which loadDiaries treats as no family
            // given.
            familyId = bundle.getLong("familyId");
            addUser = bundle.getLong("addUser");
        }
    }

    @Subscribe
    public void onEvent(HealthDiaryListEvent event) {
        // Other screens share this event type on the bus, so only results from this fragment's own
        // presenter are handled.
        if (event.presenter != presenter) {
            return;
        }
        // The pull spinner stops for every event type, errors included.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showDiaries(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
            // Any 1002 event, such as the one ImageTextDiaryFragment posts after a delete,
            // triggers a full reload from the first page.
            case 1002:
                refreshing = true;
                loadDiaries();
                break;
        }
    }

    @Override
    public void loadData() {
        refreshing = true;
        pageStateLayout.showLoading();
        loadDiaries();
    }

    @Override
    public void initData() {
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0);
        recyclerView.addItemDecoration(decoration);

        adapter = new HealthDiaryAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
                HealthDiary diary = adapter.getItem(i);
                if (diary.isPublic == 0)//非公开的记录不打开
                    return;
                Bundle bundle = new Bundle();
                // The whole tapped entry is passed as a parcel, while the add button passes only
                // this fragment's arguments.
                bundle.putParcelable("healthDiary", diary);
                Navigator.openCommonPageWithBundle(getContext(), HealthDiaryAddFragment.class.getName(), bundle);
            }
        });

        // refreshLayout is given this wrapper, not the diary adapter, so that it can add its
        // load-more footer around the rows.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.setClipToPadding(getResources().getDimensionPixelSize(R.dimen.divider_10));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadDiaries();
            }
        });


        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // False marks this as a page fetch, so a failure lands on the footer instead of a
                // toast.
                refreshing = false;
                loadDiaries();
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        //在这些页面中被调用时，不显示顶部的控件
        if (getActivity() != null && (getActivity() instanceof FamilyDetailActivity || getActivity() instanceof ChatTabActivity)) {
            topLayout.setVisibility(View.GONE);
            pageStateLayout.setBackgroundResource(R.color.common_bg);
        }
        // The base setup runs only after the views, adapter and listeners are wired.
        super.initData();

    }


    public void loadDiaries() {
        if (familyId == 0) {
            // Once filled in here, the fallback id is kept for later loads.
            familyId = ISATApplication.getFamilyId();
        }
        // The fixed long constant is passed through unchanged, together with the current mode,
        // family and addUser.
        presenter.loadDiaryList(refreshing, 1000105102L, familyId, addUser);
    }

    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_health_report;
    }
}
