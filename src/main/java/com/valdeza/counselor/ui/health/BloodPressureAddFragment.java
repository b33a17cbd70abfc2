/*
 * Lets the user enter one blood pressure reading for a family member and save it. Tapping one of
 * the three value rows opens a RulerDialog. Its onConfirm callback writes the rounded value back
 * into the matching TextView. The time row opens an hour-minute picker that refuses times later
 * than now. Saving reads the three TextViews back, checks them, shows a loading state and asks
 * BloodPressurePresenter to add the record. The reply comes back as a BloodPreAddEvent, and on
 * success a BloodPreEvent refresh request is posted before the page closes, so the TextViews are
 * the form's only state between the dialogs and the save.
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
import com.valdeza.counselor.event.BloodPreAddEvent;
import com.valdeza.counselor.event.BloodPreEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BloodPressurePresenter;
import com.valdeza.counselor.ui.widget.dialog.RulerDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BloodPressureAddFragment extends BaseFragment<BloodPressurePresenter> implements View.OnClickListener, RulerDialog.OnRulerConfirmListener {

    LinearLayout timeLayout;
    TextView timeText;
    TextView highText;
    TextView lowText;
    TextView pulseText;
    TextView saveButton;
    LinearLayout highLayout;
    LinearLayout lowLayout;
    LinearLayout pulseLayout;

    /**
     * Family member the reading belongs to; read from the "familyId" argument in onCreate and left
     * at 0 when there are no arguments.
     */
    long familyId;

    /**
     * Called by the RulerDialog opened in onClick, which hands back the type it was given, so the
     * type picks the field to fill. Math.round turns a ruler value such as 119.6f into 120, so
     * these TextViews only ever receive whole numbers that onClick can parse with Integer.valueOf.
     */
    @Override
    public void onConfirm(float value, int rulerType) {
        // 200: high pressure, 201: low pressure, 202: pulse
        if (rulerType == 200) {
            highText.setText(String.valueOf(Math.round(value)));
        } else if (rulerType == 201) {
            lowText.setText(String.valueOf(Math.round(value)));
        } else if (rulerType == 202) {
            pulseText.setText(String.valueOf(Math.round(value)));
        }
    }

    /**
     * Opens an hour-minute picker preset to the time parsed from the given text with
     * DateUtils.getTimeFormat().
     */
    public void showTimePicker(String time) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //今天 获取当前时间
                long dates = new Date().getTime();
                String currentDate = DateUtils.formatDate(dates);
                String selectDates = DateUtils.getTimeFormat().format(date);
                // The picked hour and minute are joined to today's date plus ":00" seconds and
                // compared with now. For example, at 14:30 picking 15:00 gives today 15:00:00,
                // which is later, so a toast is shown and the time text keeps its old value.
                long selectDate = DateUtils.parseDateTimeCalendar(currentDate+" "+selectDates+":00").getTimeInMillis();
                if (selectDate>dates){
                    ToastUtil.show(getContext(), "不能选择大于当前的时间!");
                }else {
                    timeText.setText(DateUtils.getTimeFormat().format(date));
                }
            }
        });

        // only the hour and minute columns are shown
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        builder.setType(type);
        builder.setLabel("", "", "", "时", "分", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2);
        TimePickerView pickerView = builder.build();
        Date date;
        try {
            // If the given text cannot be parsed, the picker opens at the current time instead.
            date = DateUtils.getTimeFormat().parse(time);
        } catch (Exception e) {
            date = new Date();
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        pickerView.setDate(c);
        pickerView.show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.person_input);
    }

    /**
     * Dispatches on the clicked view; any view other than the time row and the save button falls
     * through to the ruler branch.
     */
    @Override
    public void onClick(View v) {
        if (v == timeLayout) {
            showTimePicker(timeText.getText().toString());
        } else if (v == saveButton) {
            // Each value is checked for emptiness before Integer.valueOf, in the order high, low,
            // pulse, so only the first missing value is reported.
            String highStr = highText.getText().toString();
            if (TextUtils.isEmpty(highStr)) {
                ToastUtil.show(getContext(), R.string.perHigh_empty_tip);
                return;
            }
            int high = Integer.valueOf(highStr);
            String lowStr = lowText.getText().toString();
            if (TextUtils.isEmpty(lowStr)) {
                ToastUtil.show(getContext(), R.string.perLow_empty_tip);
                return;
            }
            int low = Integer.valueOf(lowStr);
            // Equal values pass; only a low value strictly above the high one, such as 90 over 80,
            // is rejected.
            if (low > high) {
                ToastUtil.show(getContext(), R.string.pre_low_high_error_tip);
                return;
            }
            String pulseStr = pulseText.getText().toString();
            if (TextUtils.isEmpty(pulseStr)) {
                ToastUtil.show(getContext(), R.string.perPulse_empty_tip);
                return;
            }
            int pulse = Integer.valueOf(pulseStr);
            // The loading state started here is ended by dismissProgress in onEvent, on both
            // success and failure.
            showLoading();
            // The record is stamped with today's date, the chosen time and ":00" seconds, so a
            // saved reading always falls on the current day.
            String timeStamp = DateUtils.formatDate(new Date().getTime()) + " " + timeText.getText().toString() + ":00";
            presenter.addBloodPressure(familyId, high, low, pulse, timeStamp);
        } else {
            // The defaults cover the high row. Each row then sets its own ruler type, current text
            // and fallback start value: 110 for high, 80 for the others.
            int type = 200;
            String value = highText.getText().toString();
            long defValue = 80;
            if (v == highLayout) {
                defValue = 110;
                type = 200;
            } else if (v == lowLayout) {
                type = 201;
                value = lowText.getText().toString();
                defValue = 80;
            } else if (v == pulseLayout) {
                type = 202;
                value = pulseText.getText().toString();
                defValue = 80;
            }
            // A number already in the row becomes the ruler's start value. An empty row makes
            // Integer.valueOf throw, so, for example, an empty low row opens the ruler at 80.
            try {
                defValue = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RulerDialog rulerDialog = new RulerDialog(getContext(), defValue, type, this);
            rulerDialog.showAtBottom();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
        }
    }

    /**
     * Handles the presenter's reply to addBloodPressure.
     */
    @Subscribe
    public void onEvent(BloodPreAddEvent event) {
        dismissProgress();
        switch (event.eventType) {
            // success
            case 1000:
                // ask the blood pressure page to refresh
                BloodPreEvent refreshEvent = new BloodPreEvent(1002);
                // BloodPressureFragment reloads when it receives eventType 1002, so its summary
                // shows the new reading after this page closes.
                EventBus.getDefault().post(refreshEvent);
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            // failure
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_blood_pressure_add;
    }

    /**
     * Prefills the time with the current hour and minute, so saving without opening the picker
     * records the reading at now.
     */
    @Override
    public void loadData() {
        String currentTime = DateUtils.getTimeFormat().format(new Date());
        timeText.setText(currentTime);
    }

    /**
     * Looks up the form views and registers this fragment as their click listener; until this runs
     * the view fields are null, and onClick, onConfirm and loadData all use them.
     */
    @Override
    public void initData() {
        timeLayout = (LinearLayout) rootView.findViewById(R.id.lin_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        highText = (TextView) rootView.findViewById(R.id.tv_pre_high);
        lowText = (TextView) rootView.findViewById(R.id.tv_pre_low);
        pulseText = (TextView) rootView.findViewById(R.id.tv_pre_pulse);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save);
        highLayout = (LinearLayout) rootView.findViewById(R.id.lin_pre_high);
        lowLayout = (LinearLayout) rootView.findViewById(R.id.lin_pre_low);
        pulseLayout = (LinearLayout) rootView.findViewById(R.id.lin_pre_pulse);
        highLayout.setOnClickListener(this);
        lowLayout.setOnClickListener(this);
        pulseLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        super.initData();
    }

    @Override
    public BloodPressurePresenter createPresenter() {
        return new BloodPressurePresenter();
    }
}
