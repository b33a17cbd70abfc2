/*
 * Shows a swipe-to-refresh list of users for one category and lets the user act on them one at a
 * time or in bulk. initView runs once, on first visibility, and starts presenter.assignDoctor. The
 * reply arrives on EventBus: a DistributionEvent of type 1000 from this fragment's own presenter
 * rebuilds users, resets any selection and posts the count in a TabFragEvent. LineUserAdapter2
 * reports checkbox changes through onSelectionChanged, which keeps selectedUsers and the send
 * count on the top-bar button in step. Send actions go through the presenter, throttled by
 * onMoreClick, and a successful RelationAddEvent reloads the list.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DistributionEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.TabFragEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.LineUserAdapter2;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.dialog.PhoneDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistributionFragment extends LazyLoadFragment<UserInfoPresenter>
        implements LineUserAdapter2.OnSelectionChangeListener {
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Looked up in the host activity's layout, not in rootView; its text shows the number of
     * selected rows.
     */
    TextView commitView;
    TextView deleteTotalView;

    LineUserAdapter2 checkAdapter;

    BaseItemAdapter adapter;
    /**
     * Page number passed both to the adapter and to every assignDoctor request.
     */
    int pageNum = 1;

    /**
     * Holds only the entries with addStatus 0 or 1 from the last type-1000 event; the select-all
     * loops use its indices as keys into the adapter's checked states.
     */
    List<LineUser> users = new ArrayList<>();

    LineUser selectedUser;
    List<LineUser> selectedUsers = new ArrayList<>();

    int patientCount;

    boolean refreshing;

    Category category;
    /**
     * True means the next tap on deleteTotalView checks every addStatus-0 row; false means the
     * next tap unchecks them.
     */
    boolean allSelected = true;
    /**
     * Static, so the two-second window is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    /**
     * Milliseconds.
     */
    private long clickInterval = 2000;
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    private void initView() {
        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        commitView.setText(getString(R.string.tv_send, 0));
        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);

        String sendString = getResources().getString(R.string.tv_send, patientCount);

        deleteTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose addStatus is not 0 are never touched by select-all in either
                // direction.
                if (allSelected) {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0)
                            checkAdapter.getCheckedStates().put(i, true);
                    }

                    checkAdapter.setAutoSelect(true);
                    checkAdapter.notifyDataSetChanged();

                    allSelected = false;
                } else {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0)
                            checkAdapter.getCheckedStates().put(i, false);
                    }

                    checkAdapter.notifyDataSetChanged();
                    // The send label is reset to 0 here directly, along with the adapter's
                    // selected positions.
                    checkAdapter.getSelectedPositions().clear();

                    allSelected = true;

                    String sendString = getResources().getString(R.string.tv_send, 0);
                    commitView.setText(sendString);
                }
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when nothing is selected. Otherwise it sends every selected id in
                // one request with type 1, unless onMoreClick reports a tap within two seconds of
                // the last one.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    } else {
                        List<Long> selectedL = new ArrayList<>();
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            selectedL.add(selectedUsers.get(i).getUserId());
                        }
                        presenter.sendDoctorAssignList(selectedL, 1);
                    }
                }

            }
        });
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // pageNum is also handed to the adapter. LoadMoreAdapter wraps this adapter before it is
        // attached to the list.
        adapter = new LineUserAdapter2(getContext(), this, pageNum);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the selection and the send count before reloading, so ids from the
                // old list cannot be sent after the refresh.
                refreshing = true;
                allSelected = true;

                // checkAdapter is only assigned once the first type-1000 event arrives, so it can
                // still be null here.
                if (checkAdapter != null)
                    checkAdapter.getSelectedPositions().clear();

                String sendString = getResources().getString(R.string.tv_send, 0);
                commitView.setText(sendString);

                lazyLoad();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // One listener serves the whole row. The clicked child's id chooses the action,
                // and the tapped user is kept in selectedUser for the dialog callback below.
                selectedUser = ((LineUserAdapter2) adapter).getItem(position);
                if (view.getId() == R.id.tv_add) {
                    presenter.sendDoctorAssign(2, selectedUser.getUserId());
                } else if (view.getId() == R.id.ll_weixin) {
                    if (onMoreClick(view)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    } else {
                        List<Long> selectedL = new ArrayList<>();
                        selectedL.add(selectedUser.getUserId());
                        // Sends a single id through the same list request as the top-bar button,
                        // with the same two-second throttle.
                        presenter.sendDoctorAssignList(selectedL, 1);
                    }
                } else if (view.getId() == R.id.ll_phone) {
                    final PhoneDialog phoneDialog = new PhoneDialog(getContext());
                    phoneDialog.setContentText("" + selectedUser.getPhone());
                    phoneDialog.setBlueButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedUser.getPhone()));
                            // Without CALL_PHONE granted the tap returns silently. The dialog
                            // stays open and no assignment is sent.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            // Sent only after the call activity has been started.
                            presenter.sendDoctorAssign(0, selectedUser.getUserId());
                            phoneDialog.dismiss();
                        }
                    });
                    phoneDialog.show();

                } else if (view.getId() == R.id.ll) {
                    Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                    Bundle b = new Bundle();
                    // The row's user is passed as a Serializable under the key "list".
                    b.putSerializable("list", users.get(position));
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        loadData();
    }

    @Override
    public void onSelectionChanged(int num, List<LineUser> selectedUser) {
        // Keeps the adapter's list reference instead of a copy. When num drops to 0, allSelected
        // is reset so the next select-all tap checks rows again.
        selectedUsers = selectedUser;
        String sendString = getResources().getString(R.string.tv_send, num);
        commitView.setText(sendString);

        if (num == 0) {
            allSelected = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the category, which is later sent in each TabFragEvent.
        Bundle b = getArguments();

        if (b != null) {
            long status = b.getLong("status");
            category = b.getParcelable("category");

            if (category != null) {
                String id = category.getCateType();

                try {
                    long cateId = Long.valueOf(id);
                } catch (Exception e) {

                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent message) {
        // Type 1002 reloads before the presenter check, so it reacts to this event whichever
        // presenter it carries.
        if (message.eventType == 1002) {
            lazyLoad();
        }
        // Events carrying another presenter are ignored, which keeps sibling fragments that share
        // this event type from updating this list.
        if (message.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (message.eventType) {
            case 1000: {
                users.clear();
                if (checkAdapter != null)
                    checkAdapter.getSelectedPositions().clear();

                for (int i = 0; i < message.assignList.size(); i++) {
                    // Keeps entries with addStatus 1 or 0 and drops all others. The whole list is
                    // replaced on each event, not appended.
                    if (message.assignList.get(i).getAddStatus() == 1 | message.assignList.get(i).getAddStatus() == 0) {
                        users.add(message.assignList.get(i));
                    }
                }

                checkAdapter = (LineUserAdapter2) adapter;

                if (users != null && users.size() > 0) {
                    checkAdapter.setUsers(users);
                    pageStateLayout.showContent();

                    patientCount = users.size();
                    deleteTotalView.setVisibility(View.VISIBLE);

                    // After a reload, any earlier selection is dropped and the send label returns
                    // to 0, so stale positions cannot point at different users in the new list.
                    if (checkAdapter.getCheckedStates() != null && checkAdapter.getCheckedStates().size() > 0) {
                        checkAdapter.getSelectedPositions().clear();
                        selectedUsers = new ArrayList<>();
                        allSelected = true;

                        String sendString = getResources().getString(R.string.tv_send, 0);
                        commitView.setText(sendString);
                    }


                } else {
                    // An empty result hides the select-all control and shows the empty page state.
                    patientCount = 0;
                    pageStateLayout.showEmpty();

                    deleteTotalView.setVisibility(View.GONE);
                }

                // Posts the filtered count for this category, 0 when the list is empty.
                EventBus.getDefault().post(new TabFragEvent(category, users != null ? users.size() : 0));
                initTitle();
                break;
            }
            case 1001: {
                showEventError(message);
                break;
            }


        }

    }

    /**
     * 防抖动 当发生抖动 返回true
     */
    public boolean onMoreClick(View v) {
        boolean isFastCLick;
        // The click time is recorded even when the tap is rejected. With taps at 0 ms, 1500 ms and
        // 3000 ms, the second is rejected because 1500 < 2000. The third is also rejected, because
        // it is measured from 1500, not from 0.
        long intervalTime = System.currentTimeMillis() - lastClickTime;
        if (intervalTime < clickInterval) {
            isFastCLick = true;
        } else {
            isFastCLick = false;
        }
        lastClickTime = System.currentTimeMillis();
        return isFastCLick;
    }

    @Override
    public void loadData() {
        // Shows the loading state before the request; a type-1000 event later switches the page to
        // content or empty.
        pageStateLayout.showLoading();
        lazyLoad();
    }

    @Override
    protected void onFirstVisible() {
        Log.v("1", "1");
        // The views and the first load are set up here rather than in onCreate.
        initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void lazyLoad() {
        // Results come back as DistributionEvent, handled in onEvent above.
        presenter.assignDoctor(pageNum);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId3() {
        return R.layout.fragment_distribution;
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        // Only results from this fragment's own presenter are handled.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // On success it posts a RelationAddEvent of type 1002, shows a toast and reloads
                // this list.
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                lazyLoad();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
