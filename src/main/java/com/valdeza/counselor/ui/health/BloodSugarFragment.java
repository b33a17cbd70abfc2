/*
 * Shows a family member's latest blood sugar reading with its pie chart, the week's normal, high
 * and low counts, and entries to the add, report and history pages. loadData first draws the empty
 * state and then asks BloodSugarPresenter for the data. The BloodSugarDataEvent handler stores the
 * reading in bloodSugar and redraws through updateViews. The add page reports a saved reading with
 * event type 1002, which starts a fresh load. The "editable" argument decides whether the add page
 * can be opened at all.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BloodSugarDataEvent;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BloodSugarPresenter;
import com.valdeza.counselor.ui.widget.chart.BloodSugarPieChart;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Overview of a family member's latest blood sugar reading and the week's counts, with entries to
 * the add, report and history pages.
 */
public class BloodSugarFragment extends BaseFragment<BloodSugarPresenter> implements View.OnClickListener {

    TextView timeText;
    TextView typeText;
    TextView valueText;
    TextView statusText;
    BloodSugarPieChart pieChart;
    TextView reportButton;
    TextView addButton;
    TextView countText;
    TextView normalCountText;
    TextView highCountText;
    TextView lowCountText;
    View historyLayout;

    /**
     * Latest reading. It is null before the first answer and whenever an answer carries none.
     */
    BloodSugar bloodSugar;
    long familyId;
    /**
     * Stays true when the argument is absent.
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
        return R.layout.fragment_blood_sugar;
    }

    @Override
    public String getTitle() {
        return getString(R.string.blood_sugar);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_blood_data;
    }

    /**
     * The toolbar item goes through openAddPage, so it obeys editable just like the add button.
     */
    @Override
    public void onCommitClicked() {
        openAddPage();
    }

    @Override
    public void initData() {
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        typeText = (TextView) rootView.findViewById(R.id.tv_type_name);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        pieChart = (BloodSugarPieChart) rootView.findViewById(R.id.pieChart);
        pieChart.setCanMove(false);
        reportButton = (TextView) rootView.findViewById(R.id.tv_report);
        addButton = (TextView) rootView.findViewById(R.id.tv_add);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        normalCountText = (TextView) rootView.findViewById(R.id.tv_normal_count);
        highCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_high_count);
        lowCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_low_count);
        historyLayout = rootView.findViewById(R.id.re_toHistory);
        reportButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void loadData() {
        // Shows the no-data state with all four counts at 0 until the first answer arrives.
        updateViews(0, 0, 0, 0);
        presenter.loadSugarData(familyId);
    }

    /**
     * With no reading the values show "-" and the report button is hidden.
     */
    private void updateViews(int count, int normalCount, int highCount, int lowCount) {
        if (bloodSugar == null) {
            timeText.setText(R.string.no_data);
            typeText.setText("-");
            valueText.setText("-");
            statusText.setText("");
            reportButton.setVisibility(View.GONE);
        } else {
            // The colour, the status text and the chart all take the period type together with the
            // value, not the value alone.
            int color = ContextCompat.getColor(getContext(), HealthUtils.bloodSugarColor(bloodSugar.bsType, bloodSugar.bsValue));
            timeText.setText(bloodSugar.getTimeTest());
            typeText.setText(HealthUtils.timePeriodName(bloodSugar.bsType));
            valueText.setText(bloodSugar.getBsValue() + getString(R.string.blood_sugar_unit));
            valueText.setTextColor(color);
            statusText.setText(HealthUtils.bloodSugarStringRes(bloodSugar.bsType, bloodSugar.bsValue));
            pieChart.setType(bloodSugar.bsType);
            pieChart.setValue(bloodSugar.bsValue);
            reportButton.setVisibility(View.VISIBLE);
        }
        // The four counts are written in both branches, so they show even when there is no latest
        // reading.
        countText.setText(getString(R.string.blood_pressure_times_one_week, count));
        normalCountText.setText(getString(R.string.blood_pressure_normal, normalCount));
        highCountText.setText(getString(R.string.blood_pressure_abnormal_high, highCount));
        lowCountText.setText(getString(R.string.blood_pressure_abnormal_low, lowCount));
    }

    @Subscribe
    public void onEvent(BloodSugarDataEvent event) {
        switch (event.eventType) {
            case 1000:
                // A success without a reading shows the no-data state again, with the event's
                // counts.
                bloodSugar = event.bloodSugarObj;
                updateViews(event.times, event.normalTimes, event.abnormalHighTimes, event.abnormalLowTimes);
                break;
            case 1001:
                showEventError(event);
                break;
            case 1002:
                // posted by the add page after a reading was saved
                presenter.loadSugarData(familyId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            openAddPage();
        } else if (v == reportButton) {
            Bundle bundle = new Bundle();
            // The report button is visible only while bloodSugar is non-null, so the report page
            // always gets a reading from here.
            bundle.putParcelable("bloodSugar", bloodSugar);
            bundle.putBoolean("showMenu", true);
            bundle.putLong("familyId", familyId);
            Navigator.openCommonPageWithBundle(getContext(), BloodReportFragment.class.getName(), bundle);
        } else if (v == historyLayout) {
            // The history page gets this page's own arguments, so it sees the same familyId and
            // editable.
            Navigator.openCommonPageWithBundle(getContext(), BloodSugarHistoryFragment.class.getName(), getArguments());
        }
    }

    public void openAddPage() {
        // When editable is false, both the add button and the menu item do nothing.
        if (editable) {
            Navigator.openCommonPageWithBundle(getContext(), BloodSugarAddFragment.class.getName(), getArguments());
        }
    }

    @Override
    public BloodSugarPresenter createPresenter() {
        return new BloodSugarPresenter();
    }
}
