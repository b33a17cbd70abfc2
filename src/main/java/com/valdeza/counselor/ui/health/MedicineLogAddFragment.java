/*
 * Records that a family member took a medicine at a chosen time of day. The medicine list comes
 * from MedicineCache, or, when the cache is empty, is loaded through MedicinePresenter and arrives
 * as a MedicineListEvent. On commit, the choice is checked against the medicine's daily count
 * using the logs passed in the arguments. The presenter then adds the log, stamped with startDate
 * from the arguments plus the chosen time. The reply arrives as a MedicineLogAddEvent; on success
 * a MedicineLogListEvent refresh carrying the new log is posted and the page closes.
 */
package com.valdeza.counselor.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.session.MedicineCache;
import com.valdeza.counselor.event.MedicineListEvent;
import com.valdeza.counselor.event.MedicineLogAddEvent;
import com.valdeza.counselor.event.MedicineLogListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.MedicinePresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class MedicineLogAddFragment extends BaseFragment<MedicinePresenter> implements View.OnClickListener {

    @ViewInject(R.id.item_name)
    UserInfoItem itemName;
    @ViewInject(R.id.item_start_date)
    UserInfoItem itemStartDate;
    @ViewInject(R.id.tv_log_commit)
    TextView commitButton;

    /**
     * Medicines offered in the choose dialog; the dialog's position indexes into this list to set
     * medicineInfo.
     */
    List<MedicineInfo> medicineInfos;
    /**
     * Medicine chosen in the dialog; while it is null, commit is refused.
     */
    MedicineInfo medicineInfo;
    /**
     * Date part of the log timestamp, taken from the "startDate" argument.
     */
    String startDate;
    /**
     * Existing logs from the arguments, used to count how many doses of the chosen medicine have
     * already been taken.
     */
    ArrayList<MedicineLog> medicineLogs;
    long familyId;

    /**
     * Shows an hour-minute picker; the chosen time goes straight into the start item without any
     * comparison with the current time.
     */
    public void showDatePicker(String time) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                itemStartDate.setValue(DateUtils.getTimeFormat().format(date));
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
            // If the current value cannot be parsed, the picker opens at the current time.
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

    /**
     * Checks run in order: a medicine is chosen, a time is chosen, then the daily limit is not yet
     * reached.
     */
    @Override
    public void onCommitClicked() {
        if (medicineInfo == null) {
            ToastUtil.show(getContext(), R.string.please_chose_medical);
            return;
        }

        if (TextUtils.isEmpty(itemStartDate.getValue())) {
            ToastUtil.show(getContext(), R.string.please_chose_medical_time);
            return;
        }
        long takenCount = ((MedicinePresenter) presenter).countTakenLogs(medicineLogs, medicineInfo);
        // The limit counts as reached when the taken count equals or exceeds numDay. For example,
        // numDay 3 with 3 logs already taken shows the tip with 3, while 2 taken lets the log be
        // added.
        if (medicineInfo.numDay <= takenCount) {
            ToastUtil.show(getContext(), getString(R.string.number_tip, String.valueOf(medicineInfo.numDay)));
            return;
        }

        showLoading();
        // The timestamp is startDate, a space, the chosen time and ":00".
        presenter.addMedicineLog(medicineInfo.mhisId, startDate + " " + itemStartDate.getValue() + ":00", 0);
    }

    @Override
    public String getTitle() {
        return getString(R.string.medicine_tonic);
    }

    /**
     * For the matching request code with RESULT_OK, the returned "content" text, or null when
     * there is no data, replaces the displayed name. medicineInfo, which commit checks, is left
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        String result = null;
        if (data != null) {
            result = data.getStringExtra("content");
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x7D1) {
                itemName.setValue(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                // A cached non-empty list opens the dialog at once; otherwise the list is
                // requested, and onEvent(MedicineListEvent) opens the dialog when it arrives.
                medicineInfos = MedicineCache.getMedicines();
                if (medicineInfos == null || medicineInfos.size() == 0) {
                    presenter.loadMedicineList(familyId);
                } else {
                    showMedicineDialog();
                }
                break;
            case R.id.item_start_date:
                showDatePicker(itemStartDate.getValue());
                break;
            case R.id.tv_log_commit:
                onCommitClicked();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            medicineLogs = args.getParcelableArrayList("medicineLogs");
            startDate = args.getString("startDate");
            familyId = args.getLong("familyId");
        }
    }

    /**
     * Ends the loading state begun in onCommitClicked, on both success and failure.
     */
    @Subscribe
    public void onEvent(MedicineLogAddEvent event) {
        dismissProgress();
        switch (event.eventType) {
            // success
            case 1000:
                ToastUtil.show(getContext(), R.string.add_medical_log_success);
                // notifyLogList reads medicineInfo and presenter.currentLog, so it runs before the
                // page is finished.
                notifyLogList();
                finishActivity();
                break;
            // failure
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        itemName.setOnClickListener(this);
        itemStartDate.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        super.initData();
    }

    /**
     * Posts a refresh (1002) carrying the presenter's current log with the chosen MedicineInfo
     * attached; if the presenter has no current log, the event carries null.
     */
    public void notifyLogList() {
        MedicineLogListEvent listEvent = new MedicineLogListEvent();
        // refresh
        listEvent.eventType = 1002;
        MedicineLog medicineLog = presenter.currentLog;
        if (medicineLog != null) {
            medicineLog.medicineObj = medicineInfo;
        }
        listEvent.medicineLog = medicineLog;
        EventBus.getDefault().post(listEvent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mediacation_log_add;
    }

    /**
     * The current name is passed along with the names. A selection sets medicineInfo only when its
     * position lies within medicineInfos, but it always updates the displayed name.
     */
    public void showMedicineDialog() {
        String[] names = presenter.getBarNames(medicineInfos);
        DictChooseDialog chooseDialog = new DictChooseDialog(getContext(), itemName.getValue(), names
                , new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                if (medicineInfos != null && medicineInfos.size() > position) {
                    medicineInfo = medicineInfos.get(position);
                }
                itemName.setValue(dict.dictName);
            }
        });
        chooseDialog.showAtBottom();
    }

    @Override
    public MedicinePresenter createPresenter() {
        return new MedicinePresenter();
    }

    /**
     * Reply to loadMedicineList. The loaded list replaces medicineInfos, and a null or empty list
     * shows a no-record toast instead of the dialog.
     */
    @Subscribe
    public void onEvent(MedicineListEvent event) {
        switch (event.eventType) {
            case 1000:
                medicineInfos = event.dataList;
                if (medicineInfos == null || medicineInfos.size() == 0) {
                    ToastUtil.show(getContext(), R.string.no_medical_record);
                } else {
                    showMedicineDialog();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
