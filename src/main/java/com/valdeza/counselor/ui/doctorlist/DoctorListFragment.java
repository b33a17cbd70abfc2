/*
 * Shows a searchable, filterable, paged list of doctors and lets the user open a doctor's
 * evaluation page or start a pre-registration. Arguments read in onCreate configure the filter and
 * the request, and initData wires the search box, the swipe-refresh list and the FilterChooser.
 * Every refresh, load-more or search then goes through requestDoctors to DoctorListPresenter.
 * Results come back as EventBus events matched by presenter identity, and the isRefresh flag, set
 * before each request, decides whether a failure marks the load-more footer or shows a toast.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DoctorListEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.DoctorListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.prereg.PreRegistAddFragment;
import com.valdeza.counselor.ui.presenter.DoctorListPresenter;
import com.valdeza.counselor.ui.widget.FilterChooser;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 医生列表
 */

public class DoctorListFragment extends BaseFragment<DoctorListPresenter> implements View.OnClickListener {

    DoctorListAdapter adapter;

    CommonSwipeRefreshLayout refreshLayout;

    /**
     * True for the first load, pull-to-refresh, search and reload events, and false only while a
     * load-more page is pending; showErrorPage reads it to tell the two kinds of failure apart.
     */
    boolean isRefresh = true;

    FilterChooser filterChooser;
    long orgId;
    Dict dict;
    Sick sick;
    boolean disease;
    String keyword;
    /**
     * Starts as the "type" argument; initData uses 2, 3 and 4 to set up the list and filter, then
     * resets 3 and 4 to 0 before any request is sent.
     */
    long type;

    ImageView backView;
    ImageView searchView;
    EditText searchEdit;

    LinearLayout topLayout;//机构首页隐藏
    /**
     * Comes from the "orgHome" argument; when true the top bar holding the back and search buttons
     * is hidden.
     */
    boolean orgHome = false;

    /**
     * Any empty list shows the empty page and leaves the adapter untouched; otherwise the adapter
     * receives the list as given. Separately, end stops further load-more calls, while false
     * re-arms the footer for the next page.
     */
    public void showDoctorList(List<DoctorDetail> list, boolean end) {
        if(list.size() ==0){
            pageStateLayout.showEmpty();
        }else {
            pageStateLayout.showContent();
            adapter.setDoctors(list);
        }
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }


    /**
     * Assigned on a tv_report click just before preRegister is called and read when the success
     * event arrives, so it must be set before that call.
     */
    DoctorDetail selectedDoctor;//当前选中的要预约的医生

    @Override
    public void showErrorPage(String msg) {
        // A failed load-more marks the footer as failed so the user can retry; a failed first load
        // or refresh only shows the message.
        if (!isRefresh)
            refreshLayout.loadMoreFail();
        else
            ToastUtil.show(getContext(), msg);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doctor_list;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finishActivity();
        } else if (v == searchView) {
            search();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every argument is optional; missing keys leave the defaults of 0, false or null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orgId = bundle.getLong("orgId");
            orgHome = bundle.getBoolean("orgHome");
            dict = bundle.getParcelable("dict");
            disease = bundle.getBoolean("disease");
            sick = bundle.getParcelable("sick");
            keyword = bundle.getString("key");
            type = bundle.getLong("type");
        }
    }


    @Subscribe
    public void onEvent(PreRegistAddEvent event) {
        // EventBus delivers to all registered subscribers, so events from another screen's
        // presenter are ignored here.
        if (event.presenter != presenter)
            return;
        dismissProgress();
        // 1000 opens the pre-registration page for selectedDoctor, and 1001 shows the error
        // carried by the event.
        switch (event.eventType) {
            case 1000:
                Bundle bundle = new Bundle();
                bundle.putParcelable("doctorDetail", selectedDoctor);
                Navigator.openCommonPageWithBundle(getActivity(), PreRegistAddFragment.class.getName(), bundle);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    @Override
    public void loadData() {
        isRefresh = true;
        pageStateLayout.showLoading();
        requestDoctors();
    }

    @Override
    public void initData() {

        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        if (orgHome)
            topLayout.setVisibility(View.GONE);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        searchView = (ImageView) rootView.findViewById(R.id.iv_search);
        searchView.setOnClickListener(this);

        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(android.R.color.transparent, getContext(), R.dimen.divider_10, 0));
        // Type 3 is passed to the adapter as its second constructor flag.
        boolean showPrivate = false;
        if (type == 3)
            showPrivate = true;
        adapter = new DoctorListAdapter(false , showPrivate);
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        // The RecyclerView gets the load-more wrapper rather than the plain adapter, but item
        // clicks are still registered on the inner adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestDoctors();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                requestDoctors();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                DoctorDetail doctorDetail = adapter.getItem(position);
                // Only the tv_report child view starts pre-registration; a click anywhere else in
                // the row opens that doctor's evaluation detail by userId.
                if (view.getId() == R.id.tv_report) {
                    selectedDoctor = doctorDetail;
                    showLoading();
                    presenter.preRegister(doctorDetail.userId);
                } else {
                    Bundle args = new Bundle();
                    args.putLong("userId", doctorDetail.userId);
                    Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), args);
                }
            }
        });

        filterChooser = (FilterChooser) rootView.findViewById(R.id.filter);
        // Type 4 hides the filter bar and sets the page-state layout's top margin to zero.
        if (type == 4) {
            filterChooser.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pageStateLayout.getLayoutParams();
            params.topMargin = 0;
        }
        String orderId = null;
        long serviceType = 0;
        // Type 2 passes the home-doctor string and service type 2000103 into the filter.
        if (type == 2)
        {
            orderId = getString(R.string.home_doctor);
            serviceType = 2000103;
        }
        filterChooser.bind(type, dict, orgId, serviceType, orderId, sick, disease, presenter);
        // The filter was bound with the original type, but later requests send 0 for types 3 and
        // 4. For example, type 3 binds as 3 and loads with 0, while type 2 stays 2 in both.
        boolean t = false;
        if (showPrivate || type == 4)
            t = true;
        if (t)
            type = 0;
        // A "key" argument prefills the search box, and requestDoctors then picks it up as the
        // keyword.
        if(!TextUtils.isEmpty(keyword)){
            searchEdit.setText(keyword);
        }
        super.initData();
    }

    /**
     * 请求专家列表
     */
    public void requestDoctors() {
        // The keyword is re-read from the edit box on every request, so clearing the box and
        // refreshing drops the search term.
        keyword = searchEdit.getText().toString();
        View vv = getActivity().getCurrentFocus();
        if (vv != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(vv.getWindowToken(), 2); //隐藏键盘
        }
        // Filter values are read from the chooser at call time, so the current selection applies
        // to every page; the fourth argument is fixed at 0.
        presenter.loadDoctors(isRefresh, filterChooser.getDictId(), orgId,
                0, filterChooser.getSortType(), filterChooser.getServiceType(), filterChooser.getCityId(), filterChooser.getDiseaseId(), keyword, type);
    }

    /**
     * 搜索
     */
    public void search() {
        // An empty box shows a prompt and sends no request, so loading without a keyword happens
        // only through refresh or reload.
        if(TextUtils.isEmpty(searchEdit.getText().toString())){
            ToastUtil.show(getContext(), R.string.please_input_doctor_name);
            return;
        }
        isRefresh = true;
        requestDoctors();
    }


    @Override
    public DoctorListPresenter createPresenter() {
        return new DoctorListPresenter();
    }

    @Subscribe
    public void onEvent(DoctorListEvent event) {
        if (event.presenter != presenter)
            return;
        // Any matching event first ends the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showDoctorList(event.expertList, event.end);
                break;
            case 1001:
                showEvent(event, true);
                break;

            // 1002 reloads from the first page: with nothing listed it shows the full loading
            // page, otherwise it restores the spinner that was just turned off.
            case 1002:
                if (adapter.getItemCount() == 0) {
                    pageStateLayout.showLoading();
                } else {
                    refreshLayout.setRefreshing(true);
                }
                isRefresh = true;
                requestDoctors();
                break;
        }
    }
}
