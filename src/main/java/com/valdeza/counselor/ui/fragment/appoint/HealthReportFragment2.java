/*
 * Shows one user's patient records in a swipe-to-refresh list with load-more paging, backed by an
 * AppointmentPresenter. The user id, sort type and category type come from a Category in the
 * arguments during onCreate, and every fetch sends them with isRefresh to the presenter. Results
 * come back as PatientRecordsEvent on the event bus. A row tap opens that record's detail page,
 * and the add button opens the add page for the same user; the button is shown only when the
 * category type is non-empty.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PatientRecordsEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PatientRecordAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 患者记录列表
 */
public class HealthReportFragment2 extends BaseFragment<AppointmentPresenter> {
    CommonSwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.btn_add)
    ImageButton addButton;

    @ViewInject(R.id.lin_top)
    LinearLayout topLayout;

    PatientRecordAdapter adapter;
    /**
     * userId, sortType and cateType are filled from the arguments' Category in onCreate. They stay
     * 0, 0 and null when there are no arguments or no category, and those defaults are still sent
     * to the presenter.
     */
    long userId;

    int sortType;

    String cateType;

    /**
     * True for a first-page load or a pull-to-refresh, and false for load-more. loadRecords passes
     * it to the presenter, so each caller sets it just before calling loadRecords.
     */
    boolean isRefresh = true;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_health_report;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category category = bundle.getParcelable("category");
            if (category != null) {
                userId = category.id;
                sortType = category.isSort;
                cateType = category.getCateType();
            }
        }
    }

    @Subscribe
    public void onEvent(PatientRecordsEvent event) {
        // Event type 1002 starts a fresh first-page reload whichever presenter posted it. The
        // event then still falls through to the presenter check below.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadRecords();
        }

        // Events from other presenter instances stop here, so their results never reach this list.
        // Only this fragment's own presenter stops the spinner and gets types 1000 and 1001
        // dispatched.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showRecords(event.data);
                break;
            case 1001:
                showEventError(event);
                break;

        }
    }

    /**
     * After every delivered list, whatever its length, loadMoreEnd is called once the adapter has
     * the records.
     */
    public void showRecords(List<PatientRecord> records) {
        adapter.setRecords(records);
        refreshLayout.loadMoreEnd();
    }

    @Override
    public void loadData() {
        isRefresh = true;
        loadRecords();
    }

    @Override
    public void initData() {
        // Column width passed to the adapter is the screen width minus a 98 dp strip, split in
        // three. On a 1080 px screen where 98 dp comes to 294 px, each column is (1080 - 294) / 3
        // = 262 px.
        int deleteTextWidth = DensityUtil.dp2px(getContext(), 98.0F);
        int width = (DeviceUtils.getScreenWidth(getActivity()) - deleteTextWidth) / 3;
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setBackgroundResource(R.color.white);
        // Item 设置
        adapter = new PatientRecordAdapter(width, this);
        // The list is given the LoadMoreAdapter wrapper rather than the inner adapter. Item clicks
        // and getItem still go through the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadRecords();
            }
        });

        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadRecords();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {

                // The click position is used directly as an index into the inner adapter. The
                // record goes to the detail page as a Parcelable under the key record.
                PatientRecord record = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("record", record);
                Navigator.openCommonPageWithBundle(getContext(), MedicalDetailFragment.class.getName(), bundle);
            }
        });

        topLayout.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for both null and an empty string, so the add button stays
        // hidden when no category type was passed.
        boolean view = !TextUtils.isEmpty(cateType);
        addButton.setVisibility(view ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The add page receives only the user id, under the key userId.
                bundle.putLong("userId", userId);
                Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(), bundle);
            }
        });

        super.initData();
    }

    public void loadRecords() {
        presenter.loadPatientRecords(isRefresh, sortType, userId);
    }

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }
}
