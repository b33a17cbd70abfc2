/*
 * Shows the weight history of the member in "familyId" for one of three ranges picked by tabs.
 * loadData asks the presenter for the list, and each WeightListEvent 1000 redraws from the list it
 * holds. A tab click changes rangeType and redraws at once: the presenter filters the list by
 * range, averages it into weight, BMI and fat rate for the pie chart and labels, and groups it by
 * date for the line chart.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.WeightListEvent;
import com.valdeza.counselor.model.entity.document.Weight;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.WeightPresenter;
import com.valdeza.counselor.ui.widget.chart.WeightLineChart;
import com.valdeza.counselor.ui.widget.chart.WeightPieChart;
import com.valdeza.counselor.util.HealthUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Weight history for the last week, month or all time: the averages of weight, BMI and fat rate,
 * and a line chart of the daily weight.
 */
public class WeightAddFragment2 extends BaseFragment<WeightPresenter> implements View.OnClickListener {

    TextView weekTab;
    TextView monthTab;
    TextView allTab;
    WeightPieChart pieChart;
    TextView bmiText;
    TextView fatRateText;
    WeightLineChart lineChart;

    long familyId;
    /**
     * Holds one of the tab tags "week", "month" or "all"; it starts as "week" to match the tab
     * that initData selects.
     */
    String rangeType = "week";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_weight_history;
    }

    @Override
    public String getTitle() {
        return getString(R.string.weight);
    }

    @Override
    public void initData() {
        weekTab = (TextView) rootView.findViewById(R.id.tv_week);
        monthTab = (TextView) rootView.findViewById(R.id.tv_month);
        allTab = (TextView) rootView.findViewById(R.id.tv_all);
        pieChart = (WeightPieChart) rootView.findViewById(R.id.pieChart);
        bmiText = (TextView) rootView.findViewById(R.id.tv_bmi);
        fatRateText = (TextView) rootView.findViewById(R.id.tv_fat_rate);
        lineChart = (WeightLineChart) rootView.findViewById(R.id.linChart);
        // The tags are the exact range keys that onClick passes to filterWeightsByRange, so a new
        // tab needs a key the presenter knows.
        weekTab.setTag("week");
        monthTab.setTag("month");
        allTab.setTag("all");
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        weekTab.setSelected(true);
        super.initData();
    }

    @Override
    public void loadData() {
        presenter.loadWeightList(familyId);
    }

    @Override
    public void onClick(View v) {
        // Only the clicked tab stays selected; the other two are cleared.
        weekTab.setSelected(v == weekTab);
        monthTab.setSelected(v == monthTab);
        allTab.setSelected(v == allTab);
        rangeType = (String) v.getTag();
        // showWeights runs right away with whatever list the presenter holds, and if
        // ensureWeightList starts a load, its 1000 event draws the page again.
        presenter.ensureWeightList(familyId);
        showWeights();
    }

    private void showWeights() {
        List<Weight> weights = presenter.filterWeightsByRange(rangeType);
        // The array is read as index 0 average weight, 1 BMI and 2 fat rate, each shown with one
        // decimal.
        float[] stats = presenter.averageWeightStats(weights);
        pieChart.setData(HealthUtils.formatOneDecimal(stats[0]) + getString(R.string.weight_unit), HealthUtils.bmiCategory(stats[1]));
        bmiText.setText("BMI " + HealthUtils.formatOneDecimal(stats[1]));
        fatRateText.setText(HealthUtils.formatOneDecimal(stats[2]) + "%");
        lineChart.setList(presenter.groupWeightByDate(weights));
    }

    @Subscribe
    public void onEvent(WeightListEvent event) {
        switch (event.eventType) {
            case 1000:
                showWeights();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public WeightPresenter createPresenter() {
        return new WeightPresenter();
    }
}
