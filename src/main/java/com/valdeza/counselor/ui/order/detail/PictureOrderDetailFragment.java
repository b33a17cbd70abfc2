package com.valdeza.counselor.ui.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.OrderList1Event;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.WorkEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.order.MyOrderNumberFragment;
import com.valdeza.counselor.ui.contact.PatientInfoFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.tencent.TIMConversationType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Detail screen for one picture consultation order. The order arrives as the "orderdetail"
 * parcelable and its status as the "statustype" string argument; the visible state and the two
 * action buttons are derived from that status.
 */
public class PictureOrderDetailFragment extends BaseFragment<OrderPresenter> implements View.OnClickListener {
    public Order1Detail orderDetail;
    /**
     * Parsed with Long.valueOf in loadData, so it must be a numeric string; a null or non-numeric
     * value throws there.
     */
    String statusType;// 0:待受理;1:已受理;2:问诊中;3:已完成;4:已取消

    TextView orderNumberLabelText;
    TextView completeTimeText;
    TextView completeTimeLabelText;
    TextView patientMessageButton;
    TextView myOrderNumberButton;
    TextView statusText;
    TextView patientNameText;
    TextView sexText;
    TextView ageText;
    TextView phoneText;
    TextView typeText;
    TextView priceText;
    TextView numText;
    TextView moneyText;
    TextView orderNumberText;
    TextView orderTimeText;
    TextView orderSourceText;
    TextView sendMsgButton;
    TextView addRecordButton;
    /**
     * Remaining milliseconds of whichever countdown last ticked, reset to 0 when that timer
     * finishes.
     */
    long countdownMillis;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_patient_message:
                long orderuserId = orderDetail.getClientUserObj().getUserId();
                Bundle patientinfo = new Bundle();
                patientinfo.putLong("userId", orderuserId);
                Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), patientinfo);
                break;
            case R.id.tv_my_order_number:
                Category myname = new Category();
                myname.setCateType(statusType);
                Bundle localBundle = new Bundle();
                localBundle.putParcelable("orderdetail", orderDetail);
                localBundle.putParcelable("category", myname);
                Navigator.openCommonPageWithBundle(getContext(), MyOrderNumberFragment.class.getName(), localBundle);
                break;
            case R.id.tv_send_msg:
                // Actions are chosen by the button's current label, so these literals must match
                // the texts set in loadData and onEvent exactly.
                if (sendMsgButton.getText().toString().equals("拒绝问诊"))
                    showConfirmDialog(orderDetail.servId, getString(R.string.confirm_cancel_doctor), 1, 3);
                else if (sendMsgButton.getText().toString().equals("私信"))
                    presenter.openImHelper(orderDetail.getClientUserObj().getUserId(), ISATApplication.getLoginUserId());
                break;
            case R.id.tv_add_record:
                if (addRecordButton.getText().toString().equals("同意")) {
                    // Accepting moves the order with opType 1 to step 2; refusing goes through the
                    // confirm dialog with step 3.
                    presenter.stepOrder(orderDetail.servId, 1, 2);
                } else if (addRecordButton.getText().toString().equals("启动问诊")) {
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    Bundle bundle= new Bundle();
                    intent.putExtra("identify", String.valueOf(orderDetail.getClientUserObj().getUserId()));
                    intent.putExtra("username", orderDetail.getClientUserObj().userName);
                    intent.putExtra("userId", String.valueOf(orderDetail.getClientUserObj().userId));
                    intent.putExtra("photo", orderDetail.getClientUserObj().photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 1003104L);
                    intent.putExtra("sysType", 1003104L);
                    bundle.putParcelable("orderdetail",orderDetail);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (addRecordButton.getText().toString().equals("继续问诊")) {
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    Bundle bundle= new Bundle();
                    intent.putExtra("identify", String.valueOf(orderDetail.getClientUserObj().getUserId()));
                    intent.putExtra("username", orderDetail.getClientUserObj().userName);
                    intent.putExtra("userId", String.valueOf(orderDetail.getClientUserObj().userId));
                    intent.putExtra("photo", orderDetail.getClientUserObj().photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 1003104L);
                    intent.putExtra("sysType", 1003104L);
                    bundle.putParcelable("orderdetail",orderDetail);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (addRecordButton.getText().toString().equals("查看评价")) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog that runs stepOrder only on the positive button. The dialog is shown
     * before its message and buttons are set, and both buttons dismiss it.
     */
    private void showConfirmDialog(final long servId, String string, final long opType, final int step) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(string, null);
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.stepOrder(servId, opType, step);
            }
        });
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderDetail stays null, and loadData then fills nothing.
        Bundle args = getArguments();
        if (args != null) {
            orderDetail = (Order1Detail) args.getParcelable("orderdetail");
            statusType = args.getString("statustype");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_picture_detail;
    }

    @Override
    public void initData() {

        statusText = rootView.findViewById(R.id.tv_status);
        orderNumberLabelText = rootView.findViewById(R.id.tv_order_number1);
        completeTimeText = rootView.findViewById(R.id.tv_complete_time);
        completeTimeLabelText = rootView.findViewById(R.id.tv_complete_time1);
        patientMessageButton = rootView.findViewById(R.id.tv_patient_message);
        myOrderNumberButton = rootView.findViewById(R.id.tv_my_order_number);
        patientNameText = rootView.findViewById(R.id.tv_patient_name);
        sexText = rootView.findViewById(R.id.tv_sex);
        ageText = rootView.findViewById(R.id.tv_age);
        typeText = rootView.findViewById(R.id.tv_type);
        priceText = rootView.findViewById(R.id.tv_price);
        numText = rootView.findViewById(R.id.tv_num);
        moneyText = rootView.findViewById(R.id.tv_money);
        orderNumberText = rootView.findViewById(R.id.tv_order_number);
        orderTimeText = rootView.findViewById(R.id.tv_order_time);
        orderSourceText = rootView.findViewById(R.id.tv_order_source);
        sendMsgButton = rootView.findViewById(R.id.tv_send_msg);
        addRecordButton = rootView.findViewById(R.id.tv_add_record);
        titleView = rootView.findViewById(R.id.tv_center_title);
        patientMessageButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        addRecordButton.setOnClickListener(this);
        myOrderNumberButton.setOnClickListener(this);
        // phoneText is looked up after the listeners are set, but still before super.initData,
        // which must stay last so that the views exist when it runs.
        phoneText = rootView.findViewById(R.id.tv_phone);
        super.initData();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    /**
     * Handles order list reloads; events from other presenters are ignored, so only this
     * fragment's own request updates the screen.
     */
    @Subscribe
    public void onEvent(OrderList1Event event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                if (event.orderList != null && event.orderList.size() > 0) {
                    // Only the first order in the list is inspected. Here the codes differ from
                    // statusType: 1 is shown as accepted, 2 as completed and 4 as cancelled.
                    if (event.orderList.get(0).getStatusType() == 4) {
                        completeTimeText.setVisibility(View.VISIBLE);
                        completeTimeLabelText.setVisibility(View.VISIBLE);
                        completeTimeLabelText.setText("取消时间");
                        // Times come from the fragment's orderDetail, not from the reloaded order,
                        // so they can be older than the status shown.
                        completeTimeText.setText(String.valueOf(orderDetail.cancelTime));
                        statusText.setText("已取消");
                        sendMsgButton.setVisibility(View.GONE);
                        addRecordButton.setVisibility(View.GONE);
                    } else if (event.orderList.get(0).getStatusType() == 1) {
                        statusText.setText("已受理");
                        sendMsgButton.setText("私信");
                        addRecordButton.setText("启动问诊");
                        completeTimeLabelText.setVisibility(View.VISIBLE);
                        // This local shadows the field. Example: a deadline of 12:30:00 against a
                        // server time of 12:00:00 gives 1,800,000 ms, which is 30 minutes counted
                        // down once per second.
                        long countdownMillis = TimeFormatUtils.parseTimeMillis(event.orderList.get(0).serverDeadline, "yyyy-MM-dd HH:mm:ss") - TimeFormatUtils.parseTimeMillis(event.orderList.get(0).serverTime, "yyyy-MM-dd HH:mm:ss");
                        // Zero or negative means the deadline has passed; no timer starts and the
                        // time text keeps its previous content.
                        if (countdownMillis > 0) {
                            new CountDownTimer(countdownMillis, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    PictureOrderDetailFragment.this.countdownMillis = millisUntilFinished;
                                    completeTimeText.setVisibility(View.VISIBLE);
                                    completeTimeText.setText("请在" + TimeFormatUtils.formatDurationChinese(millisUntilFinished) + "" + "内启动问诊");
                                }

                                @Override
                                public void onFinish() {
                                    PictureOrderDetailFragment.this.countdownMillis = 0;
                                }
                            }.start();
                        }

                    } else if (event.orderList.get(0).getStatusType() == 2) {
                        statusText.setText("已完成");
                        completeTimeLabelText.setText("完成时间");
                        completeTimeText.setText(String.valueOf(orderDetail.serverTime));
                        sendMsgButton.setText("私信");
                        addRecordButton.setBackground(getResources().getDrawable(R.drawable.btn_general_blue_border_selector));
                        addRecordButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        addRecordButton.setText("查看评价");

                    }
                }
                // Posted for every 1000 result, even an empty list.
                EventBus.getDefault().post(new OrderList1Event(1002));
                break;
            case 1001:
                showEvent(event, true);
                break;

            default:
                break;
        }
    }

    /**
     * After an order step (event types 3 to 5) the order is reloaded for the client user and the
     * work screen is told to refresh.
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 3:
            case 4:
            case 5:
                if (orderDetail != null && orderDetail.getClientUserObj() != null) {
                    // Requires reqId to be a numeric string; otherwise Long.valueOf throws.
                    presenter.loadServOrders(Long.valueOf(event.reqId), 2000104L, orderDetail.getClientUserObj().userId);
                }
                EventBus.getDefault().post(new WorkEvent(1002));
                break;
            default:
                break;
        }
    }

    /**
     * Counts down to serverDeadline using the server's clock rather than the device clock, so a
     * skewed phone time does not change the remaining time. The timer is not kept in a field, so
     * it is never cancelled and keeps ticking after the view is gone.
     */
    private void startConsultCountdown() {
        long countdownMillis = TimeFormatUtils.parseTimeMillis(orderDetail.serverDeadline, "yyyy-MM-dd HH:mm:ss") - TimeFormatUtils.parseTimeMillis(orderDetail.serverTime, "yyyy-MM-dd HH:mm:ss");
        if (countdownMillis > 0) {
            new CountDownTimer(countdownMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    PictureOrderDetailFragment.this.countdownMillis = millisUntilFinished;
                    completeTimeText.setVisibility(View.VISIBLE);
                    completeTimeText.setText("请在" + TimeFormatUtils.formatDurationChinese(millisUntilFinished) + "" + "内启动问诊");
                }

                @Override
                public void onFinish() {
                    PictureOrderDetailFragment.this.countdownMillis = 0;
                }
            }.start();
        }
    }

    /**
     * Same computation as startConsultCountdown, but the text shows the hours left until the order
     * ends on its own, and visibility is left as it is.
     */
    private void startAutoEndCountdown() {
        long countdownMillis = TimeFormatUtils.parseTimeMillis(orderDetail.serverDeadline, "yyyy-MM-dd HH:mm:ss") - TimeFormatUtils.parseTimeMillis(orderDetail.serverTime, "yyyy-MM-dd HH:mm:ss");
        if (countdownMillis > 0) {
            new CountDownTimer(countdownMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    PictureOrderDetailFragment.this.countdownMillis = millisUntilFinished;
                    completeTimeText.setText(TimeFormatUtils.formatDurationHours(millisUntilFinished) + "订单自动结束");
                }

                @Override
                public void onFinish() {
                    PictureOrderDetailFragment.this.countdownMillis = 0;
                }
            }.start();
        }
    }

    @Override
    public void loadData() {
        // Each status from 0 to 4 sets its label and buttons. Any other value changes only the
        // shared fields filled below.
        if (orderDetail != null) {
            titleView.setText(orderDetail.clientUserObj.userName + "的问诊");
            // statusType is parsed again in every branch. A null value throws
            // NumberFormatException.
            if (Long.valueOf(statusType).longValue() == 0) {
                statusText.setText("等待受理");
                sendMsgButton.setText("拒绝问诊");
                addRecordButton.setText("同意");
                completeTimeLabelText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);

            } else if (Long.valueOf(statusType).longValue() == 1) {
                statusText.setText("已受理");
                sendMsgButton.setText("私信");
                addRecordButton.setText("启动问诊");
                completeTimeLabelText.setVisibility(View.GONE);
                startConsultCountdown();

            } else if (Long.valueOf(statusType).longValue() == 2) {
                statusText.setText("问诊中");
                sendMsgButton.setText("私信");
                addRecordButton.setText("继续问诊");
                startAutoEndCountdown();

            } else if (Long.valueOf(statusType).longValue() == 3) {
                statusText.setText("已完成");
                completeTimeLabelText.setText("完成时间");
                completeTimeText.setText(String.valueOf(orderDetail.serverTime));
                sendMsgButton.setText("私信");
                addRecordButton.setBackground(getResources().getDrawable(R.drawable.btn_general_blue_border_selector));
                addRecordButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                addRecordButton.setText("查看评价");
            } else if (Long.valueOf(statusType).longValue() == 4) {
                completeTimeLabelText.setText("取消时间");
                completeTimeText.setText(String.valueOf(orderDetail.cancelTime));
                statusText.setText("已取消");
                sendMsgButton.setVisibility(View.GONE);
                addRecordButton.setVisibility(View.GONE);

            }
            orderNumberLabelText.setText(String.valueOf(orderDetail.getServId()));
            patientNameText.setText(String.valueOf(orderDetail.clientUserObj.userName));

            if (orderDetail.getClientUserObj().age != 0) {
                ageText.setText(String.valueOf(orderDetail.getClientUserObj().age));
            } else {
                ageText.setText("未知");
            }

            // String.valueOf never returns null; a null mobile becomes the text "null", which is
            // the case this check actually catches.
            if (String.valueOf(orderDetail.getClientUserObj().mobile) != null && !String.valueOf(orderDetail.getClientUserObj().mobile).equals("null")) {
                phoneText.setText(String.valueOf(orderDetail.getClientUserObj().mobile));
            } else {
                phoneText.setText("未知");
            }
            // This null check comes after getClientUserObj() has already been dereferenced above,
            // so it never prevents a crash there.
            if (orderDetail.getClientUserObj() != null) {
                // Gender 1 shows male, 0 shows female, and any other value shows unknown.
                if (orderDetail.getClientUserObj().gender == 1) {
                    sexText.setText("男");
                } else if (orderDetail.getClientUserObj().gender == 0) {
                    sexText.setText("女");
                } else {
                    sexText.setText("未知");
                }
            }

            typeText.setText(orderDetail.direction);
            priceText.setText(orderDetail.brief);
            moneyText.setText(getString(R.string.price_symbol, String.valueOf(orderDetail.payMoney)));
            numText.setText(getString(R.string.price_symbol, String.valueOf(orderDetail.payMoney) + "/" + String.valueOf(orderDetail.duration) + "分钟"));
            orderNumberText.setText(String.valueOf(orderDetail.getServId()));
            orderTimeText.setText(String.valueOf(orderDetail.payTime));
            orderSourceText.setText("微信");
        }
    }

    /**
     * Reply to opening a private chat: event type 1000 opens the group chat for event.groupId as
     * the current Hyphenate user.
     */
    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", orderDetail.getClientUserObj().userName);
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("sixin", 1);
                bundle.putInt("chatType", 2);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                showEvent(event, true);
                break;
            default:
                break;

        }
    }
}
