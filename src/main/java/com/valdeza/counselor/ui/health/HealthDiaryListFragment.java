/*
 * Lists a family's health diaries grouped by day, with year headers drawn by an item decoration,
 * pull-to-refresh and load-more paging. The refreshing flag marks a first-page load: the initial
 * load, a refresh and event code 1002 set it to true, load more sets it to false, and both
 * loadDiaries and showErrorPage read it. Results come back as HealthDiaryListEvent. The rows shown
 * are rebuilt from the presenter's own state through groupDiariesByDay, and the header decoration
 * reads the presenter's yearByIndex. Tapping a diary opens one of two screens, depending on
 * whether its recList is empty.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.DayDiary;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.DiaryDayAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.ui.HeaderItemDecoration;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class HealthDiaryListFragment extends BaseFragment<HealthDiaryPresenter> {
    /**
     * Bound to the swipeRefreshLayout view through the xUtils ViewInject annotation instead of
     * findViewById.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    CommonSwipeRefreshLayout refreshLayout;

    DiaryDayAdapter diaryAdapter;

    /**
     * True for a restart from the first page and false for load more; it keeps its last value
     * between loads, so showErrorPage can tell which kind of load failed.
     */
    boolean refreshing;

    long familyId;
    boolean editable = true;

    @Override
    public String getTitle() {
        return getString(R.string.mine_health_diary);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(HealthDiaryListEvent event) {
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // An empty result shows the empty page, even after a load-more request.
                if (event.dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    int totalDays = event.dataList.size();
                    // The adapter is given the number of diaries in this event's list through
                    // onPageSelected before the grouped days are set.
                    diaryAdapter.onPageSelected(totalDays);
                    // The grouping takes no argument, so it works on data the presenter keeps
                    // itself, not directly on event.dataList.
                    List<DayDiary> diaryDays = presenter.groupDiariesByDay();
                    diaryAdapter.setDiaries(diaryDays);
                }
                if (event.end) {
                    refreshLayout.loadMoreEnd();
                } else {
                    refreshLayout.loadMoreComplete();
                }
                break;
            case 1001:
                showEvent(event, true);
                break;
            case 1002:
                refreshing = true;
                loadDiaries();
                break;
        }
    }

    @Override
    public void showErrorPage(String message) {
        if (!refreshing) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public void onCommitClicked() {
        // Commit opens the add screen and forwards this screen's own arguments unchanged.
        Navigator.openCommonPageWithBundle(getContext(), DiaryAddFragment.class.getName(), getArguments());
    }

    @Override
    public void loadData() {
        refreshing = true;
        pageStateLayout.showLoading();
        loadDiaries();
    }

    @Override
    public void initData() {
        LinearLayoutManager verticalManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(verticalManager);
        // Blocking descendant focus keeps the child views inside the list from taking focus.
        refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A transparent divider of size divider_10 leaves blank gaps between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0);
        refreshLayout.addItemDecoration(itemDecoration);
        diaryAdapter = new DiaryDayAdapter();
        diaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, View v, int position) {
                HealthDiary healthDiary = (HealthDiary) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable("healthDiary", healthDiary);
                bundle.putLong("familyId", familyId);
                bundle.putBoolean("editable", editable);

                List<String> voiceDataList = healthDiary.recList;
                // A null or empty recList opens the text diary screen, and any entries open
                // ImageTextDiaryFragment; both get the diary, familyId and editable.
                if (voiceDataList == null || voiceDataList.size() == 0) {
                    Navigator.openCommonPageWithBundle(getContext(), DiaryTextFragment.class.getName(), bundle);
                } else {
                    Navigator.openCommonPageWithBundle(getContext(), ImageTextDiaryFragment.class.getName(), bundle);
                }
            }
        });
        LoadMoreAdapter recyclerViewAdapter = new LoadMoreAdapter(diaryAdapter, refreshLayout);
        refreshLayout.setAdapter(recyclerViewAdapter);
        // The decoration receives the presenter.yearByIndex reference once, here, so it sees later
        // changes only when the presenter changes that object rather than replacing it.
        HeaderItemDecoration headerDecoration = new HeaderItemDecoration(getContext(), presenter.yearByIndex);
        refreshLayout.addItemDecoration(headerDecoration);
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
                refreshing = false;
                loadDiaries();
            }
        });
        super.initData();
    }

    /* 获取日记列表 */
    public void loadDiaries() {
        // Passes the refreshing flag as the first-page choice, along with the fixed values and
        // familyId; the results come back through onEvent.
        presenter.loadDiaryList(refreshing, 1000105101L, familyId, 0L);
    }

    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_health_daily;
    }

    @Override
    public int getMenuId() {
        return -1;
    }
}
