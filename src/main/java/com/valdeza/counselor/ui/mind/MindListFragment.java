/*
 * Lists the gifts a doctor has received, with pull-to-refresh and load-more paging. The list to
 * load depends on ISATApplication.getDoctorDetail() at load time: with a doctor it loads by that
 * doctor's userId, and without one it calls refreshMinds. Results arrive as MindListEvent and are
 * applied only when they come from this fragment's presenter. Tapping a gift picture opens
 * GiftSendFragment preset with that gift's type, amount and doctor.
 */
package com.valdeza.counselor.ui.mind;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MindListEvent;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.MindInfoAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.presenter.MindPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MindListFragment extends BaseFragment<MindPresenter> {

    CommonSwipeRefreshLayout refreshLayout;

    MindInfoAdapter adapter;


    /**
     * True for the first load and pull-to-refresh and false for load-more; it is passed to both
     * presenter calls in loadMinds.
     */
    boolean firstPage = true;


    /**
     * Read again on every loadData. It is null when the application holds no doctor, which
     * switches loadMinds to refreshMinds.
     */
    DoctorDetail doctorDetail;



    public void showMindList(List<PerMindInfo> dataList, boolean end) {
        // An empty page shows the empty state and leaves the adapter unchanged. In either case the
        // end flag then closes load-more or completes it.
        if(dataList.size() == 0){
            pageStateLayout.showEmpty();
        }else {
            pageStateLayout.showContent();
            adapter.setMindInfos(dataList);
        }
        if(end){
            refreshLayout.loadMoreEnd();
        }else{
            refreshLayout.loadMoreComplete();
        }

    }

    @Override
    public String getTitle() {
        return getString(R.string.receive_mind);
    }

    @Subscribe
    public void onEvent(MindListEvent mindListEvent) {
        if(mindListEvent.presenter != presenter){
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (mindListEvent.eventType){
            case 1000:
                showMindList(mindListEvent.dataList, mindListEvent.end);
                break;
            case 1001:
                showEvent(mindListEvent, true);
                break;
        }
    }

    @Override
    public void loadData() {
        // The loading state stays until the list event shows content, the empty state or the
        // error.
        pageStateLayout.showLoading();
        firstPage = true;
        doctorDetail = ISATApplication.getDoctorDetail();
        loadMinds();

    }

    @Override
    public void initData() {
        adapter = new MindInfoAdapter();
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                firstPage = true;
                loadMinds();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                firstPage = false;
                loadMinds();
            }
        });


        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);


        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                int id = view.getId();
                // Clicks are told apart by the view id inside the row, and other ids do nothing.
                // The bundle uses the keys GiftSendFragment.onCreate reads, so that page opens
                // with this gift's type and amount selected.
                if (R.id.iv_gift_pic == id) {

                    PerMindInfo perMindInfo = adapter.getItem(position);
                    Bundle b = new Bundle();
                    b.putLong("mindType", perMindInfo.mindType);
                    b.putString("mindMoney", perMindInfo.mindMoney);
                    b.putLong("", perMindInfo.drId);
                    Navigator.openCommonPageWithBundle(getContext(), GiftSendFragment.class.getName(), b);
                } else if (R.id.iv_ava == id) {
                    // Opens the counselor detail page without passing any arguments.
                    Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
                }
            }
        });

        super.initData();
    }

    public void loadMinds() {
        // Pull-to-refresh and load-more reuse the doctorDetail captured in loadData instead of
        // reading the application again.
        if (doctorDetail != null) {
            presenter.loadMinds(doctorDetail.userId, firstPage);
        }else{
            presenter.refreshMinds(firstPage);
        }
    }

    @Override
    public MindPresenter createPresenter() {
        return new MindPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }
}
