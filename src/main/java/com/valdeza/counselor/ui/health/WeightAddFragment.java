/*
 * Records a weight for the family member in the "familyId" argument, at a chosen hour and minute
 * of today. The time row opens an hour/minute picker that rejects times later than now. The weight
 * row opens RulerDialog, which writes the value back through onConfirm. Save combines today's date
 * with the chosen time, parses the weight text and calls the presenter. A WeightAddEvent brings
 * back the result, and on success a WeightDataEvent is posted and the page closes.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.WeightAddEvent;
import com.valdeza.counselor.event.WeightDataEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.WeightPresenter;
import com.valdeza.counselor.ui.widget.dialog.RulerDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeightAddFragment extends BaseFragment<WeightPresenter> implements View.OnClickListener,RulerDialog.OnRulerConfirmListener {

    /**
     * These views are found in initData, which also attaches this fragment as their click
     * listener.
     */
    LinearLayout timeLayout;
    TextView timeText;
    TextView weightText;
    LinearLayout weightLayout;
    TextView saveText;

    long familyId;

    @Override
    public void onConfirm(float value1, int value2) {
        // Only value1 is shown; this text is what save and the ruler both read back.
        weightText.setText(String.valueOf(value1));
    }

    /**
     * currTime is expected in DateUtils' time format; text that does not parse falls back to the
     * current time.
     */
    public void showTimePicker(String currTime) {

        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long nowTime = new Date().getTime();
                String nowDate = DateUtils.formatDate(nowTime);
                String selectTimeString = DateUtils.getTimeFormat().format(date);
                // The chosen hour and minute are put on today's date with ":00" seconds. At 14:30,
                // choosing 15:00 gives today 15:00:00, which is later than now and is rejected.
                long selectTime = DateUtils.parseDateTimeCalendar(nowDate + " " + selectTimeString + ":00").getTimeInMillis();

                //选择体重的时间不能大于当前时间
                boolean overTime = selectTime > nowTime;
                if (overTime) {
                    ToastUtil.show(getContext(),"不能选择大于当前的时间!");
                    return;
                }
                timeText.setText(selectTimeString);
            }
        });
        // Only the hour and minute columns (the fourth and fifth flags) are shown.
        builder.setType(new boolean[]{false,false,false,true, true, false});
        builder.setLabel("", "", "", "时", "分", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(),R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(),R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(),R.color.line));
        builder.setLineSpacingMultiplier(2.0F);

        TimePickerView pvCustomLunar = builder.build();
        Date date;
        try {
            date = DateUtils.getTimeFormat().parse(currTime);
        } catch (Exception e) {
            date = new Date();
            e.printStackTrace();
        }
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);
        pvCustomLunar.setDate(timeCalendar);
        pvCustomLunar.show();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_weight_add;
    }

    @Override
    public String getTitle() {
        return getString(R.string.person_input);
    }

    @Override
    public void onClick(View v) {
        if (v == timeLayout) {
            showTimePicker(timeText.getText().toString());
        } else if (v == weightLayout) {
            // Used when the text is not a number; the ruler takes the value times 1000, so "62.5"
            // becomes 62500 and the default matches 50.
            long weight = 50000;
            String value = weightText.getText().toString();
            try {
                weight = (long)(Float.valueOf(value) * 1000);
            } catch (Exception e) {
            }
            new RulerDialog(getContext(),weight,102,this).showAtBottom();
        } else if (v == saveText) {
            //保存
            String weightSelectValue = weightText.getText().toString();
            // Float.valueOf throws on empty or non-numeric text, which shows the empty-weight tip
            // instead of saving.
            float weight = 0;
            try{
                weight = Float.valueOf(weightSelectValue);
            }catch (Exception e){
                ToastUtil.show(getContext(),R.string.weight_empty_tip);
                return;
            }
            String formatDate = DateUtils.formatDate(new Date().getTime());
            // For example, a chosen time of "08:15" becomes today's date followed by " 08:15:00",
            // so every record falls on the current day.
            String recordTime = formatDate+ " " +timeText.getText().toString()+":00";
            presenter.addWeight(familyId,recordTime,weight);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            familyId = bundle.getLong("familyId");
        }
    }

    @Subscribe
    public void onEvent(WeightAddEvent event) {
        // 1001 shows the error; 1000 confirms and closes. Other types are ignored.
        switch (event.eventType) {
            case 1001:
                showEventError(event);
                break;
            case 1000:
                ToastUtil.show(getContext(),R.string.add_success);
                // Type 1002 tells weight data listeners to refresh.
                EventBus.getDefault().post(new WeightDataEvent(1002));
                finishActivity();
                break;
        }
    }

    @Override
    public void loadData() {
        // Starts the time field at the current time, which the picker then opens on.
        Date nowDate =  new Date();
        String formatTime = DateUtils.getTimeFormat().format(nowDate);
        timeText.setText(formatTime);
    }

    @Override
    public void initData() {
        timeLayout = (LinearLayout) rootView.findViewById(R.id.lin_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        weightText = (TextView) rootView.findViewById(R.id.tv_weight);
        weightLayout = (LinearLayout) rootView.findViewById(R.id.lin_weight);
        saveText = (TextView) rootView.findViewById(R.id.tv_save);
        timeLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        super.initData();
    }

    @Override
    public WeightPresenter createPresenter() {
        return new WeightPresenter();
    }
}
