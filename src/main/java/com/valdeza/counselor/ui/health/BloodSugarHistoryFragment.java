/*
 * Shows a family member's blood sugar history as a line chart and a per-day table. loadData asks
 * BloodSugarPresenter for the list. On the 1000 event the table takes the presenter's readings
 * grouped by day, and the chart takes the readings picked by the selected tab, both computed by
 * the presenter. Tapping a table cell goes through openCell, and event 1002 from the add page
 * reloads everything.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BloodSugarListEvent;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.BloodSugarAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BloodSugarPresenter;
import com.valdeza.counselor.ui.widget.chart.BloodSugarLineChart;
import com.valdeza.counselor.util.Navigator;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Blood sugar history: a line chart of the fasting or the other readings, and a table of readings
 * per day with one column per time period. A value opens its report; an empty cell opens the add
 * page in repair mode for that day and period.
 */
public class BloodSugarHistoryFragment extends BaseFragment<BloodSugarPresenter> implements View.OnClickListener {

    TextView fastingTab;
    TextView otherTab;
    BloodSugarLineChart lineChart;
    RecyclerView recyclerView;
    BloodSugarAdapter adapter;

    long familyId;
    /**
     * Stays true when the argument is absent. When it is false, empty cells do nothing and only
     * existing readings open.
     */
    boolean editable = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
            editable = args.getBoolean("editable", editable);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_blood_sugar_history;
    }

    @Override
    public String getTitle() {
        return getString(R.string.blood_sugar_history);
    }

    @Override
    public void initData() {
        fastingTab = (TextView) rootView.findViewById(R.id.tv_fasting);
        otherTab = (TextView) rootView.findViewById(R.id.tv_other);
        lineChart = (BloodSugarLineChart) rootView.findViewById(R.id.linChart);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BloodSugarAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The adapter item at the position is the row's date key, and the tapped view's
                // tag says what the cell holds.
                openCell(adapter.getItem(position), view.getTag());
            }
        });
        recyclerView.setAdapter(adapter);
        fastingTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
        // The fasting tab starts selected, so the first chart shows fasting readings.
        fastingTab.setSelected(true);
        super.initData();
    }

    @Override
    public void loadData() {
        presenter.loadSugarList(familyId);
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs use this listener, so exactly one stays selected. The chart is
        // filtered again from the presenter's loaded data, without a new request.
        fastingTab.setSelected(v == fastingTab);
        otherTab.setSelected(v == otherTab);
        lineChart.setList(presenter.filterSugars(fastingTab.isSelected()));
    }

    /**
     * The adapter tags a value cell with its BloodSugar and an empty cell with its period code.
     */
    private void openCell(String dateKey, Object tag) {
        Bundle bundle = new Bundle();
        bundle.putLong("familyId", familyId);
        if (tag instanceof BloodSugar) {
            bundle.putParcelable("bloodSugar", (BloodSugar) tag);
            Navigator.openCommonPageWithBundle(getContext(), BloodReportFragment.class.getName(), bundle);
        } else if (editable) {
            // the row's readings all carry the row's full date
            Map<Long, BloodSugar> row = presenter.groupSugarsByTime().get(dateKey);
            // Any reading of the row serves to get the date.
            String timeTest = row.values().iterator().next().timeTest;
            bundle.putBoolean("repair", true);
            // Only the first ten characters of that reading's timeTest are sent as "date"; the
            // rest of the string is dropped.
            bundle.putString("date", timeTest.substring(0, 10));
            // An empty cell's tag is its period code. It is sent as "type" together with "repair".
            bundle.putString("type", (String) tag);
            Navigator.openCommonPageWithBundle(getContext(), BloodSugarAddFragment.class.getName(), bundle);
        }
    }

    @Subscribe
    public void onEvent(BloodSugarListEvent event) {
        switch (event.eventType) {
            case 1000:
                // Both views are rebuilt from the presenter, and the chart follows whichever tab
                // is selected at that moment.
                adapter.setData(presenter.groupSugarsByTime());
                lineChart.setList(presenter.filterSugars(fastingTab.isSelected()));
                break;
            case 1001:
                showEventError(event);
                break;
            case 1002:
                // posted by the add page after a reading was saved
                loadData();
                break;
        }
    }

    @Override
    public BloodSugarPresenter createPresenter() {
        return new BloodSugarPresenter();
    }
}
