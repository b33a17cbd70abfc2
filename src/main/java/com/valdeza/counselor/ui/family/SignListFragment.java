/*
 * Lists sign records for the ID card number from the arguments, with pull-to-refresh and load-more
 * paging. The first load and both gestures go through requestSignList; they differ only in the
 * firstPage flag they set beforehand. The presenter answers with a SignListEvent, which fills the
 * adapter or reports an error. showErrorPage reads the same flag to choose between a toast for the
 * first page and a load-more failure for later pages. Tapping a row opens SignDetailFragment with
 * operations turned off.
 */
package com.valdeza.counselor.ui.family;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignStatusAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.sign.SignDetailFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignListFragment extends BaseFragment<SignPresenter> {
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Must be set before each requestSignList call, because showErrorPage reads it to tell which
     * kind of request failed.
     */
    boolean firstPage = true;
    SignStatusAdapter signAdapter;
    String idCard;
    LinearLayout topLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            idCard = arguments.getString("idcard");
        }
    }

    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void loadData() {
        // The full-page loading state is shown only on the initial load; pull-to-refresh keeps the
        // list on screen.
        pageStateLayout.showLoading();
        firstPage = true;
        requestSignList();
    }


    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPage = true;
                requestSignList();
            }
        });


        signAdapter = new SignStatusAdapter(false);
        // LoadMoreAdapter wraps signAdapter, so positions seen by click listeners include the
        // wrapper's headers.
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(signAdapter, refreshLayout);
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                firstPage = false;
                requestSignList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);

        signAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
                // Subtracting getHeaderCount turns a list position into an index in signAdapter;
                // with one header, position 1 is item 0.
                SignInfo signInfo = signAdapter.getItem(i - loadMoreAdapter.getHeaderCount());
                switch (view.getId()) {
                    // Taps on the organisation name do nothing; any other view in the row opens
                    // the detail.
                    case R.id.tv_orgName:
                        break;
                    default:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("signInfo", signInfo);
                        bundle.putBoolean("authority", false);//不允许操作
                        Navigator.openCommonPageWithBundle(getContext(), SignDetailFragment.class.getName(), bundle);
                        break;
                }
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(View.GONE);
        pageStateLayout.setBackgroundResource(R.color.common_bg);
        super.initData();
    }


    @Subscribe
    public void onEvent(SignListEvent event) {
        if (event.presenter != presenter)
            return;
        // Stops the refresh spinner on success and failure alike.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showSignList(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }

    }


    public void showSignList(List<SignInfo> signInfos, boolean end) {
        // An empty list shows the empty page and leaves the adapter as it was; otherwise the whole
        // list goes to setSignList.
        if (signInfos.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            signAdapter.setSignList(signInfos);
        }
        // end decides whether load-more stops for good or can fire again.
        if (end)
            refreshLayout.loadMoreEnd();
        else
            refreshLayout.loadMoreComplete();
    }


    @Override
    public void showErrorPage(String msg) {
        // A failed later page marks load-more as failed so it can be retried; a failed first page
        // only shows the message.
        if (!firstPage) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }


    private void requestSignList() {
        // Every request uses the same fixed arguments except firstPage; idCard stays null if the
        // argument was missing.
        presenter.loadSignList(firstPage, 6, null, 0, 0, idCard);
    }
}
