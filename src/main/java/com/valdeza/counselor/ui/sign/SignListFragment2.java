/*
 * Shows a paged, pull-to-refresh list of sign records and lets the user act on each one.
 * loadSignList turns the fragment's fields (userId, status, isRefresh) and the host activity's
 * keyword into one presenter request. Results, reloads and operation outcomes come back as
 * EventBus events; the handlers act on most of them only when the event carries this fragment's
 * own presenter. Item clicks go to the pay page, a chat, a team list, an audit call, a
 * confirmation dialog or a details page, chosen by the clicked view's id and the button's label.
 */
package com.valdeza.counselor.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignOpEvent;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.BlankOrderFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.model.param.SignOpRequest;
import com.valdeza.counselor.ui.activity.SignListActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignListFragment2 extends BaseFragment<SignPresenter> {

    LinearLayout topLayout;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Adviser whose list is shown. Zero or negative means the logged-in user; a positive value
     * makes onCreate switch the page to read-only status 6.
     */
    long userId;
    /**
     * True for a first page or pull-to-refresh, false for a load-more. showErrorPage uses it to
     * choose how a failure is shown.
     */
    boolean isRefresh = true;
    SignListAdapter signAdapter;
    /**
     * Wraps signAdapter and adds the header row and load-more footer, so adapter positions are
     * shifted by its header count.
     */
    LoadMoreAdapter headerAdapter;
    /**
     * Status filter sent with every load. It comes from the "status" argument, is replaced by the
     * category type when that parses as an integer, and is forced to 6 for another user's list.
     */
    int status;
    /**
     * Passed to the adapter and the details page; false when another user's list is shown.
     */
    boolean authority = true;

    private void loadSignList() {
        // Without a user passed in, the list of the logged-in user is loaded
        long adviserId = userId;
        // Example: userId 0 sends the logged-in id with requestType 0, while userId 42 sends 42
        // with requestType 1. The keyword is read only when the host is a SignListActivity and is
        // null otherwise.
        int requestType = 1;
        if (adviserId <= 0) {
            adviserId = ISATApplication.getLoginUserId();
            requestType = 0;
        }
        String keyword = null;
        if (getActivity() instanceof SignListActivity) {
            keyword = ((SignListActivity) getActivity()).getKeyword();
        }
        presenter.loadSignList(isRefresh, status, keyword, adviserId, requestType);
    }

    @Override
    public void showErrorPage(String msg) {
        // A failed load-more only marks the footer as failed so the rows already shown stay; a
        // failed refresh shows the message as a toast instead.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.home_doctor_sign);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("status");
            userId = bundle.getLong("userId");
            Category category = bundle.getParcelable("category");
            // The order of the steps matters: the category overrides the "status" argument, and a
            // positive userId below overrides both.
            if (category != null) {
                String type = category.getCateType();
                try {
                    status = Integer.valueOf(type);
                } catch (Exception e) {
                }
            }
            if (userId > 0) {
                authority = false;
                status = 6;
            }
        }
    }

    @Subscribe
    public void onEvent(SignListEvent event) {
        // Types 1002 (reload) and 1 (mark one sign) are handled for any sender, before the
        // presenter check. Only events from this fragment's own presenter go on to stop the
        // spinner and update the list.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadSignList();
        } else if (event.eventType == 1) {
            presenter.markSigned(event.signId);
            // markSigned gets only the id, so the whole adapter is redrawn after it.
            signAdapter.notifyDataSetChanged();
        }
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Type 1000 carries a page of results with its end flag and total count.
        if (event.eventType == 1000) {
            showSignList(event.dataList, event.end);
            if (getActivity() instanceof SignListActivity) {
                String keyword = ((SignListActivity) getActivity()).getKeyword();
                View header = headerAdapter.getHeaderView(0);
                // With a keyword, a header showing the total is inflated once and then reused on
                // later pages. With an empty keyword, an existing header is removed so a plain
                // list has no count row.
                if (!TextUtils.isEmpty(keyword)) {
                    if (header == null) {
                        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_head, null);
                        headerAdapter.addHeaderView(header);
                    }
                    ((TextView) header.findViewById(R.id.tv_number)).setText(String.valueOf(event.total));
                } else if (header != null) {
                    headerAdapter.removeHeaderView();
                }
            }
        } else if (event.eventType == 1001) {
            showEvent(event, true);
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        // Shows the loading state and asks for the first page.
        pageStateLayout.showLoading();
        loadSignList();
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        // authority must already be settled by onCreate, and signAdapter must exist before
        // LoadMoreAdapter wraps it.
        signAdapter = new SignListAdapter(authority);
        headerAdapter =  new LoadMoreAdapter(signAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadSignList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadSignList();
            }
        });
        refreshLayout.setAdapter(headerAdapter);
        signAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Click positions include the header row, so the header count is subtracted.
                // Example: with the keyword header present, position 3 is item 2 of signAdapter.
                SignInfo signInfo = signAdapter.getItem(position - headerAdapter.getHeaderCount());
                Bundle bundle = new Bundle();
                // Org name clicks are caught here so they don't fall through to the details page.
                if (view.getId() == R.id.tv_orgName) {
                } else if (view.getId() == R.id.btn_right) {
                    // The right button's action is chosen by its current label, compared against
                    // the string resources. A label that matches none of them does nothing.
                    String text = ((TextView) view).getText().toString();
                    if (text.equals(getString(R.string.to_pay))) {
                        startPay(signInfo.money, signInfo.signId, signInfo.teamName, signInfo.contPackName, signInfo.payDeadTime,
                                signInfo.orgId);
                    } else if (text.equals(getString(R.string.contact_patient))) {
                        Intent intent = new Intent(getContext(), Chat1Activity.class);
                        intent.putExtra("identify", signInfo.userId + "");
                        intent.putExtra("username", signInfo.clientName);
                        intent.putExtra("userId", signInfo.userId + "");
                        intent.putExtra("photo", signInfo.photoUrl);
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("intype", 0);
                        intent.putExtra("sysType", 0);
                        startActivity(intent);
                    } else if (text.equals(getString(R.string.contact_doc))) {
                        // Members are copied into a new list and sorted there, so the sign's own
                        // userList keeps its order. An absent list gives an empty team page.
                        ArrayList<UserInfo> userInfos = new ArrayList<>();
                        if (signInfo.userList != null) {
                            userInfos.addAll(signInfo.userList);
                        }
                        Collections.sort(userInfos);
                        bundle.putParcelableArrayList("userList", userInfos);
                        Navigator.openCommonPageWithBundle(getContext(), TeamMembersFragment.class.getName(), bundle);
                    } else if (text.equals(getString(R.string.affirm))) {
                        presenter.auditSign(signInfo.signId, 1L, 1L, "");
                    }
                } else if (view.getId() == R.id.btn_left) {
                    String text = ((TextView) view).getText().toString();
                    // Nothing is sent until the user confirms in the dialog, and the button label
                    // decides which audit values are used.
                    showOperateDialog(signInfo, text);
                } else {
                    // Any other view in the row opens the details page, which also gets the
                    // authority flag.
                    bundle.putParcelable("signInfo", signInfo);
                    bundle.putBoolean("authority", authority);
                    Navigator.openCommonPageWithBundle(getContext(), SignDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    public void startPay(String money, long signId, String teamName, String contPackName, String payDeadTime, long orgId) {
        // Builds a payment charged to the logged-in user with the sign id as the business id. It
        // then opens the order page with the team, package and deadline for display.
        PayRequest payRequest = new PayRequest();
        payRequest.userId = ISATApplication.getLoginUserId();
        payRequest.orgId = orgId;
        payRequest.money = money;
        payRequest.busiId = signId;
        payRequest.busiType = 1000110L;
        payRequest.desp = getString(R.string.home_doctor_sign);
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", payRequest);
        bundle.putInt("type", 8106104);
        bundle.putString("docName", teamName);
        bundle.putString("orderName", contPackName);
        bundle.putString("payDeadline", payDeadTime);
        Navigator.openCommonPageWithBundle(getContext(), BlankOrderFragment.class.getName(), bundle);
    }

    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter();
    }

    public void showOperateDialog(SignInfo signInfo, String opName) {
        // Only a label equal to the surrender string sends 2 and 2 on confirm; any other label
        // sends 1 and -1.
        boolean isTui = opName.equals(getString(R.string.surrender));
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
                // The dialog is closed before the audit request is sent.
                dialog.dismiss();
                presenter.auditSign(signInfo.signId, isTui ? 2L : 1L,
                        isTui ? 2L : -1L, "");
            }
        });
    }

    public void showSignList(List<SignInfo> signInfos, boolean end) {
        // An empty page shows the empty state without calling setSignList, so the adapter keeps
        // its old data. The footer is then set to finished when end is true, or ready for more
        // otherwise.
        if (signInfos.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            signAdapter.setSignList(signInfos);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Subscribe
    public void onEvent(SignOpEvent event) {
        // Success (1000) is applied whoever sent it, so this list also reflects operations started
        // elsewhere. Failures (1001) are shown only for this fragment's own presenter.
        if (event.eventType == 1000) {
            SignOpRequest signOpRequest = event.request;
            if (signOpRequest != null) {
                presenter.applySignOpResult(signOpRequest);
                signAdapter.notifyDataSetChanged();
            }
        } else if (event.eventType == 1001) {
            if (event.presenter != presenter) {
                return;
            }
            showEventError(event);
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        // Progress is dismissed for every reply from this presenter, whatever its type.
        dismissProgress();
        if (event.eventType == 1000) {
            long accountId = event.userObj.userId;
            Intent intent = new Intent(getContext(), Chat1Activity.class);
            intent.putExtra("identify", event.userObj.userId + "");
            intent.putExtra("username", event.userObj.userName);
            intent.putExtra("userId", event.userObj.userId + "");
            intent.putExtra("photo", event.userObj.photoUrl);
            intent.putExtra("type", TIMConversationType.C2C);
            // Reads the first account entry, so userAccountList must hold at least one element.
            intent.putExtra("intype", event.userObj.userAccountList.get(0).sysType);
            intent.putExtra("sysType", 1003104L);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }
}
