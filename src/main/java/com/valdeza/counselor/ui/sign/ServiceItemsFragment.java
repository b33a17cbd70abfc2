/*
 * Shows the service items of a signing, grouped by pack, in a list that cannot be pulled to
 * refresh. loadData shows the loading state and asks PackPresenter for the items of the pack ids
 * extracted from signInfo.signPackList. A matching PackItemListEvent then builds a grouped
 * adapter, switches to the content view and installs the list. The signInfo argument is required,
 * because loading dereferences it.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PackItemListEvent;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.adapter.PackGroupAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PackPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务明细
 */
public class ServiceItemsFragment extends BaseFragment<PackPresenter> {
    CommonSwipeRefreshLayout refreshLayout;
    PackGroupAdapter adapter;
    SignInfo signInfo;

    @Override
    public String getTitle() {
        return getString(R.string.service_items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            signInfo = bundle.getParcelable("signInfo");
        }
    }

    @Override
    public PackPresenter createPresenter() {
        return new PackPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_common_swipe_refresh;
    }

    private void loadItems() {
        presenter.loadPackItems(presenter.extractPackIds(signInfo.signPackList));
    }

    @Subscribe
    public void onEvent(PackItemListEvent event) {
        // Only results from this fragment's own presenter are handled.
        if ( event.presenter != presenter) {
            return ;
        }
        switch (event.eventType) {
            case 1000:
                //按套餐分组
                pageStateLayout.showContent();

                // A fresh adapter is built on every success and wrapped in a new LoadMoreAdapter.
                // It groups event.dataList against the same signPackList the ids were taken from.
                adapter = new PackGroupAdapter(presenter.groupItemsByPack(event.dataList, signInfo.signPackList));
                LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
                refreshLayout.setAdapter(loadMoreAdapter);
                // Marks loading as finished right after the adapter is installed.
                refreshLayout.loadMoreComplete();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadItems();
    }

    @Override
    public void initData() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, so items are loaded only by loadData.
        refreshLayout.setEnabled(false);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        // The width fills the parent and the height wraps the list, with top and bottom margins of
        // DensityUtil.dp2px(getContext(), 10).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = DensityUtil.dp2px(getContext(), 10);
        params.bottomMargin = DensityUtil.dp2px(getContext(), 10);

        refreshLayout.setLayoutParams(params);
        super.initData();
    }
}
