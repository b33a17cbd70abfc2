/*
 * Shows the details of one consultation order and lets the counselor open a group chat with the
 * order's client. onCreate takes the OrderConsultDetail parcel from the fragment arguments,
 * initData binds every view and the add-record click, and loadData copies the order's fields into
 * those views, so loadData needs initData to have run first. A tap on add-record asks the
 * presenter to open an IM helper. A Group1Event of type 1000 from this same presenter then starts
 * Chat1Activity with the event's group id, and type 1001 goes to showEvent.
 */
package com.valdeza.counselor.ui.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Each instance creates its own OrderPresenter in createPresenter, and onEvent compares presenters
 * by identity, so several open detail pages ignore each other's results.
 */
public class ConsultDetailFragment extends BaseFragment<OrderPresenter> implements View.OnClickListener {
    /**
     * These stay null until initData binds them from rootView, and every later use assumes that
     * binding has happened.
     */
    TextView tvStatus, tvPublicPhone, tvRealName, tvAge, tvSex, tvPersonPhone, tvPersonName,
            tvRelation, tvConsultType,tvConsultTypeDetail, tvAppointmentTime, tvOnePrice, tvTotalPrice,
            tvNum, tvOrderNumber, tvAddRecord,tvOrderTime, tvOrderSource,tvRemark;
    /**
     * Read once in onCreate from the "orderdetail" argument; it stays null without arguments, and
     * then loadData fills nothing and onEvent starts no chat.
     */
    OrderConsultDetail consultDetail;

    @Override

    public void onClick(View v) {
        // Only the add-record view registers this listener, so the default branch is reached by no
        // view that initData binds.
        switch (v.getId()) {
            case R.id.tv_add_record:
                // consultDetail must be set here; the chat itself is started later in onEvent,
                // when a Group1Event of type 1000 arrives from this presenter.
                presenter.openImHelper(Long.valueOf(consultDetail.getUserId()), ISATApplication.getLoginUserId());
                break;
            default:
                break;
        }
    }

        @Override
        public void onCreate (@Nullable Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.getString("statustype");
                // The parcel is the order that the list page put under "orderdetail" when a row
                // was tapped.
                consultDetail = bundle.getParcelable("orderdetail");
            }
        }


        @Subscribe
        public void onEvent (Group1Event group1Event){
            // Events from other fragments' presenters share the same event type, so this identity
            // check keeps this page from reacting to them.
            if (group1Event.presenter != presenter) {
                return;
            }
            switch (group1Event.eventType) {
                case 1000:
                    if (consultDetail != null) {
                        Intent intent = new Intent(getActivity(), Chat1Activity.class);
                        Bundle bundle = new Bundle();
                        // The chat title comes from the order type: 2000106 uses the other info's
                        // name, 2000109 the contact's name, and any other type leaves "username"
                        // unset.
                        if(consultDetail.getOrderType()==2000106 && consultDetail.getOtherInfo()!=null) {
                            bundle.putString("username", consultDetail.getOtherInfo().getName());
                        }else if(consultDetail.getOrderType()==2000109 && consultDetail.getOtherInfo()!=null
                                && consultDetail.getOtherInfo().getContactsInfo()!=null){
                            bundle.putString("username", consultDetail.getOtherInfo().getContactsInfo().getContactsName());
                        }
                        // The chat target is the group id carried by the event, not the client's
                        // user id.
                        bundle.putString("userId", String.valueOf(group1Event.groupId));
                        bundle.putInt("sixin", 1);
                        bundle.putInt("chatType", 2);
                        bundle.putString("chat_group", String.valueOf(2));
                        // The current Hyphenate login user is passed as the chat's own identity.
                        bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case 1001:
                    // Type 1001 is handed to the base class's showEvent.
                    showEvent(group1Event, true);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void loadData () {
            // 设置基本信息
            if (consultDetail!=null&&consultDetail.getOtherInfo()!=null) {
                tvPublicPhone.setText(consultDetail.getOtherInfo().getMobile());
                tvRealName.setText(consultDetail.getOtherInfo().getName());
                tvAge.setText(String.valueOf(consultDetail.getOtherInfo().getAge()));
                // Gender 1 shows "男" (male), 0 shows "女" (female), and any other value shows "未知"
                // (unknown).
                if (consultDetail.getOtherInfo().getGender() == 1) {
                    tvSex.setText("男");
                }else if (consultDetail.getOtherInfo().getGender() == 0) {
                    tvSex.setText("女");
                }else{
                    tvSex.setText("未知");
                }
                tvPersonPhone.setText(consultDetail.getOtherInfo().getEmMobile());
                tvPersonName.setText(consultDetail.getOtherInfo().getEmName());
                tvRelation.setText(consultDetail.getOtherInfo().getEmRelation());
                tvConsultType.setText(consultDetail.getAskWayName());
                tvAppointmentTime.setText(consultDetail.getAppointTime());
                tvNum.setText(String.valueOf(consultDetail.getOtherInfo().getChatNum()));
                // The number is inserted into the price_symbol format string; for example, an
                // hourly price of 200 becomes the text "200" inside that format.
                tvOnePrice.setText(getString(R.string.price_symbol, String.valueOf(consultDetail.getOtherInfo().getHourPrice())));
                tvTotalPrice.setText(getString(R.string.price_symbol, String.valueOf(consultDetail.getMoneyPay())));
                tvOrderNumber.setText(consultDetail.getOrderId());
                tvOrderTime.setText(String.valueOf(consultDetail.getTimeCreate()));
                // This source label is fixed text and does not come from the order.
                tvOrderSource.setText("公众号心理网");
            // Status 1 shows "待服务" (awaiting service), 30 shows "已服务" (served), and 33 shows "已完成"
            // (completed); any other status leaves tvStatus unchanged.
            if(Long.valueOf(consultDetail.getOrderStatus())==1){
                tvStatus.setText("待服务");
            }else if(Long.valueOf(consultDetail.getOrderStatus())==30){
                tvStatus.setText("已服务");
            }else if(Long.valueOf(consultDetail.getOrderStatus())==33){
                tvStatus.setText("已完成");

            }

                tvRemark.setText(consultDetail.getOtherInfo().getBrief());
                // Concatenating with an empty string turns the direction into text, so a null
                // direction shows as the word null.
                tvConsultTypeDetail.setText(consultDetail.getOtherInfo().getDirection()+"");
            }

            // The base loadData runs only after every view has been filled.
            super.loadData();
        }

        @Override
        public void initData () {
            tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            tvPublicPhone = (TextView) rootView.findViewById(R.id.tv_public_phone);
            tvRealName = (TextView) rootView.findViewById(R.id.tv_real_name);
            tvAge = (TextView) rootView.findViewById(R.id.tv_age);
            tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
            tvPersonPhone = (TextView) rootView.findViewById(R.id.tv_person_phone);
            tvPersonName = (TextView) rootView.findViewById(R.id.tv_person_name);
            tvRelation = (TextView) rootView.findViewById(R.id.tv_relation);
            tvConsultType = (TextView) rootView.findViewById(R.id.tv_consult_type);
            tvAppointmentTime = (TextView) rootView.findViewById(R.id.tv_appointment_time);
            tvOnePrice = (TextView) rootView.findViewById(R.id.tv_one_price);
            tvTotalPrice = (TextView) rootView.findViewById(R.id.tv_total_price);
            tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            tvOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
            tvOrderTime = (TextView) rootView.findViewById(R.id.tv_order_time);
            tvOrderSource = (TextView) rootView.findViewById(R.id.tv_order_source);
            tvAddRecord=(TextView)rootView.findViewById(R.id.tv_add_record);
            // This is the only view here that gets a click listener.
            tvAddRecord.setOnClickListener(this);
            tvRemark=(TextView)rootView.findViewById(R.id.tv_remark);
            // The view with id tv_consult_type1 holds the consultation direction, not the ask-way
            // name shown in tvConsultType.
            tvConsultTypeDetail=(TextView)rootView.findViewById(R.id.tv_consult_type1);

            super.initData();
        }

        @Nullable
        @Override
        public String getTitle () {
            // The fixed page title means "order details".
            return "订单详情";
        }


        @Override
        public OrderPresenter createPresenter () {
            // A new presenter per fragment is what makes the identity check in onEvent tell pages
            // apart.
            return new OrderPresenter();
        }

        @Override
        public int getLayoutId2 () {
            // This layout must contain every id that initData looks up.
            return R.layout.fragment_picture_consult_detail;
        }
    }
