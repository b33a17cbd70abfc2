package com.valdeza.counselor.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignOpEvent;
import com.valdeza.counselor.event.TodoTaskEvent;
import com.valdeza.counselor.model.entity.TaskInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.param.SignOpRequest;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignOrderAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.badgeview.BadgeView;
import com.valdeza.counselor.ui.widget.badgeview.QBadgeView;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeSignFragment extends BaseFragment<SignPresenter> implements View.OnClickListener {
    TextView tvHomeSign;//我的签约
    TextView tvSignManager;//签约管理
    TextView tvSignDate;//签约服务提醒
    TextView tvSignTeam;//签约团队
    CommonSwipeRefreshLayout refreshLayout;
    SignOrderAdapter adapter;
    /**
     * Passed to the presenter as the first argument of loadSignList, and read again by
     * showErrorPage to decide how a failure is shown.
     */
    boolean isRefresh = true;


    @Override
    public String getTitle() {
        return getString(R.string.home_doctor_sign);
    }

    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_team://签约团队
                Navigator.openCommonPage(getContext(), SignTeamChoseFragment.class.getName());
                break;
            case R.id.tv_home_sign://我的签约
                Navigator.openCommonPage(getContext(), TeamListFragment.class.getName());
                break;
            case R.id.tv_sign_manager://签约管理
                Navigator.openCommonPage(getContext(), SignListFragment.class.getName());
                break;
            case R.id.tv_sign_date://签约服务提醒
                Navigator.openCommonPage(getContext(), SignScheduleFragment.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * The 1002 reload runs for events from any presenter, before the ownership check. Only this
     * fragment's own replies then stop the spinner and reach the switch, where 1000 carries a page
     * and 1001 an error.
     */
    @Subscribe
    public void onEvent(SignListEvent event) {
        //1002: 通知重新加载列表
        if (event.eventType == 1002) {
            isRefresh = true;
            loadSignList();
        }
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000: {
                showSignList(event.dataList,event.end);
                break;
            }
            case 1001: {
                showEvent(event, true);
                break;
            }
        }
    }

    /**
     * An empty dataset shows the empty page and is not passed to the adapter. The footer then
     * follows end: loadMoreEnd when end is true, otherwise loadMoreComplete so a later load-more
     * can fire.
     */
    public void showSignList(List<SignInfo> dataset,boolean end) {
        if (dataset.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            adapter.setSignList(dataset);
        }
        if(end){
            refreshLayout.loadMoreEnd();
        }else {
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * The reply arrives later as a SignListEvent for this presenter, so the list only changes in
     * onEvent.
     */
    void loadSignList() {
        presenter.loadSignList(isRefresh, 7, null, ISATApplication.getLoginUserId(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new UserInfoPresenter is created and initIm is called on every resume, not once per
        // fragment.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.initIm();
    }

    @Override
    public void loadData() {
        // Shows the loading state until the first SignListEvent replaces it with content or the
        // empty page.
        isRefresh = true;
        pageStateLayout.showLoading();
        loadSignList();
    }

    @Override
    public void initData() {
        tvHomeSign = rootView.findViewById(R.id.tv_home_sign);
        tvSignManager = rootView.findViewById(R.id.tv_sign_manager);
        tvSignDate = rootView.findViewById(R.id.tv_sign_date);
        tvSignTeam = rootView.findViewById(R.id.tv_sign_team);
        tvSignTeam.setOnClickListener(this);
        tvHomeSign.setOnClickListener(this);
        tvSignManager.setOnClickListener(this);
        tvSignDate.setOnClickListener(this);

        // The RecyclerView lives inside refreshLayout, and the LoadMoreAdapter wrapper uses
        // refreshLayout to drive the load-more footer.
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        adapter = new SignOrderAdapter();
        refreshLayout.setAdapter(new LoadMoreAdapter(adapter, refreshLayout));

        // A pull-down always asks for the first page again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadSignList();
            }
        });

        // Only this path clears isRefresh, so a failure during it is reported through the footer
        // by showErrorPage.
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadSignList();
            }
        });

        // The action is chosen by the id of the clicked child view: cancel asks for confirmation
        // first, confirm sends the audit at once, message opens a one-to-one chat, and any other
        // view opens the detail page with authority set to true.
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                SignInfo signInfo = adapter.getItem(position);
                Bundle bundle = new Bundle();
                if (view.getId() == R.id.tv_cancel) {
                    showCancelDialog(signInfo);
                } else if (view.getId() == R.id.tv_confirm) {
                    showLoading();
                    // The third argument is 1 here and -1 in the cancel dialog, which is all that
                    // tells accept from cancel. The progress shown here is dismissed when the
                    // SignOpEvent reply arrives.
                    presenter.auditSign(signInfo.signId, 1L, 1L, "");
                } else if (view.getId() == R.id.tv_msg) {
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    // The user id is sent both as identify and as userId.
                    intent.putExtra("identify", String.valueOf(signInfo.userId));
                    intent.putExtra("username", signInfo.clientName);
                    intent.putExtra("userId", String.valueOf(signInfo.userId));
                    intent.putExtra("photo", signInfo.photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 0);
                    intent.putExtra("sysType", 0);
                    startActivity(intent);
                } else {
                    bundle.putParcelable("signInfo", signInfo);
                    bundle.putBoolean("authority", true);
                    Navigator.openCommonPageWithBundle(getContext(), SignDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    /**
     * Negative dismisses only; positive dismisses and sends the audit with -1. No progress is
     * shown on this path, although the reply handler still calls dismissProgress.
     */
    public void showCancelDialog(final SignInfo signInfo) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_family_sign_tip), null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.auditSign(signInfo.signId, 1L, -1L, "");
            }
        });
    }

    @Subscribe
    public void onEvent(SignOpEvent event) {
        dismissProgress();
        // Every operation reply, whether it succeeded or failed, reloads the list from the first
        // page.
        isRefresh = true;
        loadSignList();
        // Case 1000 applies the result for events from any presenter. Case 1001 shows an error
        // only for this fragment's own presenter. The reload above runs in both cases.
        switch (event.eventType) {
            case 1000: {
                SignOpRequest request = event.request;
                if (request != null) {
                    // Hands the request back to the presenter, then redraws every row.
                    presenter.applySignOpResult(request);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1001: {
                if (event.presenter != presenter) {
                    return;
                }
                showEventError(event);
                break;
            }
        }
    }

    @Override
    public void showErrorPage(String showMsg) {
        // Example: when a load-more fails, isRefresh is false and the footer switches to its
        // failed state. When a reload fails, the message is shown as a toast instead.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), showMsg);
        }
    }

    /**
     * A positive count attaches a new red dot badge with empty text and stores it in the label's
     * tag, replacing any earlier one. A zero or negative count hides the badge held in the tag, if
     * there is one.
     */
    public void updateBadge(TextView tv, int num) {
        if (num > 0) {
            tv.setTag(new QBadgeView(getContext()).bindTarget(tv).setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setGravityOffset(20f, 16f, true)
                    .setBadgePadding(4f, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false)
                    .setBadgeText(""));
        } else {
            BadgeView badge = (BadgeView) tv.getTag();
            if (badge != null) {
                badge.hide(true);
            }
        }
    }

    @Subscribe
    public void onEvent(TodoTaskEvent event) {
        // Only successful task lists are used. Key 1 badges the sign manager label and key 2 the
        // service reminder label; any other key is ignored.
        if (event.eventType == 1000) {
            List<TaskInfo> dataset = event.dataList;
            for (int i = 0; i < dataset.size(); i++) {
                TaskInfo taskInfo = dataset.get(i);
                if (taskInfo.key == 1) {
                    updateBadge(tvSignManager, taskInfo.num);
                } else if (taskInfo.key == 2) {
                    updateBadge(tvSignDate, taskInfo.num);
                }
            }
        }
    }
}
