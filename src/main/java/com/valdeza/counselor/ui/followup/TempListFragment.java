/*
 * Shows the template library as a paged list with pull-to-refresh and load-more, and both gestures
 * set isRefresh and then call loadList. Results come back as TempListEvent from this fragment's
 * presenter. showList draws them and tells the refresh layout whether more pages remain. Tapping a
 * row opens TempDetailFragment with that template, and the search box opens TempSearchFragment.
 */
package com.valdeza.counselor.ui.followup;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TempCopyEvent;
import com.valdeza.counselor.event.TempListEvent;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TempAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.TempListPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 随访模板列表
 */
public class TempListFragment extends BaseFragment<TempListPresenter> implements View.OnClickListener {
    CommonSwipeRefreshLayout refreshLayout;
    TempAdapter adapter;
    TextView searchView;
    ImageView backView;

    /**
     * True for pull-to-refresh and for the first load, false for load-more. It is passed to the
     * presenter, and showErrorPage uses it to decide how to report a failure.
     */
    boolean isRefresh = true;

    @Override
    public TempListPresenter createPresenter() {
        return new TempListPresenter();
    }


    private void loadList() {
        presenter.loadTemps(isRefresh, 0L);
    }

    @Override
    public void showErrorPage(String msg) {
        if (!isRefresh) {
            // A failed load-more marks the footer as failed instead of showing a toast.
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.follow_up_library);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Navigator.openCommonPage(getContext(), TempSearchFragment.class.getName());
                break;
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempCopyEvent event) {
        // Event type 1000 closes this list; the event is not filtered by presenter, so it acts no
        // matter which page posted it.
        switch (event.eventType) {
            case 1000:
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempListEvent temListEvent) {
        if (temListEvent.presenter != presenter) {
            return;
        }
        // Stops the refresh spinner whatever the outcome.
        refreshLayout.setRefreshing(false);
        switch (temListEvent.eventType) {
            case 1000:
                showList(temListEvent.dataList, temListEvent.end);
                break;
            case 1001:
                showEvent(temListEvent, true);
                break;
        }
    }

    @Override
    public void loadData() {
        // The first load shows the loading page, and isRefresh is still true at this point.
        pageStateLayout.showLoading();
        loadList();
    }

    @Override
    public void initData() {
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, 0));

        adapter = new TempAdapter(false);
        // Wraps the list adapter so the refresh layout can show a load-more footer.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Temp temp = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("temp", temp);
                Navigator.openCommonPageWithBundle(getContext(), TempDetailFragment.class.getName(), bundle);
            }
        });
        super.initData();
    }

    public void showList(List<Temp> temps, boolean end) {
        // An empty result replaces the list with the empty page.
        if (temps.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setTemps(temps);
        }
        // end stops any further load-more; otherwise the footer is reset for the next page.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_temp_list;
    }
}
