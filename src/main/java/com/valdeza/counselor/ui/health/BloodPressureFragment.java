/*
 * Shows a family member's latest blood pressure reading and weekly counts, and links to adding
 * readings, history, the report, reading material and nearby organisations. loadData first draws
 * the empty state, then asks BloodPressurePresenter for data. The result arrives as a
 * BloodPreEvent with eventType 1000, which fills the pie chart, stores the latest reading in
 * bloodPressure and redraws the text through updateStatistics; eventType 1002, posted by the add
 * page after a save, triggers a reload. A toolbar action opens an anchored popup whose four rows
 * are drawn by menuAdapter and handled in showIndicatorMenu. The editable flag from the arguments
 * gates both routes to the add page.
 */
package com.valdeza.counselor.ui.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BloodPreEvent;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.doctorlist.NearbyOrgFragment;
import com.valdeza.counselor.ui.news.AuthorListFragment;
import com.valdeza.counselor.ui.presenter.BloodPressurePresenter;
import com.valdeza.counselor.ui.widget.BloodPressureTableView;
import com.valdeza.counselor.ui.widget.chart.BloodPieChart;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorBuilder;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PermissionHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class BloodPressureFragment extends BaseFragment<BloodPressurePresenter> implements View.OnClickListener {

    TextView timeText;
    TextView highText;
    TextView lowText;
    TextView pulseText;
    BloodPressureTableView tableView;
    TextView reportButton;
    TextView addButton;
    BloodPieChart pieChart;
    TextView countText;
    TextView normalCountText;
    TextView highAbnormalCountText;
    TextView lowAbnormalCountText;
    RelativeLayout historyLayout;


    /**
     * Latest reading from the last successful load, or null when there is none; both
     * updateStatistics and the report button read it.
     */
    BloodPressure bloodPressure;
    long familyId;
    /**
     * When false, openAddPage does nothing, which blocks both the add button and the first menu
     * row; set from the "editable" argument and true otherwise.
     */
    boolean editable = true;

    /**
     * Fixed four-row menu; the row order here must match the position checks in the click listener
     * set in showIndicatorMenu.
     */
    BaseItemAdapter menuAdapter = new BaseItemAdapter() {
        @Override
        public int getLayoutId() {
            return R.layout.layout_filter_text;
        }

        @Override
        public void onBindView(ItemViewHolder holder, int position) {
            TextView textView = (TextView) holder.findView(R.id.tv_text);
            // The shared row layout is recentred by dropping its left margin and centring the text
            // horizontally.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.leftMargin = 0;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (position == 0) {
                textView.setText(R.string.person_input);
            } else if (position == 1) {
                textView.setText(R.string.blood_pressure_history);
            } else if (position == 2) {
                textView.setText(R.string.blood_pressure_knowledge);
            } else if (position == 3) {
                textView.setText(R.string.close_org);
            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    };

    /**
     * The result comes back asynchronously as a BloodPreEvent handled in onEvent.
     */
    private void refreshData() {
        presenter.loadBloodPressure(familyId);
    }

    /**
     * Builds a new popup on each call and registers a fresh item click listener on the shared
     * adapter; the listener closes the popup after handling any row.
     */
    private void showIndicatorMenu() {
        IndicatorBuilder builder = new IndicatorBuilder(getActivity());
        int width = DensityUtil.dp2px(getContext(), 98);
        builder.width(width);
        builder.height(Color.WHITE);
        builder.arrowDirection(12);
        builder.bgColor(Color.WHITE);
        builder.gravity(0x2B1);
        builder.dimEnabled(true);
        builder.arrowRatio(0.9f);
        builder.radius(4);
        builder.layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        builder.adapter(menuAdapter);
        final IndicatorDialog dialog = builder.create();
        menuAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if (position == 0) {
                    openAddPage();
                } else if (position == 1) {
                    // History receives this page's own arguments bundle, so it sees the same
                    // familyId and editable values.
                    Navigator.openCommonPageWithBundle(getContext(),
                            BloodPressureHistoryFragment.class.getName(),
                            getArguments());
                } else if (position == 2) {
                    // The reading list is opened with the blood pressure name as "key" and its own
                    // title.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", getString(R.string.blood_pressure));
                    bundle.putString("title", getString(R.string.blood_pressure_knowledge));
                    Navigator.openCommonPageWithBundle(getContext(),
                            AuthorListFragment.class.getName(), bundle);
                } else if (position == 3) {
                    openLocationPage();
                }
                dialog.dismiss();
            }
        });

        // anchor the menu at the toolbar's action menu if there is one
        int childCount = toolbar.getChildCount();
        View anchor = toolbar;
        // If the toolbar has several ActionMenuView children, the last one is used as the anchor;
        // if it has none, the popup hangs off the toolbar itself.
        for (int i = 0; i < childCount; i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof ActionMenuView) {
                anchor = childAt;
            }
        }
        dialog.setCancelable(true);
        dialog.show(anchor);
    }

    /**
     * The four counts are always written; only the reading area depends on bloodPressure. With no
     * reading, the values show "-", the table and report button are hidden and the text is black.
     * With a reading, the values, table and report button are shown and the numbers turn green.
     */
    public void updateStatistics(int count, int normalCount, int abnormalHighCount, int abnormalLowCount) {
        int color = ContextCompat.getColor(getContext(), R.color.black);
        if (bloodPressure == null) {
            timeText.setText(R.string.blood_pressure_no_data);
            highText.setText("-");
            lowText.setText("-");
            pulseText.setText("-");
            tableView.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            timeText.setBackgroundColor(Color.TRANSPARENT);
        } else {
            timeText.setText(bloodPressure.getTime());
            timeText.setBackgroundResource(R.drawable.bg_general_frame_blue_empty_corner);
            highText.setText(String.valueOf(bloodPressure.preHigh));
            lowText.setText(String.valueOf(bloodPressure.preLow));
            pulseText.setText(String.valueOf(bloodPressure.prePulse));
            color = ContextCompat.getColor(getContext(), R.color.green_1);
            tableView.setVisibility(View.VISIBLE);
            tableView.setData(bloodPressure.preHigh, bloodPressure.preLow, bloodPressure.remark);
            reportButton.setVisibility(View.VISIBLE);
        }
        highText.setTextColor(color);
        lowText.setTextColor(color);
        pulseText.setTextColor(color);
        // Each count fills its own format string; for example, a count of 5 puts 5 into the
        // one-week times text.
        countText.setText(getString(R.string.blood_pressure_times_one_week, count));
        normalCountText.setText(getString(R.string.blood_pressure_normal, normalCount));
        highAbnormalCountText.setText(getString(R.string.blood_pressure_abnormal_high, abnormalHighCount));
        lowAbnormalCountText.setText(getString(R.string.blood_pressure_abnormal_low, abnormalLowCount));
    }

    /**
     * Toolbar action hook; here it opens the popup menu rather than submitting anything.
     */
    @Override
    public void onCommitClicked() {
        showIndicatorMenu();
    }

    @Override
    public String getTitle() {
        return getString(R.string.blood_pressure);
    }


    @Override
    public void onClick(View v) {
        if (v == addButton) {
            openAddPage();
        } else if (v == reportButton) {
            Bundle bundle = new Bundle();
            // The report button is only visible while bloodPressure is set, so the report receives
            // the reading on screen, along with familyId and showMenu set to true.
            bundle.putParcelable("bloodPressure",bloodPressure);
            bundle.putBoolean("showMenu",true);
            bundle.putLong("familyId",familyId);
            Navigator.openCommonPageWithBundle(getContext(),
                    BloodReportFragment.class.getName(),bundle);
        }else if (v == historyLayout){
            Navigator.openCommonPageWithBundle(getContext(),
                    BloodPressureHistoryFragment.class.getName(),
                    getArguments());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
            // editable keeps its default of true when the argument is absent.
            editable = args.getBoolean("editable", editable);
        }
    }

    @Subscribe
    public void onEvent(BloodPreEvent event) {
        switch (event.eventType) {
            // success
            case 1000:
                // The pie chart gets only the three category counts; the total goes to the text
                // alone.
                pieChart.setCounts(event.normalTimes, event.abnormalHighTimes, event.abnormalLowTimes);
                // bloodPressure must be assigned before updateStatistics, because that method
                // reads the field instead of taking the reading as a parameter.
                bloodPressure = event.bloodPressureObj;
                updateStatistics(event.times, event.normalTimes, event.abnormalHighTimes, event.abnormalLowTimes);
                break;
            // failure
            case 1001:
                showEventError(event);
                break;
            // refresh request
            case 1002:
                refreshData();
                break;
        }
    }

    @Override
    public void loadData() {
        // Draws the no-data state with zero counts first, so the page is filled in before the load
        // completes.
        updateStatistics(0, 0, 0, 0);
        refreshData();
    }

    @Override
    public void initData() {
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        highText = (TextView) rootView.findViewById(R.id.tv_pre_high);
        lowText = (TextView) rootView.findViewById(R.id.tv_pre_low);
        pulseText = (TextView) rootView.findViewById(R.id.tv_pre_pulse);
        tableView = (BloodPressureTableView) rootView.findViewById(R.id.lin_blood);
        reportButton = (TextView) rootView.findViewById(R.id.tv_report);
        addButton = (TextView) rootView.findViewById(R.id.tv_add);
        pieChart = (BloodPieChart) rootView.findViewById(R.id.pieChart);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        normalCountText = (TextView) rootView.findViewById(R.id.tv_normal_count);
        highAbnormalCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_high_count);
        lowAbnormalCountText = (TextView) rootView.findViewById(R.id.tv_unnormal_low_count);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.re_toHistory);
        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        super.initData();
    }

    public void openAddPage() {
        if (editable) {
            // Passes this page's arguments on; they carry the familyId that the add page reads.
            Navigator.openCommonPageWithBundle(getContext(), BloodPressureAddFragment.class.getName(), getArguments());
        }
    }

    /**
     * Asks for location permission and opens the nearby organisation list only when it is granted;
     * a denial shows a toast through the application instance.
     */
    public void openLocationPage() {
        PermissionHelper.requestLocationPermission(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Navigator.openCommonPage(getContext(), NearbyOrgFragment.class.getName());
                } else {
                    ToastUtil.show(ISATApplication.getInstance(), R.string.permission_location);
                }
            }
        });
    }

    @Override
    public BloodPressurePresenter createPresenter() {
        return new BloodPressurePresenter();
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_blood_data;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_blood_pressure;
    }
}
