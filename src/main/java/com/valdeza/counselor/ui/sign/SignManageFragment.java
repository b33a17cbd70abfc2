/*
 * Shows a paged, pull-to-refresh list of sign records, with a count header and per-item actions.
 * loadSignList, the refresh and load-more listeners, and a sticky SignMessageInfo event all send
 * list requests through the presenter. They use the fields userId, status and isRefresh, plus the
 * keyword from a SignListActivity host. Results and operation outcomes come back as EventBus
 * events, and most are acted on only when they carry this fragment's presenter. The top bar shows
 * only for another user's list, and a side button opens the user info page for an item.
 */
package com.valdeza.counselor.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valdeza.counselor.ui.adapter.SignStatusAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.BlankOrderFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.SignMessageInfo;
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
import org.greenrobot.eventbus.ThreadMode;

public class SignManageFragment extends BaseFragment<SignPresenter> {

    LinearLayout topLayout;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Adviser whose list is shown. Zero or negative means the logged-in user; a positive value
     * makes onCreate switch to read-only status 6 and shows the top bar.
     */
    long userId;
    /**
     * True for a first page or refresh, false for load-more. It decides how showErrorPage reports
     * a failure and is sent with every request.
     */
    boolean isRefresh = true;
    SignStatusAdapter signAdapter;
    /**
     * Wraps signAdapter and adds the header row and footer, so click positions are shifted by its
     * header count.
     */
    LoadMoreAdapter headerAdapter;
    /**
     * Status filter for every load. It comes from the "status" argument, is replaced by a numeric
     * category type, and is forced to 6 when a user id is given.
     */
    int status;
    /**
     * Given to SignStatusAdapter and the details page; false for another user's list.
     */
    boolean authority = true;

    private void loadSignList() {
        // Without a user passed in, the list of the logged-in user is loaded
        long adviserId = userId;
        // Example: userId 0 sends the logged-in id with requestType 0, while userId 42 sends 42
        // with requestType 1. The keyword is null unless the host is a SignListActivity.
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
        // A failed load-more only marks the footer as failed and keeps existing rows; a failed
        // refresh shows a toast.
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
            // The category type overrides the "status" argument when it parses as an integer. A
            // value that does not parse leaves the argument value.
            if (category != null) {
                String type = category.getCateType();
                try {
                    status = Integer.valueOf(type);
                } catch (Exception e) {
                }
            }
            // This comes after the category step, so a positive userId wins: status becomes 6 and
            // authority is turned off.
            if (userId > 0) {
                authority = false;
                status = 6;
            }
        }
    }

    @Subscribe
    public void onEvent(SignListEvent event) {
        // Reloads (1002) and single-sign marks (1) are handled for any sender before the presenter
        // check. Later steps run only for this fragment's presenter.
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
        // Type 1000 carries a page of results with its end flag and total.
        if (event.eventType == 1000) {
            showSignList(event.dataList, event.end);
            if (getActivity() instanceof SignListActivity) {
                ((SignListActivity) getActivity()).getKeyword();
                // Under a SignListActivity host, the count header is inflated on the first result
                // page and updated on each later one, whatever the keyword.
                View header = headerAdapter.getHeaderView(0);
                if (header == null) {
                    header = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_head, null);
                    headerAdapter.addHeaderView(header);
                }
                ((TextView) header.findViewById(R.id.tv_number)).setText(String.valueOf(event.total));
            }
        } else if (event.eventType == 1001) {
            // Type 1001 is a failed load and is shown through showEvent.
            showEvent(event, true);
        }
    }

    @Override
    public void loadData() {
        // Shows the loading state and asks for the first page.
        isRefresh = true;
        pageStateLayout.showLoading();
        loadSignList();
    }

    @Override
    public void initData() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // Depends on userId from onCreate; the top bar is hidden when the list belongs to the
        // logged-in user.
        topLayout.setVisibility(userId > 0 ? View.VISIBLE : View.GONE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        // signAdapter must exist before LoadMoreAdapter wraps it, and authority is settled in
        // onCreate.
        signAdapter = new SignStatusAdapter(authority);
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
                // The header row counts in click positions, so it is subtracted. Example: with the
                // header shown, position 1 is item 0.
                SignInfo signInfo = signAdapter.getItem(position - headerAdapter.getHeaderCount());
                Bundle bundle = new Bundle();
                // Org name clicks are caught here so they don't open the details page.
                if (view.getId() == R.id.tv_orgName) {
                } else if (view.getId() == R.id.btn_right) {
                    // The right button's action is chosen by its label, compared against the
                    // string resources. An unmatched label does nothing.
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
                        // Members are copied before sorting, so the sign's own userList keeps its
                        // order. A missing list gives an empty team page.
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
                    // The left button asks for confirmation first, and its label decides the audit
                    // values.
                    showOperateDialog(signInfo, text);
                } else if (view.getId() == R.id.btn_left1) {
                    Bundle b = new Bundle();
                    bundle.putParcelable("signInfo", signInfo);
                    // Opens the user info page with the clicked sign in the bundle.
                    Navigator.openCommonPageWithBundle(getContext(), SignUserInfoFragment.class.getName(), bundle);
                } else {
                    // Any other view in the row opens the details page with the authority flag.
                    bundle.putParcelable("signInfo", signInfo);
                    bundle.putBoolean("authority", authority);
                    Navigator.openCommonPageWithBundle(getContext(), SignDetailFragment.class.getName(), bundle);
                }
            }
        });
        super.initData();
    }

    public void startPay(String money, long signId, String teamName, String contPackName, String payDeadTime, long orgId) {
        // Charges the logged-in user, uses the sign id as the business id, and passes team,
        // package and deadline to the order page for display.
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
        // Only a label equal to the surrender string sends 2 and 2 on confirm; others send 1 and
        // -1.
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
                // The dialog is dismissed before the audit request is sent.
                dialog.dismiss();
                presenter.auditSign(signInfo.signId, isTui ? 2L : 1L,
                        isTui ? 2L : -1L, "");
            }
        });
    }

    @Subscribe
    public void onEvent(SignOpEvent event) {
        // Successful operations (1000) are applied whoever sent them so the rows stay current.
        // Failures (1001) are shown only for this fragment's presenter.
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

    public void showSignList(List<SignInfo> signInfos, boolean end) {
        // An empty page shows the empty state without calling setSignList, so the adapter keeps
        // its old rows. Then the footer is set to ended or ready for more.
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
            // Reads the first account entry, so userAccountList must not be empty.
            intent.putExtra("intype", event.userObj.userAccountList.get(0).sysType);
            intent.putExtra("sysType", 1003104L);
            startActivity(intent);
        }
    }

    /**
     * The event is sticky, so a message posted before this fragment registered is still delivered
     * once it registers. Delivery is on the main thread. It loads the list for the message with
     * the same user and keyword rules as loadSignList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SignMessageInfo signMessageInfo) {
        long adviserId = userId;
        int requestType = 1;
        if (adviserId <= 0) {
            adviserId = ISATApplication.getLoginUserId();
            requestType = 0;
        }
        String keyword = null;
        if (getActivity() instanceof SignListActivity) {
            keyword = ((SignListActivity) getActivity()).getKeyword();
        }
        signMessageInfo.getPtIdList();
        // Sends the current isRefresh and status, so a message arriving after a load-more is
        // requested in that same mode.
        presenter.loadSignListByMessage(isRefresh, status, keyword, adviserId, requestType, null, signMessageInfo);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_common_list;
    }
}
