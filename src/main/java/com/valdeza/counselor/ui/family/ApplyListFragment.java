/*
 * Shows a paged list of pending applications and lets the user accept or refuse each one.
 * Pull-to-refresh and scroll-to-load-more both go through loadData8, which passes the shared
 * isRefreshing flag to the presenter's loadApplyList. Results come back over the event bus as
 * ApplyListEvent and feed the adapter and the load-more footer. Accept and refuse taps reach the
 * presenter's operateApply through refuseApply, and the outcome returns as ApplyOpEvent. Both
 * handlers drop events whose presenter is not this fragment's own.
 */
package com.valdeza.counselor.ui.family;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ApplyListEvent;
import com.valdeza.counselor.event.ApplyOpEvent;
import com.valdeza.counselor.model.entity.family.ApplyInfo;
import com.valdeza.counselor.ui.adapter.ApplyInfoAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ApplyListPresenter;
import com.valdeza.counselor.ui.widget.dialog.CancelSignDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ApplyListFragment extends BaseFragment<ApplyListPresenter>{
    ApplyInfoAdapter adapter;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. loadData8 passes it to
     * the presenter, and showErrorPage reads it to decide how a failure is shown.
     */
    boolean isRefreshing = true;
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData() {
        // All listeners and the adapter are set up before super.initData runs at the end, so
        // whatever the base class starts finds them in place.
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadData8();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefreshing = false;
                loadData8();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line,getContext(),R.dimen.divider,R.dimen.divider_16));

        adapter = new ApplyInfoAdapter();
        // Wrapping the item adapter together with refreshLayout lets loadMoreEnd, loadMoreComplete
        // and loadMoreFail drive the footer under the list.
        LoadMoreAdapter loadMoreAdapter =new LoadMoreAdapter(adapter,refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Both buttons end in refuseApply. Agree sends operation 1 at once with a null
                // reason. Refuse first opens the reason dialog and then sends operation -1.
                final ApplyInfo applyInfo = adapter.getItem(position);
                if(view.getId() == R.id.tv_agree){
                    refuseApply(applyInfo.applyType,applyInfo.applyId,1,null);
                }else if(view.getId() == R.id.tv_refuse){
                    showRefuseDialog(applyInfo.applyType,applyInfo.applyId,-1);
                }
            }
        });

        super.initData();
    }

    /**
     * The reason is read only when the dialog is dismissed. A request is sent only if the dialog
     * reports it was committed, so cancelling sends nothing.
     */
    private void showRefuseDialog(final long applyType, final long applyId, final long operation) {
        final CancelSignDialog dialog = new CancelSignDialog(getContext(), R.string.please_input_refuse_reason);
        dialog.showAtBottom();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String reason = dialog.getReason();

                if (dialog.isCommitted()) {
                    refuseApply(applyType,applyId,operation,reason);
                }
            }
        });

    }

    private void refuseApply(final long applyType, final long applyId, final long operation, String reason) {
        // Paired with dismissProgress in the ApplyOpEvent handler, which runs on both success and
        // failure.
        showLoading();
        presenter.operateApply(applyType,applyId,operation,reason);
    }

    @Override
    public void loadData() {
        // Initial load: shows the page-level loading state and always counts as a refresh.
        isRefreshing = true;
        pageStateLayout.showLoading();
        loadData8();
    }

    private void loadData8() {
        presenter.loadApplyList(isRefreshing);
    }

    @Subscribe
    public void onEvent(ApplyOpEvent event){
        // Several fragments may share the bus, so events raised by another presenter are ignored.
        if(event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType){
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                // Only redraws the items the adapter already holds. No new page is requested.
                adapter.notifyDataSetChanged();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
    @Subscribe
    public void onEvent(ApplyListEvent event){
        if(event.presenter != presenter) return;
        // Stops the pull spinner on both success and failure.
        refreshLayout.setRefreshing(false);
        switch (event.eventType){
            case 1000:
                showApplyList(event.dataList,event.end);
                break;
            case 1001:
                showEvent(event,true);
                break;
        }
    }

    @Override
    public void showErrorPage(final String errorMsg) {
        // A failed load-more marks the footer as failed so it can be retried. A failed refresh
        // shows the message as a toast instead.
        if (!isRefreshing) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(),errorMsg);
        }
    }

    public void showApplyList(List<ApplyInfo> applyInfos, boolean isEnd){
        // An empty result switches to the empty state without calling setApplyInfos, so the
        // adapter keeps its previous items. The footer is updated from isEnd in either case.
        if(applyInfos.size() == 0){
            pageStateLayout.showEmpty();
        }else {
            pageStateLayout.showContent();
            adapter.setApplyInfos(applyInfos);
        }
        if(isEnd) refreshLayout.loadMoreEnd();
        else refreshLayout.loadMoreComplete();

    }

    @Override
    public ApplyListPresenter createPresenter() {
        return new ApplyListPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.new_friend);
    }
}
