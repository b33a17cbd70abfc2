/*
 * Records one blood sugar reading: the user picks a measurement type, a value on a movable pie
 * chart, a date and a clock time, then saves through the presenter. onCreate fixes the starting
 * type and time from the arguments, either a "repair" entry for a given date and type or a new
 * entry for now. initData binds the views and applies the type, and loadData fills the date and
 * time texts. Both pickers refuse moments later than now. Saving joins the date and time texts
 * into one timestamp. On a successful add event the fragment posts list and data events with type
 * 1002 and closes its activity.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BloodSugarAddEvent;
import com.valdeza.counselor.event.BloodSugarDataEvent;
import com.valdeza.counselor.event.BloodSugarListEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BloodSugarPresenter;
import com.valdeza.counselor.ui.widget.chart.BloodSugarPieChart;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BloodSugarAddFragment extends BaseFragment<BloodSugarPresenter> implements View.OnClickListener {
    BloodSugarPieChart sugarChart;
    TextView sectionText;
    LinearLayout typeLayout;

    LinearLayout dateLayout;
    TextView dateText;
    LinearLayout timeLayout;
    TextView timeText;

    TextView saveButton;

    /**
     * In repair mode the type chips and the date row stay unclickable, so only the time and the
     * value can change.
     */
    boolean repair = false;
    long familyId;
    /**
     * The type code, matched against the String tags of the children of typeLayout. It starts as 0
     * until onCreate or viewClick sets it.
     */
    long sugarType;
    /**
     * Clock text shown in timeText. It is set only when arguments exist, so without arguments the
     * time label gets null.
     */
    String recordDate;
    String repairDate;

    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewClick(v);
        }
    };

    @Override
    public String getTitle() {
        return getString(R.string.person_input);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_blood_sugar_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_date:
                showDatePicker(dateText.getText().toString());
                break;
            case R.id.lin_time:
                showTimePicker(timeText.getText().toString());
                break;
            case R.id.tv_save:
                float value = sugarChart.getValue();
                // A chart value of exactly 0 counts as nothing entered and blocks the save with a
                // tip.
                if (value == 0) {
                    ToastUtil.show(getContext(), R.string.sugar_empty_tip);
                } else {
                    // This local shadows the recordDate field. The time text gets ":00" seconds
                    // appended, so "08:30" gives the date text followed by " 08:30:00".
                    String recordDate = dateText.getText().toString() + " " + timeText.getText().toString() + ":00";
                    presenter.addSugar(familyId, sugarType, value,
                            dateText.getText().toString(), recordDate);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            repair = bundle.getBoolean("repair");
            if (repair) {
                repairDate = bundle.getString("date");
                String recordType = bundle.getString("type");
                try {
                    // If the "type" argument is missing or not numeric, the exception is swallowed
                    // and sugarType keeps its previous value, 0 on a fresh fragment.
                    sugarType = Long.valueOf(recordType);
                } catch (Exception ignored) {
                }
                // The starting clock in repair mode comes from the type, not from the current
                // time.
                recordDate = HealthUtils.timePeriodClock(sugarType);
            } else {
                Date date = new Date();
                recordDate = DateUtils.getTimeFormat().format(date);
                // A new entry takes its type from the time of day it is opened.
                sugarType = HealthUtils.timePeriodOf(date.getTime());
            }
            familyId = bundle.getLong("familyId");
        }
    }

    @Subscribe
    public void onEvent(BloodSugarAddEvent event) {
        switch (event.eventType) {
            case 1000:  //添加
                // Both events go out before the activity closes, so their subscribers receive type
                // 1002 even though this screen disappears.
                EventBus.getDefault().post(new BloodSugarDataEvent(1002));
                EventBus.getDefault().post(new BloodSugarListEvent(1002));
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Falls back to today's date when no repair date was passed.
        if (TextUtils.isEmpty(repairDate))
            repairDate = DateUtils.formatDate(new Date().getTime());
        dateText.setText(repairDate);
        //时间
        timeText.setText(recordDate);
    }

    @Override
    public void initData() {
        //血糖图示
        sugarChart = (BloodSugarPieChart) rootView.findViewById(R.id.pieChart);
        sugarChart.setCanMove(true);
        sectionText = (TextView) rootView.findViewById(R.id.tv_section);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.lin_type);
        // Finds the child whose tag equals sugarType as text. With no match, the first child
        // (position 0) is used.
        int viewSize = typeLayout.getChildCount();
        int selectPosition = 0;
        for (int i = 0; i < viewSize; i++) {
            View view = typeLayout.getChildAt(i);
            if (((String) view.getTag()).equals(String.valueOf(sugarType))) {
                selectPosition = i;
            }
            if (!repair) {
                view.setOnClickListener(typeClickListener);
            }
        }
        // Must run after sectionText and sugarChart are bound, because viewClick writes to both.
        // It also rewrites sugarType from the chosen child's tag.
        viewClick(typeLayout.getChildAt(selectPosition));

        dateLayout = (LinearLayout) rootView.findViewById(R.id.lin_date);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.lin_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save);
        // The date row is clickable only when no repair date was given. loadData fills the same
        // date in later anyway.
        if (TextUtils.isEmpty(repairDate)) {
            dateLayout.setOnClickListener(this);
        }
        timeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        super.initData();
    }

    @Override
    public BloodSugarPresenter createPresenter() {
        return new BloodSugarPresenter();
    }

    public void viewClick(View v) {
        // The tag must be a numeric string, or Long.valueOf throws. The selection loop then marks
        // only the clicked child as selected.
        sugarType = Long.valueOf((String) v.getTag());
        int subviews = typeLayout.getChildCount();
        for (int j = 0; j < subviews; j++) {
            View view = typeLayout.getChildAt(j);
            view.setSelected(v == view);
        }

        // 1025102：空腹
        if (sugarType == 1025102L) {
            sectionText.setText(R.string.normal_section_empty);
        } else {
            sectionText.setText(R.string.normal_section);
        }

        // The chart receives the type after the label is set, so it can apply the range for the
        // chosen type.
        sugarChart.setType(sugarType);
    }

    public void showDatePicker(final String currDate) {
        //时间选择
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatting the current time and parsing it back gives today's date at the
                // precision formatDate keeps. A picked date after it is refused, and the text
                // stays unchanged.
                Date curDate = DateUtils.parseDate(DateUtils.formatDate(new Date().getTime()));

                //对比时间
                if (curDate.compareTo(date) < 0) {
                    ToastUtil.show(getContext(), "\u4e0d\u80fd\u9009\u62e9\u5927\u4e8e\u5f53\u524d\u7684\u65e5\u671f!");
                } else {
                    dateText.setText(DateUtils.formatDate(date.getTime()));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setLabel("\u5e74", "\u6708", "\u65e5", "", "", "") // 设置空字符串以隐藏单位提示
                .isCenterLabel(false)
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.black))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.black))
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.line))
                .setLineSpacingMultiplier(2.0f)
                .build();
        // The picker opens on the date currently shown, so that text must be parseable by
        // DateUtils.parseDate.
        Date startDate = DateUtils.parseDate(currDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        pvTime.setDate(calendar);

        pvTime.show();
    }

    public void showTimePicker(final String currTime) {
        //时间选择
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long lastTimes = new Date().getTime();
                String selecteTime = DateUtils.getTimeFormat().format(date);
                //不能晚于当前时间
                String time = dateText.getText().toString() + " " + selecteTime + ":00";
                Calendar curCalendar = DateUtils.parseDateTimeCalendar(time);
                if (curCalendar.getTimeInMillis() > (lastTimes)) {
                    ToastUtil.show(getContext(), "\u4e0d\u80fd\u9009\u62e9\u5927\u4e8e\u5f53\u524d\u7684\u65f6\u95f4!");
                } else {
                    timeText.setText(selecteTime);
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false}) // 只显示时分
                .setLabel("", "", "", "\u65f6", "\u5206", "") // 设置空字符串以隐藏单位提示
                .isCenterLabel(false)
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.black))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.black))
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.line))
                .setLineSpacingMultiplier(2.0f)
                .build();

        Date startTime;
        try {
            // If the shown time text cannot be parsed, the picker opens at the current time
            // instead.
            startTime = DateUtils.getTimeFormat().parse(currTime);
        } catch (Exception e) {
            startTime = new Date();
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        pvTime.setDate(calendar);
        pvTime.show();
    }
}
