/*
 * Shows the details of a form-based consultation order that carries photos, and lets the counselor
 * open a group chat with the client. onCreate reads the OrderConsultDetail parcel from the
 * arguments, and initData binds the views. loadData then fills a vertical list with the form
 * entries and a horizontal strip with the photos from all entries, plus the contact, diagnosis,
 * type and payment fields. The chat follows the same add-record, presenter, Group1Event and
 * Chat1Activity path as the plain consultation detail page, with events from other presenters
 * ignored.
 */
package com.valdeza.counselor.ui.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.ImageAdapter;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.model.entity.order.OrderFromDataInfo;
import com.valdeza.counselor.ui.activity.DispatchImageActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PictureQuestonAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Events are filtered by presenter identity, so only this fragment's own OrderPresenter drives its
 * chat and error handling.
 */
public class PictureConsultDetailFragment extends BaseFragment<OrderPresenter> implements View.OnClickListener{

    /**
     * recyclerView lists the form entries, and imageRecyclerView shows the photos gathered from
     * all of them.
     */
    RecyclerView recyclerView,imageRecyclerView;

    TextView tvInquiryPerson,tvContactPhone,tvMakesureInquiry,tvGotoHospital,tvConsultType,tvOrderNumber,tvOrderTime,tvPayforMoney,tvAddRecord;

    /**
     * This is null when there are no arguments or the "orderdetail" key is missing, and then
     * loadData leaves every view empty.
     */
    OrderConsultDetail consultDetail;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_record:
                // The order must be present here, because its user id is read without a null
                // check.
                presenter.openImHelper(Long.valueOf(consultDetail.getUserId()), ISATApplication.getLoginUserId());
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
            bundle.getString("statustype");
            // The order parcel comes from the list page's row tap.
            consultDetail = bundle.getParcelable("orderdetail");
        }


    }


    @Subscribe
    public void onEvent(Group1Event group1Event) {
        // The identity check drops Group1Events that were posted for other fragments' presenters.
        if (group1Event.presenter != presenter) {
            return;
        }
        switch (group1Event.eventType) {
            case 1000:
                if (consultDetail != null) {
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    Bundle bundle = new Bundle();
                    if(consultDetail.getOrderType()==2000106&&consultDetail.getOtherInfo()!=null) {
                        bundle.putString("username", consultDetail.getOtherInfo().getName());
                    }else if(consultDetail.getOrderType()==2000109&&consultDetail.getOtherInfo()!=null&&consultDetail.getOtherInfo().getContactsInfo()!=null){
                        // For type 2000109, the contact's name is used only when contactsInfo is
                        // present. Otherwise the chat opens with no username.
                        bundle.putString("username", consultDetail.getOtherInfo().getContactsInfo().getContactsName());
                    }
                    // The event's group id, not the order's user id, becomes the chat target.
                    bundle.putString("userId", String.valueOf(group1Event.groupId));
                    bundle.putInt("sixin", 1);
                    bundle.putInt("chatType", 2);
                    bundle.putString("chat_group", String.valueOf(2));
                    // The chat identifies itself as the current Hyphenate login user.
                    bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 1001:
                // Type 1001 goes to the base class's showEvent.
                showEvent(group1Event, true);
                break;
            default:
                break;
        }
    }
    @Override
    public void loadData() {
        // 设置基本信息
        if (consultDetail!=null&&consultDetail.getOtherInfo()!=null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The question adapter receives the whole form-data list, and a null list leaves it
            // with nothing set.
            PictureQuestonAdapter adapter = new PictureQuestonAdapter(getContext());
            recyclerView.setAdapter(adapter);
            if (consultDetail.getOtherInfo().getFormData() != null) {
                adapter.setPictureList(consultDetail.getOtherInfo().getFormData());
            }

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
            layoutManager1.setOrientation(OrientationHelper.HORIZONTAL);
            imageRecyclerView.setLayoutManager(layoutManager1);
            // The adapter and the photo list are final because the click listener below captures
            // them.
            final ImageAdapter imageAdapter = new ImageAdapter();
            imageRecyclerView.setAdapter(imageAdapter);
            // Photos are gathered in form order, so entries with photo lists [a, b], null and [c]
            // give [a, b, c].
            final List<String> photos = new ArrayList<>();
            if (consultDetail.getOtherInfo().getFormData() != null) {
                List<OrderFromDataInfo> orderFormDataInfos = consultDetail.getOtherInfo().getFormData();
                if (orderFormDataInfos.size() > 0) {
                    for (int i = 0; i < orderFormDataInfos.size(); i++) {
                        if (orderFormDataInfos.get(i).getPhotoUrls() != null && orderFormDataInfos.get(i).getPhotoUrls().size() > 0) {
                            photos.addAll(orderFormDataInfos.get(i).getPhotoUrls());
                        }
                    }
                    // The image adapter gets a list only when the form has at least one entry; an
                    // empty form list leaves it unset.
                    imageAdapter.setSignList(photos);
                }
            }
            // Tapping any photo opens DispatchImageActivity with the whole photo list, and the
            // tapped position is not passed on.
            imageAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                    if (v.getId() == R.id.civ_photo) {
                        Intent intent = new Intent(getContext(),DispatchImageActivity.class);
                        Bundle bundle = new Bundle();
                        // With no photos gathered, a tap opens nothing.
                        if (photos.size() > 0) {
                            // The cast holds because photos is an ArrayList, which implements
                            // Serializable.
                            bundle.putSerializable("list", (Serializable) photos);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            // The contact line reads name, gender word and age with "岁" (years old); for example,
            // gender 0 and age 30 give "Name 女 30岁".
            if(consultDetail.getOtherInfo().getContactsInfo()!=null){
                if (consultDetail.getOtherInfo().getContactsInfo().getContactsGender() == 1) {
                    tvInquiryPerson.setText(consultDetail.getOtherInfo().getContactsInfo().getContactsName()+" 男 "+consultDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }else if(consultDetail.getOtherInfo().getContactsInfo().getContactsGender() == 0) {
                    tvInquiryPerson.setText(consultDetail.getOtherInfo().getContactsInfo().getContactsName()+" 女 "+consultDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }else{
                    tvInquiryPerson.setText(consultDetail.getOtherInfo().getContactsInfo().getContactsName()+" 未知 "+consultDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }
                tvContactPhone.setText(consultDetail.getOtherInfo().getContactsInfo().getContactsPhone());
            }

            tvMakesureInquiry.setText(consultDetail.getOtherInfo().getDiagnoseInfo());
            // getIfDiagnose must not be null, because equals is called on it. "1" shows "是" (yes),
            // "0" shows "否" (no), and any other value leaves the view unchanged.
            if (consultDetail.getOtherInfo().getIfDiagnose().equals("1")) {
                tvGotoHospital.setText("是");
            }else if (consultDetail.getOtherInfo().getIfDiagnose().equals("0")) {
                tvGotoHospital.setText("否");
            }

            // Type 2000109 shows "极速问诊" (express consultation), and 2000106 shows "正常问诊" (normal
            // consultation); other types leave the view unchanged.
            if(consultDetail.getOrderType()==2000109){
                tvConsultType.setText("极速问诊");
            }else if(consultDetail.getOrderType()==2000106){
                tvConsultType.setText("正常问诊");
            }


            tvOrderNumber.setText(consultDetail.getOrderId());
            tvOrderTime.setText(consultDetail.getTimeCreate());
            // The amount paid is inserted into the price_symbol format string as text.
            tvPayforMoney.setText(getString(R.string.price_symbol, String.valueOf(consultDetail.getMoneyPay())));
        }
        // The base loadData runs after the lists and text views have been set up.
        super.loadData();
    }

    @Override
    public void initData() {
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        imageRecyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view1);

        tvInquiryPerson=(TextView)rootView.findViewById(R.id.tv_inquiry_person);
        tvContactPhone=(TextView)rootView.findViewById(R.id.tv_contact_phone);
        tvMakesureInquiry=(TextView)rootView.findViewById(R.id.tv_makesure_inquiry);
        tvGotoHospital=(TextView)rootView.findViewById(R.id.tv_goto_hospital);
        tvConsultType=(TextView)rootView.findViewById(R.id.tv_consult_type);
        tvOrderNumber=(TextView)rootView.findViewById(R.id.tv_order_number);
        tvOrderTime=(TextView)rootView.findViewById(R.id.tv_order_time);
        tvPayforMoney=(TextView)rootView.findViewById(R.id.tv_payfor_money);
        tvAddRecord=(TextView)rootView.findViewById(R.id.tv_add_record);
        // Add-record is the only view here with a click listener, and it leads to the chat flow.
        tvAddRecord.setOnClickListener(this);

        super.initData();
    }

    @Nullable
    @Override
    public String getTitle() {
        // The fixed title means "order details".
        return "订单详情";
    }

    @Override
    public OrderPresenter createPresenter() {
        // A fresh presenter per page is what the identity checks in onEvent compare against.
        return new OrderPresenter();
    }

    @Override
    public int getLayoutId2() {
        // This layout must contain both recycler views and every text view id bound in initData.
        return R.layout.fragment_picture_consult_detail1;
    }
}
