/*
 * Shows a list of line users from the presenter and lets the host select, contact or assign them.
 * initViews builds the swipe-refresh list and every click handler, then requestList asks
 * presenter.assignDoctor for a page. The answer comes back as a DistributionEvent on the main
 * thread, which filters the users into the shared users list and hands them to the adapter.
 * Selection changes go out through OnDistributionListener, which the hosting context must
 * implement. After an assignment succeeds, a RelationAddEvent clears the selection state and asks
 * for the list again.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserSelectAdapter;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.dialog.PhoneDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class DistributionFragment2 extends LazyLoadFragment<UserInfoPresenter> implements LineUserSelectAdapter.SelectionListener {
    /**
     * 上次点击时间
     */
    private static long lastClickTime = 0;

    /**
     * Created in initViews as a LineUserSelectAdapter. lineUserAdapter points to the same object
     * only once the first list event arrives, so code that can run earlier checks lineUserAdapter
     * for null.
     */
    BaseItemAdapter adapter;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Page number passed to every assignDoctor request; it stays 1 in this class.
     */
    int pageNum = 1;
    int patientCount;
    TextView deleteTotalView;
    OnDistributionListener listener;
    LineUserSelectAdapter lineUserAdapter;

    TextView topCommitView;
    /**
     * Holds only users whose add status is 0 or 1. Select-all and detail clicks read adapter
     * positions as indexes into this list.
     */
    List<LineUser> users = new ArrayList<LineUser>();

    /**
     * Kept in a field because the phone dialog's confirm handler reads it when confirm is tapped,
     * not when the dialog opened.
     */
    LineUser selectedUser;
    boolean refreshing;
    /**
     * True means the next tap on the total view selects every selectable row; false means the next
     * tap clears them. A refresh resets it to true.
     */
    boolean allSelected = true;
    private long clickInterval = 2000;

    /**
     * The host receives each selection count with the chosen users; a count of 0 with a null list
     * means the selection was cleared.
     */
    public interface OnDistributionListener {
        void onUserSelectionChanged(int count, List<LineUser> userList);
    }


    private boolean hasCallRecord(String num) {
        boolean hasCalled = false;
        Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "= ?",
                new String[]{num, "CallLog.Calls.TYPE"}, null);
        while (cursor.moveToNext()) {
            long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
            hasCalled = duration > 0;
        }
        cursor.close();
        return false;
    }

    private void initViews() {

        // The send button lives in the activity's layout, not the fragment's, so it is looked up
        // through getActivity and starts with a count of 0.
        topCommitView = getActivity().findViewById(R.id.tv_top_commit);
        topCommitView.setVisibility(View.VISIBLE);
        topCommitView.setText(getString(R.string.tv_send, 0));
        deleteTotalView = rootView.findViewById(R.id.tv_delete_total);
        String title = getResources().getString(R.string.tv_finish, patientCount);
        deleteTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    // Only rows with add status 0 are checked; rows with status 1 stay as they
                    // are.
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            lineUserAdapter.getCheckedMap().put(i, true);
                        }
                    }
                    lineUserAdapter.setAutoSelect(true);
                    lineUserAdapter.notifyDataSetChanged();
                    allSelected = false;
                } else {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            lineUserAdapter.getCheckedMap().put(i, false);
                        }
                    }
                    // Clearing selectedMap along with the checked flags, then reporting 0 to the
                    // host, keeps the host's count in step with the list.
                    lineUserAdapter.getSelectedMap().clear();
                    lineUserAdapter.notifyDataSetChanged();
                    allSelected = true;
                    if (listener != null) {
                        listener.onUserSelectionChanged(0, null);
                    }
                }
            }
        });
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LineUserSelectAdapter(getContext(), this, pageNum);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh drops the old rows and selection before requesting, so the
                // next list event rebuilds the screen from scratch.
                refreshing = true;
                allSelected = true;
                topCommitView.setText(getString(R.string.tv_send, 0));
                users.clear();
                if (lineUserAdapter != null) {
                    lineUserAdapter.getSelectedMap().clear();
                }
                requestList();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The cast holds because adapter was created as a LineUserSelectAdapter above.
                selectedUser = ((LineUserSelectAdapter) adapter).getItem(position);
                if (view.getId() == R.id.tv_add) {
                    presenter.sendDoctorAssign(2, selectedUser.getUserId());
                } else if (view.getId() == R.id.ll_weixin) {
                    // onMoreClick returns true when fewer than clickInterval ms have passed since
                    // the last throttled tap; such taps only show a toast.
                    boolean fastClick = onMoreClick(view);
                    if (fastClick) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                    } else {
                        List<Long> userId = new ArrayList<>();
                        userId.add(selectedUser.getUserId());
                        // sendDoctorAssignList takes a list, so the single user id is wrapped in
                        // one.
                        presenter.sendDoctorAssignList(userId, 1);
                    }
                } else if (view.getId() == R.id.ll_phone) {
                    boolean fastClick = onMoreClick(view);
                    if (fastClick) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                    } else {
                        PhoneDialog phoneDialog = new PhoneDialog(getContext());
                        phoneDialog.setContentText("" + selectedUser.getPhone());
                        phoneDialog.setBlueButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedUser.getPhone()));
                                int i = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                                // If CALL_PHONE has not been granted, the confirm tap returns
                                // without calling, assigning or closing the dialog.
                                if (i != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                } else {
                                    startActivity(in1);
                                    boolean flag = hasCallRecord(selectedUser.getPhone());
                                    // The type-0 assignment is sent only after the call intent has
                                    // been started.
                                    presenter.sendDoctorAssign(0, selectedUser.getUserId());
                                    phoneDialog.dismiss();
                                }
                            }
                        });
                        phoneDialog.show();
                    }
                } else if (view.getId() == R.id.ll) {
                    // Opens the detail screen with the tapped user as a serializable extra under
                    // "list". This relies on adapter positions lining up with users.
                    Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", users.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });
        loadData();
    }

    @Override
    public int getLayoutId3() {
        return R.layout.fragment_distribution;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Example: with clickInterval 2000, taps at 10000 ms and 11500 ms are 1500 apart, so the
     * second is fast. The timestamp is updated on every call, fast or not, so taps that keep
     * coming less than two seconds apart all count as fast.
     */
    public boolean onMoreClick(View view) {
        long currentTime = System.currentTimeMillis();
        // 两次点击间隔小于 clickInterval 视为快速点击
        boolean isFastClick = currentTime - lastClickTime < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return isFastClick;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnDistributionListener throws at once, so
        // listener is non-null after a successful attach.
        if (context instanceof OnDistributionListener) {
            listener = (OnDistributionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // Type 1002 reloads the list for an event from any presenter, before the presenter check
        // below.
        if (event.eventType == 1002) {
            requestList();
        }
        // Events posted for another presenter stop here; only this fragment's own results stop the
        // refresh spinner and change the list.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                users.clear();
                for (int i = 0; i < event.assignList.size(); i++) {
                    // Example: statuses 0, 1 and 2 give two rows; any status other than 0 or 1 is
                    // left out.
                    if (event.assignList.get(i).getAddStatus() == 1 | event.assignList.get(i).getAddStatus() == 0) {
                        users.add(event.assignList.get(i));
                    }
                }
                lineUserAdapter = (LineUserSelectAdapter) adapter;
                if (users != null && users.size() > 0) {
                    lineUserAdapter.setLineUsers(users);
                    pageStateLayout.showContent();
                    // patientCount follows the filtered size. The select-all view is hidden when
                    // no rows remain.
                    patientCount = users.size();
                    deleteTotalView.setVisibility(View.VISIBLE);
                } else {
                    patientCount = 0;
                    pageStateLayout.showEmpty();
                    deleteTotalView.setVisibility(View.GONE);
                }
                initTitle();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        requestList();
    }

    @Override
    protected void onFirstVisible() {
        initViews();
    }

    @Override
    public void initData() {
        super.initData();

    }

    public void requestList() {
        presenter.assignDoctor(pageNum);
    }

    @Override
    public void onSelectionChanged(int count, List<LineUser> userList) {

        String title = getResources().getString(R.string.tv_finish, count);
        if (listener != null) {
            listener.onUserSelectionChanged(count, userList);
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Announces the change with a type-1002 event, then resets the send count and the
                // selection and asks for the list again.
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                users.clear();
                if (lineUserAdapter != null) {
                    lineUserAdapter.getSelectedMap().clear();
                }
                topCommitView.setText(getString(R.string.tv_send, 0));
                requestList();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
