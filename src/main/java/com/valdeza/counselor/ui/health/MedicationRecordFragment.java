/*
 * Lists the medicines recorded for a family in a pull-to-refresh list without paging, and links to
 * the medication log screen. loadMedicines asks MedicinePresenter for the family's list. Results
 * come back as MedicineListEvent and deletion results as DelMedicationEvent, each handled by its
 * own onEvent overload. A successful delete and any 1002 list event both trigger a fresh load, so
 * the screen redraws from the presenter's answer instead of editing rows in place.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DelMedicationEvent;
import com.valdeza.counselor.event.MedicineListEvent;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.ui.adapter.MedicineListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MedicinePresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MedicationRecordFragment extends BaseFragment<MedicinePresenter> {
    @ViewInject(R.id.rbtn_mediacation_log)
    RadioButton logButton;
    @ViewInject(R.id.btn_add_mediacation_clock)
    Button addButton;
    MedicineListAdapter adapter;
    @ViewInject(R.id.swipeRefreshLayout)
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Read from the arguments; Bundle.getLong gives 0 when the key is absent, and that 0 is sent
     * to the presenter as it is.
     */
    long familyId;
    boolean editable = true;

    public MedicationRecordFragment() {
        //侧滑删除菜单，未绑定到列表
        new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setWidth(DensityUtil.dp2px(getContext(), 80.0F));
                item.setHeight(-1);
                item.setTextSize(16);
                item.setText(R.string.delete);
                item.setBackground(R.color.red);
                item.setTextColorResource(R.color.white);
                rightMenu.addMenuItem(item);
            }
        };
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.medical_notify);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(DelMedicationEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), "");
                // Reloads through loadData, which also puts the page back into its loading state.
                loadData();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // The loading view is shown first; the list result later chooses between the empty and
        // content states in onEvent(MedicineListEvent).
        pageStateLayout.showLoading();
        loadMedicines();
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration decoration = new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0);
        refreshLayout.addItemDecoration(decoration);
        adapter = new MedicineListAdapter();
        refreshLayout.setLayoutManager(linearLayoutManager);
        addButton.setVisibility(View.GONE);


        // This wrapper lets refreshLayout show its footer around the medicine adapter.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setClipToPadding(getResources().getDimensionPixelSize(R.dimen.divider_10));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading page, so the current rows stay on
                // screen until the result arrives.
                loadMedicines();
            }
        });
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the log screen and passes the same arguments, the
                // reverse of the log screen's own button.
                Navigator.openCommonPageWithBundle(getContext(), MedicationLogFragment.class.getName(), getArguments());
                finishActivity();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add page receives this fragment's arguments, including familyId.
                Navigator.openCommonPageWithBundle(getContext(), MedicineAddFragment.class.getName(), getArguments());

            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // Paging is marked finished straight away, since a single request with only familyId
        // returns the whole list.
        refreshLayout.loadMoreEnd();
        super.initData();
    }

    public void loadMedicines() {
        presenter.loadMedicineList(familyId);
    }

    @Override
    public MedicinePresenter createPresenter() {
        return new MedicinePresenter();
    }

    @Subscribe
    public void onEvent(MedicineListEvent event) {
        // The pull spinner stops for every event type, errors included.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<MedicineInfo> infoList = event.dataList;
                // A null list is treated like an empty one for the page state, and the adapter
                // still receives it.
                if (infoList == null || infoList.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                }
                adapter.setMedicines(infoList);

                // Called only after a successful list load.
                presenter.release();
                break;
            case 1001:
                showEventError(event);
                break;
            case 1002:
                // Any 1002 event reloads the list from the presenter.
                loadMedicines();
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mediacation_record;
    }

}
