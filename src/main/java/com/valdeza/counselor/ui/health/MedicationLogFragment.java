/*
 * Shows the medication log entries for one chosen day under a month calendar, and marks which
 * calendar days fall inside any stored medicine's date range. Tapping a date stores that day in
 * selectedDate and calls loadLogs, which asks MedicinePresenter for that day's logs. The answer
 * arrives as MedicineLogListEvent and either fills or extends the adapter. The calendar field
 * holds the month shown at setup and monthOffset counts months away from it, so markMedicineDays
 * can rebuild the day grid for whichever month is on screen. A radio button swaps this screen for
 * MedicationRecordFragment with the same arguments.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.db.dao.MedicineDao;
import com.valdeza.counselor.event.MedicineLogListEvent;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.ui.adapter.MedicineLogAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MedicinePresenter;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.Navigator;

import io.blackbox_vision.materialcalendarview.internal.data.Day;
import io.blackbox_vision.materialcalendarview.internal.utils.CalendarUtils;
import io.blackbox_vision.materialcalendarview.view.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class MedicationLogFragment extends BaseFragment<MedicinePresenter> {
    @ViewInject(R.id.rv_logs)
    RecyclerView logList;
    MedicineLogAdapter adapter;
    @ViewInject(R.id.rbtn_clock_record)
    RadioButton clockRecordButton;
    @ViewInject(R.id.calendar_view)
    CalendarView calendarView;
    @ViewInject(R.id.btn_add_mediacation_clock)
    Button addButton;
    /**
     * Fixed at the month shown when initData ran; other months are reached only through
     * monthOffset, since this field is assigned nowhere else.
     */
    Calendar calendar;
    @ViewInject(R.id.tv_date)
    TextView dateView;
    long familyId;
    /**
     * The day whose logs are shown, formatted by DateUtils.formatYmd; it is also the startDate
     * handed to the add page.
     */
    private String selectedDate;
    /**
     * Number of months between the calendar field and the month on screen; it is negative after
     * paging back.
     */
    int monthOffset = 0;
    boolean editable = true;

    public MedicationLogFragment() {
    }

    @Override
    public String getTitle() {
        return "";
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
    public void onEvent(MedicineLogListEvent event) {
        // Progress is dismissed for every event type, errors included.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // A full result replaces the day's list.
                adapter.setLogs(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
            case 1002:
                // A single-entry event appends one log and is skipped when no log is attached.
                if (event.medicineLog != null)
                    adapter.addLog(event.medicineLog);
                break;
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        // Every reload goes back to today, whatever day was tapped last.
        selectedDate = DateUtils.formatYmd(Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
        loadLogs();
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        logList.setLayoutManager(linearLayoutManager);
        adapter = new MedicineLogAdapter();
        logList.setAdapter(adapter);
        logList.setNestedScrollingEnabled(false);
        logList.setClipToPadding(true);
        addButton.setVisibility(View.GONE);
        clockRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record screen with the same arguments and closes this one, so the two
                // screens replace each other rather than stacking; the record screen's log button
                // does the same in reverse.
                Navigator.openCommonPageWithBundle(getContext(), MedicationRecordFragment.class.getName(), getArguments());
                finishActivity();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The add page receives the logs currently loaded, the selected day and the family
                // id.
                bundle.putParcelableArrayList("medicineLogs", adapter.getData());
                bundle.putString("startDate", selectedDate);
                bundle.putLong("familyId", familyId);
                Navigator.openCommonPageWithBundle(getContext(), MedicineLogAddFragment.class.getName(), bundle);

            }
        });
        calendar = Calendar.getInstance(Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY).setOnDateClickListener(new CalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(@NonNull Date date) {
                LogUtil.i("onDateClick " + date.toGMTString());
                selectedDate = DateUtils.formatYmd(date.getTime());
                dateView.setText(selectedDate);
                loadLogs();
            }
        }).setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(@NonNull Date date) {
                // The base year and month are read from the field before a local Calendar of the
                // same name shadows it.
                int calendarYear = calendar.get(Calendar.YEAR);
                int calendarMonth = calendar.get(Calendar.MONTH);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                // Whole months from the base month to the shown month; for example, base year 2
                // month 10 and shown year 3 month 1 give (3-2)*12 + (1-10) = 3.
                monthOffset = (year - calendarYear) * 12 + (month - calendarMonth);
                markMedicineDays();
            }
        });
        // The grid for the base month is drawn before the first marks are applied.
        calendarView.update(calendar);
        selectedDate = DateUtils.formatYmd(Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
        dateView.setText(selectedDate);
        markMedicineDays();
        super.initData();

    }

    /**
     * Goes through each day cell of the displayed month, clears its click listener, and adds one
     * back only if the day falls inside some stored medicine's range, so only those days respond
     * to taps. Each cell is found by a tag made of the day_of_month_container string plus the
     * one-based index into the day list.
     */
    public void markMedicineDays() {
        List<Day> days = CalendarUtils.obtainDays(calendar, monthOffset);
        for (int i = 0; i < days.size(); i++) {
            Day day = days.get(i);
            int position = i + 1;
            ViewGroup viewGroup = (ViewGroup) calendarView.findViewWithTag(getContext().getString(R.string.day_of_month_container) + position);
            viewGroup.setOnClickListener(null);
            // Medicines are read from the local DAO; with none stored, every cell is left without
            // a click listener.
            List<MedicineInfo> medicineInfos = MedicineDao.getMedicines();
            if (medicineInfos != null && medicineInfos.size() > 0) {
                boolean isMarked = false;
                for (MedicineInfo info : medicineInfos) {
                    String startTime = info.getTimeStart();
                    String endTime = info.getTimeEnd();
                    Date startDate = DateUtils.parseDate(startTime);
                    Date endDate = DateUtils.parseDate(endTime);
                    // diff is the day count from the start date to the end date; the walk below
                    // covers both ends.
                    int diff = DateUtils.daysBetween(startDate, endDate);
                    Calendar infoCalendar = Calendar.getInstance();
                    infoCalendar.setTime(startDate);
                    int infoYear = infoCalendar.get(Calendar.YEAR);
                    int infoMonth = infoCalendar.get(Calendar.MONTH);
                    int infoDay = infoCalendar.get(Calendar.DAY_OF_MONTH);
                    // For a positive diff the loop checks diff+1 days, adding one day after the
                    // first; for example, diff 2 checks start, start+1 and start+2.
                    if (diff > 0) {
                        for (int j = 0; j < diff + 1; j++) {
                            if (j != 0)
                                infoCalendar.add(Calendar.DAY_OF_MONTH, 1);
                            int year1 = infoCalendar.get(Calendar.YEAR);
                            int month1 = infoCalendar.get(Calendar.MONTH);
                            int dayOfMonth = infoCalendar.get(Calendar.DAY_OF_MONTH);
                            // Year, month and day must all match the grid day; a match marks the
                            // cell and stops the walk through this medicine's days.
                            if (year1 == day.getYear() && month1 == day.getMonth() && dayOfMonth == day.getDay()) {
                                isMarked = true;
                                viewGroup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        calendarView.onClick(v);
                                    }
                                });
                                break;
                            }
                        }
                    } else if (infoYear == day.getYear() && infoMonth == day.getMonth() && infoDay == day.getDay()) {
                        isMarked = true;
                        viewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                calendarView.onClick(v);
                            }
                        });
                        // This break leaves the medicine loop directly, because no inner loop is
                        // open here.
                        break;
                    }
                    // The inner break only left the day walk; this ends the medicine loop as well
                    // once the cell is marked.
                    if (isMarked)
                        break;
                    LogUtil.i("" + diff + "");
                }
            }
        }
    }

    public void loadLogs() {
        // The loading state is shown before the presenter request, and the result returns through
        // onEvent.
        showLoading();
        presenter.loadMedicineLogList(selectedDate, familyId);
    }

    @Override
    public MedicinePresenter createPresenter() {
        return new MedicinePresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mediacation_log;
    }
}
