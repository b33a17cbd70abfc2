/*
 * Collects one sport record from the user and submits it through SportPresenter. The type row
 * opens a DictChooseDialog, and the choice sets sportValue and the icon. The date and time rows
 * open wheel pickers that refuse moments later than now. The save button parses the two number
 * fields and calls presenter.addSport. The result comes back on the EventBus as a SportAddEvent;
 * on success the returned record is posted again as a SportListEvent of type 1, so the list page
 * can insert it, and this page's activity is finished.
 */
package com.valdeza.counselor.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SportAddEvent;
import com.valdeza.counselor.event.SportListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SportPresenter;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.lib.util.ToastUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportAddFragment extends BaseFragment<SportPresenter>
        implements View.OnClickListener, DictChooseDialog.DictSelectListener {

    ImageView ivSportType;
    LinearLayout layoutType;
    TextView tvType;
    EditText etSec;
    EditText etLength;


    LinearLayout layoutDate;
    TextView tvDate;

    LinearLayout layoutTime;
    TextView tvTime;

    TextView tvSave;

    /**
     * Sent when the user saves without opening the type dialog; onDictSelected overwrites it with
     * the entry of R.array.sportValue at the chosen index.
     */
    int sportValue = 3001101;
    /**
     * Read from the "familyId" argument in onCreate; it stays 0 when no arguments were supplied,
     * because Bundle.getLong returns 0 for a missing key.
     */
    long familyId;

    @Override
    public String getTitle() {
        return getString(R.string.sport_add);
    }

    @Override
    public void onClick(View v) {
        // All four views registered in initData send their clicks here, and the view id tells them
        // apart.
        switch (v.getId()) {
            case R.id.lin_type:
                // The current type label is passed so the dialog can start from it; the choice
                // comes back through onDictSelected on this fragment.
                DictChooseDialog dialog = new DictChooseDialog(getContext(),
                        tvType.getText().toString(), R.array.sportType, this);
                dialog.showAtBottom();
                break;
            case R.id.lin_date:
                // Passing the shown date makes the picker open on that date.
                showDatePicker(tvDate.getText().toString());
                break;
            case R.id.lin_time:
                showTimePicker(tvTime.getText().toString());
                break;
            case R.id.tv_save: {
                String strSec = etSec.getText().toString();
                int sec = 0;
                try {
                    // An empty or non-numeric field throws NumberFormatException here, so the tip
                    // is shown and nothing is submitted.
                    sec = Integer.valueOf(strSec);
                } catch (Exception e) {
                    ToastUtil.show(getContext(), R.string.sport_sec_empty_tip);
                    return;
                }
                String strDistance = etLength.getText().toString();
                float distance = 0;
                try {
                    // The same guard applies to distance; Float.valueOf also accepts decimals such
                    // as 3.5.
                    distance = Float.valueOf(strDistance);
                } catch (Exception e) {
                    ToastUtil.show(getContext(), R.string.sport_length_empty_tip);
                    return;
                }
                // Joins the shown date and time and appends ":00" as seconds, because the time
                // label carries none.
                String time = tvDate.getText().toString() + " " + tvTime.getText().toString() + ":00";

                // The first number is multiplied by 60 and the second is scaled by 1000 and
                // rounded, so inputs 45 and 3.2567 are sent as 2700 and 3257. The date label is
                // also sent on its own, next to the combined string.
                presenter.addSport(familyId, sportValue, sec * 60, Math.round(distance * 1000), tvDate.getText().toString(), time);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getLong("familyId");
        }
    }

    @Subscribe
    public void onEvent(SportAddEvent event) {
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.add_success);
                SportListEvent event1 = new SportListEvent(1);
                // The record carried by the event goes to the list, so the list can insert it
                // locally instead of reloading.
                event1.sport = event.sportObj;
                EventBus.getDefault().post(event1);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Both labels start at the current moment. They use the same DateUtils formats that the
        // pickers and the save step later parse them with.
        tvDate.setText(DateUtils.formatDate(new Date().getTime()));
        Date serverDate = new Date();
        DateFormat timeFormat = DateUtils.getTimeFormat();
        String serverTime = timeFormat.format(serverDate);
        tvTime.setText(serverTime);
    }

    @Override
    public void initData() {
        // These lookups must run before loadData, which writes tvDate and tvTime.
        ivSportType = rootView.findViewById(R.id.iv_sport_type);
        layoutType = rootView.findViewById(R.id.lin_type);
        tvType = rootView.findViewById(R.id.tv_type);
        etSec = rootView.findViewById(R.id.et_sec);
        etLength = rootView.findViewById(R.id.et_length);
        layoutDate = rootView.findViewById(R.id.lin_date);
        tvDate = rootView.findViewById(R.id.tv_date);
        layoutTime = rootView.findViewById(R.id.lin_time);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvSave = rootView.findViewById(R.id.tv_save);

        layoutType.setOnClickListener(this);
        layoutDate.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sport_add;
    }

    @Override
    public SportPresenter createPresenter() {
        return new SportPresenter();
    }

    @Override
    public void onDictSelected(Dict dict, int index) {
        tvType.setText(dict.dictName);
        // R.array.sportValue and sportIcons are read at the dialog's index into R.array.sportType,
        // so all three must list the types in the same order.
        sportValue = getResources().getIntArray(R.array.sportValue)[index];
        ivSportType.setImageResource(sportIcons[index]);
    }

    public void showDatePicker(String currentDate) {
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Today is passed through formatDate and parseDate so it has the same form as the
                // tvDate label. A picked date after it is refused with a toast, and the label is
                // left unchanged.
                Date currentDate = DateUtils.parseDate(DateUtils.formatDate(new Date().getTime()));
                if (currentDate.compareTo(date) < 0) {
                    ToastUtil.show(getContext(), "不能选择大于当前的日期!");
                } else {
                    tvDate.setText(DateUtils.formatDate(date.getTime()));
                }
            }
        });

        // The flags follow the library's column order of year, month, day, hour, minute and
        // second, so only the date wheels appear.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setLabel("年", "月", "日", "", "", "");
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        pickerBuilder.setLineSpacingMultiplier(2f);

        TimePickerView pvTime = pickerBuilder.build();

        // Opens the wheels on the date currently shown in the label.
        Date date = DateUtils.parseDate(currentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);

        pvTime.show();
    }

    public void showTimePicker(String currentTime) {
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long now = (new Date()).getTime();
                String time = DateUtils.getTimeFormat().format(date);
                // The picked hour and minute are checked against the date currently in tvDate. So
                // a time that is still ahead is refused for today but accepted for any earlier
                // date.
                String fullTime = tvDate.getText().toString() + " " + time + ":00";
                long selectedTime = DateUtils.parseDateTimeCalendar(fullTime).getTimeInMillis();
                if (selectedTime > now) {
                    ToastUtil.show(getContext(), "不能选择大于当前的时间!");
                    return;
                }
                tvTime.setText(time);
            }
        });

        // Only the hour and minute wheels are shown.
        pickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        pickerBuilder.setLabel("", "", "", "时", "分", "");
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        pickerBuilder.setLineSpacingMultiplier(2f);

        TimePickerView pvTime = pickerBuilder.build();
        Date date;
        try {
            DateFormat formatter = DateUtils.getTimeFormat();
            // If the label cannot be parsed, the picker falls back to the current moment.
            date = formatter.parse(currentTime);
        } catch (Exception e) {
            date = new Date();
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);

        pvTime.show();
    }

    /**
     * Icons are listed in R.array.sportType order; onDictSelected reads one by the selected index.
     */
    public static final int[] sportIcons = {
            R.drawable.ic_sport_run,
            R.drawable.ic_sport_swim,
            R.drawable.ic_sport_foot,
            R.drawable.ic_sport_ride
    };
}
