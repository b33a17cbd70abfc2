/*
 * Shows a paged, pull-to-refresh list of plans, either for one category or for one user, and can
 * make a tap share a plan to an account instead of opening it. onCreate turns the arguments into
 * query fields, initData wires the list and its listeners, and loadPlans chooses the presenter
 * query from those fields. Results come back as PlanListEvent and ImShareEvent bus events, and
 * only events from this fragment's own presenter are handled. The refresh flag records whether the
 * pending request reloads the first page or loads more, and showErrorPage reads it to choose how a
 * failure is shown.
 */
package com.valdeza.counselor.ui.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PlanListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PlanAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CategoryPlanListFragment extends BaseFragment<PlanPresenter> {

    CommonSwipeRefreshLayout refreshLayout;
    LinearLayout topLayout;
    PlanAdapter adapter;


    /**
     * mineFlag and status start at -1 and planType at 0; onCreate changes them only when the
     * arguments say so, and loadPlans forwards them unchanged to the presenter.
     */
    long categoryId, mineFlag = -1, orgId, status = -1, planType, userId;
    String key;
    /**
     * True while the pending request reloads from the first page, false for a load-more; it is set
     * just before each loadPlans call.
     */
    public boolean refresh;
    /**
     * When true, the top bar is shown, opening a plan passes userId along, and the flag is
     * forwarded to loadUserPlanList.
     */
    boolean drSend;
    /**
     * When non-empty, tapping a plan shares it to this account instead of opening its detail.
     */
    String account;

    @Override
    public String getTitle() {
        return getString(R.string.health_plan);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString("account");
            key = bundle.getString("key");
            userId = bundle.getLong("userId");
            // Defaults to -1 when absent, matching the field's initial value.
            status = bundle.getLong("status", -1L);
            orgId = bundle.getLong("orgId");
            drSend = bundle.getBoolean("drSend");
            Category category = bundle.getParcelable("category");
            if (category != null) {
                categoryId = category.id;
                try {
                    // When the category's type parses as a number, it replaces the orgId argument.
                    orgId = Long.valueOf(category.getCateType());
                } catch (Exception ex) {
                    // a non-numeric category type keeps the passed orgId
                }
                // A category id of 0 picks the plan type from orgId. For example, cate type "0"
                // gives orgId 0, so planType 1 and mineFlag 1, while cate type "15" gives orgId
                // 15, so planType 2 and mineFlag stays -1. Non-zero ids leave both at their
                // defaults.
                if (categoryId == 0) {
                    if (orgId == 0) {
                        planType = 1;
                        mineFlag = 1;
                    } else {
                        planType = 2;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PlanListEvent event) {
        // Several plan screens use PlanPresenter and post the same event types, so events from any
        // other presenter instance are dropped.
        if (event.presenter != presenter) {
            return;
        }
        // Stops the pull spinner whatever the outcome.
        refreshLayout.setRefreshing(false);
        // 1000 hands a page of plans to showPlans and 1001 goes to the base showEvent; any other
        // code only stops the spinner.
        switch (event.eventType) {
            case 1000:
                showPlans(event.dataList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // drSend alone decides whether the top bar shows.
        topLayout.setVisibility( drSend ? View.VISIBLE : View.GONE);
        // Tapping the empty page opens the plan tabs screen.
        pageStateLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCommonPage(getContext(), PlanTabsFragment.class.getName());
            }
        });
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshLayout.setLayoutManager(manager);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_10));
        adapter = new PlanAdapter();
        // LoadMoreAdapter wraps PlanAdapter, and the wrapper, not PlanAdapter, is set on the list
        // below.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                loadPlans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh = false;
                loadPlans();
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                PlanInfo planInfo = adapter.getItem(position);
                // Plans with planStatus 2 and status 1 ignore taps.
                if (planInfo.planStatus == 2l && planInfo.status == 1l) {
                    return;
                }
                // With an account, the tap shares the plan and the result arrives as an
                // ImShareEvent. Otherwise it opens the detail, passing userId only when drSend is
                // set and 0 otherwise.
                if (!TextUtils.isEmpty(account)) {
                    presenter.sharePlan(planInfo.planId, account);
                } else {
                    Navigator.openPlanDetailByIds(getContext(), planInfo.planId, 0, drSend ? userId : 0);
                }


            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // onEvent and showPlans use refreshLayout and adapter, which are assigned only in this
        // method.
        super.initData();
    }

    @Override
    public void loadData() {
        // The initial load counts as a refresh, so a failure shows a toast rather than marking the
        // load-more footer.
        refresh = true;
        pageStateLayout.showLoading();
        loadPlans();
    }

    /**
     * An empty list switches the page to its empty state and leaves the adapter untouched; end
     * chooses loadMoreEnd over loadMoreComplete.
     */
    public void showPlans(List<PlanInfo> plans, boolean end) {
        if (plans.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setPlans(plans);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void showErrorPage(String message) {
        // A failed load-more marks the footer as failed; a failed refresh only shows a toast.
        if (!refresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), message);
        }
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    private void loadPlans() {
        // userId 0, which is also the value when the argument is absent, selects the category
        // query. Any other value lists that user's plans by status and drSend, without category,
        // key or orgId.
        if (userId == 0) {
            presenter.loadPlanList(refresh, categoryId, key, orgId, mineFlag, planType);
        } else {
            presenter.loadUserPlanList(refresh, userId, status, drSend);
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // On 1000 a send_success toast confirms the share and the hosting activity closes; on 1001
        // the message Navigator builds from the event is shown.
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(),R.string.send_success,R.drawable.ic_recharge_success);
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }
}
