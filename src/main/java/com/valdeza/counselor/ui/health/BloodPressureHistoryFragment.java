/*
 * Shows one family member's blood pressure history as a pie chart with counts per level, a line
 * chart and a swipe list, filtered by a week, month or all period. Data enters through loadData,
 * which resets the labels and asks the presenter to load the list. A BloodPreListEvent of type
 * 1000 then filters the records by the current rangeType. refreshStatistics pushes that one
 * records list to the pie chart, the count labels, the line chart and the list adapter. The period
 * tabs and the curve/list tabs only change the shared fields rangeType, viewMode and records and
 * then call refreshStatistics again.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BloodPreListEvent;
import com.valdeza.counselor.event.HealthDelEvent;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.ui.adapter.VitalSignAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BloodPressurePresenter;
import com.valdeza.counselor.ui.widget.chart.BloodPieChart;
import com.valdeza.counselor.ui.widget.chart.BloodPressureLineChart;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BloodPressureHistoryFragment extends BaseFragment<BloodPressurePresenter> implements View.OnClickListener {

    //时间选择
    TextView weekTab;
    TextView monthTab;
    TextView allTab;

    //统计数据
    BloodPieChart pieChart;
    TextView countText;                //总数
    TextView normalCountText;          //正常次数
    TextView highCountText;            //高血压
    TextView lowCountText;             //低血压

    TextView curveTab;
    TextView listTab;
    LinearLayout listLayout;
    SwipeMenuRecyclerView recyclerView;
    VitalSignAdapter adapter;

    BloodPressureLineChart lineChart;

    /**
     * Holds the tag string of the selected period tab and is passed to presenter.filterRecords. It
     * starts as "week" to match the week tab that resetCounts selects.
     */
    String rangeType = "week";
    /**
     * Stores the view id of the last clicked mode tab and is compared against R.id.tv_list and
     * R.id.tv_curve.
     */
    int viewMode = R.id.tv_curve;  //默认折线图
    boolean editable = true;
    /**
     * Comes from the "familyId" argument and stays 0 when no arguments are given.
     */
    long familyId;
    /**
     * Stays null until the first load or period click filters the list. Each later filter replaces
     * the whole list.
     */
    List<BloodPressure> records;

    View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Makes sure the presenter has data for this family before filtering, so a period
            // click also works if the first load has not arrived.
            presenter.loadIfEmpty(familyId);

            weekTab.setSelected(v == weekTab);
            monthTab.setSelected(v == monthTab);
            allTab.setSelected(v == allTab);
            // Each period tab must carry a String tag, because the cast fails on any other tag
            // type. That tag becomes the filter key.
            rangeType = (String) v.getTag();
            records = presenter.filterRecords(rangeType);
            refreshStatistics();
        }
    };

    public BloodPressureHistoryFragment() {
        // 右侧删除菜单（创建后未使用）
        new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setWidth(DensityUtil.dp2px(getContext(), 80.0F));
                deleteItem.setHeight(-1);
                deleteItem.setTextSize(13);
                deleteItem.setText(R.string.delete);
                deleteItem.setBackground(R.color.colorPrimary);
                deleteItem.setTextColorResource(R.color.white);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * 刷新统计数据
     */
    private void refreshStatistics() {
        // 等级：1 正常，0 偏低，2 偏高
        int normalCount = presenter.countByLevel(records, 1);
        int lowCount = presenter.countByLevel(records, 0);
        int highCount = presenter.countByLevel(records, 2);
        // The total counts only the three levels, so records at any other level are left out. For
        // example, 5 normal, 2 high and 1 low give a total of 8.
        int totalCount = normalCount + highCount + lowCount;
        pieChart.setCounts(normalCount, highCount, lowCount);
        // When no period tab is selected, the total label keeps its previous text.
        if (weekTab.isSelected()) {
            countText.setText(getString(R.string.blood_pressure_times_one_week, totalCount));
        } else if (monthTab.isSelected()) {
            countText.setText(getString(R.string.blood_pressure_times_one_month, totalCount));
        } else if (allTab.isSelected()) {
            countText.setText(getString(R.string.blood_pressure_times_all, totalCount));
        }
        normalCountText.setText(getString(R.string.blood_pressure_normal, normalCount));
        highCountText.setText(getString(R.string.blood_pressure_abnormal_high, highCount));
        lowCountText.setText(getString(R.string.blood_pressure_abnormal_low, lowCount));

        lineChart.setList(records);

        // The adapter gets its own ArrayList with the same elements, so a later reassignment of
        // records does not change the list already shown.
        adapter.setItems(new ArrayList<>(records));
    }

    @Override
    public String getTitle() {
        return getString(R.string.blood_pressure_history);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_blood_history;
    }

    @Override
    public void onClick(View v) {
        curveTab.setSelected(v == curveTab);
        listTab.setSelected(v == listTab);
        // The view id, not a tag, decides the mode. Both visibilities are set here, so exactly one
        // of the list and the chart is shown after a click.
        viewMode = v.getId();
        listLayout.setVisibility(viewMode == R.id.tv_list ? View.VISIBLE : View.GONE);
        lineChart.setVisibility((viewMode == R.id.tv_curve) ? View.VISIBLE : View.GONE);
        // Pushes the current records, once loaded, to the charts and list again after the mode
        // switch.
        if (records != null) {
            refreshStatistics();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong gives 0 when the key is missing. editable keeps its default true when
            // "editable" is absent.
            familyId = bundle.getLong("familyId");
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(BloodPreListEvent event) {
        // Type 1000 re-filters with whatever period is selected now. Type 1001 is sent to the
        // error display, and any other type is ignored.
        switch (event.eventType) {
            case 1000:  //加载
                records = presenter.filterRecords(rangeType);
                refreshStatistics();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(HealthDelEvent event) {
        // Delete events from other presenters are ignored, so only deletes made through this
        // fragment's presenter trigger a reload here.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:  //删除成功
                ToastUtil.show(getContext(), R.string.delete_success);
                // Reloads the full list. rangeType is unchanged, so the same period filter is
                // applied again when the list event arrives.
                loadRecords();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // The labels are reset to zero first, so stale counts are not shown while the new list
        // loads.
        resetCounts();
        loadRecords();
    }

    private void loadRecords() {
        presenter.loadBloodPressureList(familyId);
    }

    private void resetCounts() {
        // Puts the tabs into their starting selection and zeroes every count label. Visibility of
        // the list and the chart is not changed here.
        weekTab.setSelected(true);
        listTab.setSelected(true);  //默认列表展示
        countText.setText(getString(R.string.blood_pressure_times_one_week, 0));
        normalCountText.setText(getString(R.string.blood_pressure_normal, 0));
        highCountText.setText(getString(R.string.blood_pressure_abnormal_high, 0));
        lowCountText.setText(getString(R.string.blood_pressure_abnormal_low, 0));
    }

    @Override
    public void initData() {
        weekTab = (TextView) rootView.findViewById(R.id.tv_week);
        monthTab = (TextView) rootView.findViewById(R.id.tv_month);
        allTab = (TextView) rootView.findViewById(R.id.tv_all);
        pieChart = (BloodPieChart) rootView.findViewById(R.id.pieChart);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        normalCountText = (TextView) rootView.findViewById(R.id.tv_normal_count);
        highCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_high_count);
        lowCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_low_count);
        curveTab = (TextView) rootView.findViewById(R.id.tv_curve);
        listTab = (TextView) rootView.findViewById(R.id.tv_list);
        listLayout = (LinearLayout) rootView.findViewById(R.id.lin_list);
        recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recycler);
        adapter = new VitalSignAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes the copy that refreshStatistics gave the adapter. The
                // tapped record and the family id are passed to the report page.
                BloodPressure bloodPressure = (BloodPressure) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bloodPressure", bloodPressure);
                bundle.putLong("familyId", familyId);
                Navigator.openCommonPageWithBundle(getContext(), BloodReportFragment.class.getName(), bundle);
            }
        });
        lineChart = (BloodPressureLineChart) rootView.findViewById(R.id.linChart);

        //设置监听方式
        weekTab.setOnClickListener(periodClickListener);
        monthTab.setOnClickListener(periodClickListener);
        allTab.setOnClickListener(periodClickListener);

        curveTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // Called last, after every view, listener and the adapter are bound, so anything the base
        // class runs from here finds them in place.
        super.initData();
    }

    @Override
    public BloodPressurePresenter createPresenter() {
        return new BloodPressurePresenter();
    }
}
