/*
 * Lists the dated entries of one sign-up order and opens the edit page for an existing entry or a
 * new one. The type and order come from the fragment arguments in onCreate. The type decides the
 * title, whether adding is allowed and what the presenter loads. Replies arrive as
 * SignItemListEvent; on success a new SignAdapter is built and filled from the presenter's dates
 * and item groups. Pull-to-refresh is disabled and the footer is set to its end state.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignItemListEvent;
import com.valdeza.counselor.model.entity.sign.DateSignItem;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SignItemPresenter2;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignItemListFragment extends BaseFragment<SignItemPresenter2> implements View.OnClickListener {
    CommonSwipeRefreshLayout refreshLayout;
    int type;//1-绩效方案
    SignInfo signInfo;
    SignAdapter adapter;
    TextView addButton;

    @Override
    public String getTitle() {
        // Type 1 gives the plan title; every other value gives the record title.
        if (type == 1) {
            return getString(R.string.performance_plan);
        } else {
            return getString(R.string.performance_record);
        }
    }

    @Override
    public SignItemPresenter2 createPresenter() {
        return new SignItemPresenter2();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_signitem_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // signInfo must be supplied, because initData and loadItems read its fields without a null
        // check. Without arguments, type stays 0.
        if (bundle != null) {
            type = bundle.getInt("type");
            signInfo = bundle.getParcelable("signInfo");
        }
    }

    /**
     * A null signItemInfo is passed through as is; the add button uses this path.
     */
    public void openItemDetail(SignItemInfo signItemInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("signItemInfo", signItemInfo);
        bundle.putParcelable("signInfo", signInfo);
        bundle.putInt("type", type);
        Navigator.openCommonPageWithBundle(getContext(), SignItemUpdateFragment.class.getName(), bundle);
    }

    /**
     * Registered only on the add button.
     */
    @Override
    public void onClick(View v) {
        openItemDetail(null);
    }

    @Subscribe
    public void onEvent(SignItemListEvent event) {
        //1002: 通知重新加载列表
        if (event.eventType == 1002) {
            loadItems();
            return;
        }

        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000: {
                List<DateSignItem> dataList = event.dataList;
                // A null or empty list shows the empty page and returns before the adapter is
                // rebuilt, so the previous adapter stays attached.
                if (dataList == null || dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                    return;
                } else {
                    pageStateLayout.showContent();
                }
                // The event list is only checked for emptiness. The rows themselves come from the
                // presenter's getDates and getItemGroups.
                setupAdapter();
                adapter.setData(presenter.getDates(), presenter.getItemGroups());
                break;
            }
            case 1001: {
                showEventError(event);
                break;
            }
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        loadItems();
    }

    @Override
    public void initData() {
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(false);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10f));

        addButton = rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);

        boolean isEnd = false;
        // The order counts as ended only when isEnd is positive and status is 3. For example,
        // isEnd 1 with status 2 still shows the add button.
        if (signInfo.isEnd > 0 && signInfo.status == 3) {
            isEnd = true;
        }
        if (type == 1 || isEnd) {
            addButton.setVisibility(View.GONE);
        }

        setupAdapter();

        super.initData();
    }

    public void loadItems() {
        presenter.loadSignItems(type, signInfo.signId);
    }

    /**
     * The row click ignores position and reads the SignItemInfo from the clicked view's tag. Each
     * call builds a fresh adapter and wrapper, and loadMoreEnd keeps the footer in its end state.
     */
    public void setupAdapter() {
        adapter = new SignAdapter(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                SignItemInfo signItemInfo = (SignItemInfo) view.getTag();
                openItemDetail(signItemInfo);
            }
        }, type);
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.loadMoreEnd();
    }
}
