/*
 * A form for adding or editing the service plan of an order: the user picks a date in a
 * year-month-day picker and types the plan text. Committing checks both fields and sends them to
 * the presenter, and a successful ServiePlanEvent closes the screen. A planInfo argument switches
 * the form to edit mode: it sets the title, fills in the fields and passes its planId; without
 * one, planId 0 is sent.
 */
package com.valdeza.counselor.ui.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ServiePlanEvent;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServicePlanPresenter;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class ServicePlanFragment extends BaseFragment<ServicePlanPresenter> implements View.OnClickListener {

    RelativeLayout planDateLayout;

    TextView dateText;

    EditText contentEdit;

    long orderId;


    /**
     * Null when adding a plan; when editing, it is read from the arguments and decides the title,
     * the prefilled fields and the planId sent on commit.
     */
    ServicePlanInfo planInfo;


    @Override
    public ServicePlanPresenter createPresenter() {
        return new ServicePlanPresenter();
    }

    /**
     * Opens the picker on the date currently shown in the field, with only year, month and day
     * columns enabled.
     */
    public void showDatePicker(String dateString) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Today's date is formatted and parsed back, so the picked date is compared with
                // today as DateUtils formats it. An earlier date is rejected with a toast, and the
                // field keeps its old value.
                if (DateUtils.parseDate(DateUtils.formatDate(new Date().getTime())).compareTo(date) > 0) {
                    ToastUtil.show(getContext(), "不能选择小于当前的日期!");
                    return;
                }
                dateText.setText(DateUtils.formatDate(date.getTime()));
            }
        });
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("年", "月", "日", "", "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2);
        TimePickerView timePickerView = builder.build();
        Date date = DateUtils.parseDate(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    @Override
    public void onCommitClicked() {
        String date = dateText.getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(getContext(), R.string.please_chose_date);
            return;
        }
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.please_input_service_plan_content);
            return;
        }
        showLoading();
        // A planId of 0 is sent when there is no existing plan.
        presenter.addPlan(content, orderId, date, planInfo == null ? 0 : planInfo.planId);
    }

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }

    @Override
    public String getTitle() {
        if (planInfo != null) {
            return getString(R.string.edit_plan);
        }
        return getString(R.string.plan_add);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        showDatePicker(dateText.getText().toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getLong("orderId");
            planInfo = args.getParcelable("planInfo");
        }

    }

    @Subscribe
    public void onEvent(ServiePlanEvent event) {
        // Only results from this fragment's own presenter are handled, and each of them dismisses
        // the progress shown by onCommitClicked.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {

            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                // On success a toast is shown and the screen closes; on failure it stays open so
                // the user can try again.
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_plan_detail;
    }

    @Override
    public void loadData() {
        // Edit mode fills the form from the plan passed in; in add mode the fields start empty.
        if (planInfo != null) {
            dateText.setText(planInfo.getPlanTime());
            contentEdit.setText(planInfo.planDesp);
        }
    }

    @Override
    public void initData() {
        planDateLayout = (RelativeLayout) rootView.findViewById(R.id.re_date);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        planDateLayout.setOnClickListener(this);
        super.initData();
    }
}
