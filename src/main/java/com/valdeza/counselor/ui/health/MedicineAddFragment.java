/*
 * Builds a medication reminder from a form and saves it through MedicinePresenter.saveMedicine for
 * the family member passed as "familyId". The remind-early choice comes from a DictChooseDialog,
 * whose position selects a number of seconds from R.array.notifyTime into clockSec. When the
 * presenter posts MedicineAddEvent 1000, the page asks the medication list to reload and schedules
 * one alarm per dose time of the first day from presenter.currentMedicine. It then closes, while
 * 1001 shows the error and keeps the form open.
 */
package com.valdeza.counselor.ui.health;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MedicineAddEvent;
import com.valdeza.counselor.event.MedicineListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.model.receiver.AlarmReceiver;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MedicinePresenter;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.ParcelUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Adds a medicine to a family member's medication reminders: name, first and last day, pills per
 * dose, doses per day (one to five, at the presenter's fixed clock times) and how early to remind.
 */
public class MedicineAddFragment extends BaseFragment<MedicinePresenter> implements View.OnClickListener, DictChooseDialog.DictSelectListener {

    EditText nameEdit;
    EditText startEdit;
    EditText endEdit;
    EditText countEdit;
    EditText numEdit;
    TextView notifyText;
    TextView saveButton;

    /**
     * Stays 0 when the fragment has no arguments, and is sent to saveMedicine as it is.
     */
    long familyId;
    /**
     * Seconds to remind before each dose time; it is 0 until the user picks an entry, so the first
     * label is the presenter's label for 0.
     */
    long clockSec;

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
        return R.layout.fragment_medicine_add;
    }

    @Override
    public String getTitle() {
        return getString(R.string.medical_notify);
    }

    @Override
    public void initData() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        startEdit = (EditText) rootView.findViewById(R.id.et_start);
        endEdit = (EditText) rootView.findViewById(R.id.et_end);
        countEdit = (EditText) rootView.findViewById(R.id.et_count);
        numEdit = (EditText) rootView.findViewById(R.id.et_num);
        notifyText = (TextView) rootView.findViewById(R.id.tv_notify);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save);
        String today = DateUtils.formatDate(new Date().getTime());
        startEdit.setText(today);
        endEdit.setText(today);
        countEdit.setText("1");
        numEdit.setText("1");
        notifyText.setText(presenter.getNotifyLabel(clockSec));
        notifyText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (v == notifyText) {
            new DictChooseDialog(getContext(), getString(R.string.medical_notify), R.array.notityStrArray, this).showAtBottom();
        } else if (v == saveButton) {
            onCommitClicked();
        }
    }

    @Override
    public void onDictSelected(Dict dict, int position) {
        // The dialog lists R.array.notityStrArray, but the seconds are read from
        // R.array.notifyTime at the same position, so the two arrays must keep the same order and
        // length or this throws ArrayIndexOutOfBoundsException.
        clockSec = getResources().getIntArray(R.array.notifyTime)[position];
        notifyText.setText(dict.dictName);
    }

    @Override
    public void onCommitClicked() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), R.string.please_chose_medical);
            return;
        }
        // Pills per dose are not clamped here, so 0 or a negative number typed by the user goes to
        // the presenter unchanged.
        long count = parse(countEdit);
        // Doses per day are clamped to 1..5, because num - 1 indexes the presenter's clock-time
        // sets: "8" becomes 5, "0" becomes 1 and "abc" parses to 1.
        long num = Math.max(1, Math.min(5, parse(numEdit)));
        showLoading();
        // The start and end dates go as the typed text, and the clock times are the set for num
        // doses, index num - 1 in 0..4.
        presenter.saveMedicine(familyId, 0, name, startEdit.getText().toString(), endEdit.getText().toString(),
                0, count, num, clockSec, presenter.getClockTimes((int) num - 1));
    }

    /**
     * Returns 1 for empty, non-numeric or out-of-range text, since Long.parseLong throws
     * NumberFormatException in all three cases.
     */
    private long parse(EditText edit) {
        try {
            return Long.parseLong(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Subscribe
    public void onEvent(MedicineAddEvent event) {
        switch (event.eventType) {
            case 1000:
                dismissProgress();
                // the medication list reloads on 1002
                EventBus.getDefault().post(new MedicineListEvent(1002));
                // Alarms are built from the presenter's currentMedicine, not from the form fields,
                // so they follow what the presenter holds after the save.
                setAlarms(presenter.currentMedicine);
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /** One reminder per dose time of the first day, clockSec seconds early; AlarmReceiver checks the minute. */
    private void setAlarms(MedicineInfo medicine) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // The dose times are looked up again from the saved numDay, so there is one alarm for each
        // time that was sent to saveMedicine.
        List<String> times = presenter.getClockTimes((int) medicine.numDay - 1);
        for (int i = 0; i < times.size(); i++) {
            // The start date and the dose time are joined into a date-time, and clockSec is
            // subtracted in milliseconds: a dose at 08:00 with clockSec 600 gives an alarm at
            // 07:50 of the start day. A time already past fires at once, as AlarmManager does for
            // past trigger times.
            long at = DateUtils.parseDateTimeCalendar(medicine.getTimeStart() + " " + times.get(i) + ":00").getTimeInMillis()
                    - medicine.clockSec * 1000;
            Intent intent = new Intent(getContext(), AlarmReceiver.class);
            // The receiver gets the trigger time as text, the marshalled medicine and the dose
            // index.
            intent.putExtra("clockDate", DateUtils.formatDateTime(new Date(at)));
            intent.putExtra("medicineInfo", ParcelUtils.marshall(medicine));
            intent.putExtra("index", i);
            // Each request code is the current millisecond count cast to int plus i, so the doses
            // in one loop never share a PendingIntent, and FLAG_UPDATE_CURRENT cannot overwrite a
            // sibling alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(getContext(), (int) System.currentTimeMillis() + i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    @Override
    public MedicinePresenter createPresenter() {
        return new MedicinePresenter();
    }
}
