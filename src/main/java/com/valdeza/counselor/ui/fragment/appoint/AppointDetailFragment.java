/*
 * Shows read-only details of one appointment order, passed in as a parcelable under "item".
 * onCreate stores the item, initData looks up the ten text views and then calls the base initData,
 * and loadData copies the item's fields into those views, using AppointmentFormatter for the time
 * and status text. loadData needs both the item and the views, so it can only run after onCreate
 * has read a non-null item and initData has bound the views.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.AppointmentFormatter;

public class AppointDetailFragment extends BaseFragment {
    AppointOrderItem orderItem;
    TextView hospitalName, orderNumber, docName, deptName, time, patientName, phone, orderTime, statusName, money;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null if the caller passed no "item", and loadData dereferences it.
            orderItem = args.getParcelable("item");

        }
    }

    @Override
    public void loadData() {

        hospitalName.setText(orderItem.hospital);
        // The order id is numeric, so it is converted to a string to use the text form of setText.
        orderNumber.setText(String.valueOf(orderItem.orderid));
        docName.setText(orderItem.docName);
        deptName.setText(orderItem.getDeptName());
        time.setText(AppointmentFormatter.formatSubscribeTime(orderItem));
        patientName.setText(orderItem.subscribeName);
        phone.setText(orderItem.phone);
        orderTime.setText(orderItem.createTime);
        statusName.setText(AppointmentFormatter.getStatusText(orderItem.status));
        // The price is shown with a currency suffix added by string concatenation.
        money.setText(orderItem.price + "元");
    }

    @Override
    public void initData() {
        hospitalName = rootView.findViewById(R.id.tv_hospital_name);
        orderNumber = rootView.findViewById(R.id.tv_order_number);
        docName = rootView.findViewById(R.id.tv_doc_name);
        deptName = rootView.findViewById(R.id.tv_dept_name);
        time = rootView.findViewById(R.id.tv_time);
        patientName = rootView.findViewById(R.id.tv_patient_name);
        phone = rootView.findViewById(R.id.tv_phone);
        orderTime = rootView.findViewById(R.id.tv_order_time);
        statusName = rootView.findViewById(R.id.tv_status_name);
        money = rootView.findViewById(R.id.tv_money);
        // Called last so that any base-class work done here sees all views already bound.
        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_appoint_detail;
    }

    @Override
    public String getTitle() {
        return "预约详情";
    }
}
