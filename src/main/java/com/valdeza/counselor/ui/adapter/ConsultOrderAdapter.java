/*
 * Binds one row per consultation order from the list given to setPictureList, using each order's
 * type code to decide where the client's name, sex and age come from and whether the row shows a
 * nested appointment list or a quick-service button. Each bind builds a new
 * PictureListConsult1Adapter for that row's appointment details. Taps on its service item go to
 * the OnServiceClickListener given at construction, together with the appointment and the whole
 * order. Taps on the left button go to the inherited onItemClickListener with the holder's index.
 */
package com.valdeza.counselor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.AppointDetailsListBean;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class ConsultOrderAdapter extends BaseItemAdapter {
    /**
     * Null until setPictureList is called; getItemCount then reports zero rows.
     */
    List<OrderConsultDetail> orderList;

    /**
     * Reassigned on every bind, so it refers only to the nested adapter of the most recently bound
     * row; each row's RecyclerView keeps its own instance.
     */
    PictureListConsult1Adapter pictureAdapter;
    private Context context;
    private String status;
    /**
     * May be null; the nested click handler checks it before calling.
     */
    PictureConsultAdapter.OnServiceClickListener listener;

    public ConsultOrderAdapter(boolean isEvaluated, Context context, String status, PictureConsultAdapter.OnServiceClickListener listener) {

        this.context = context;
        this.status = status;
        this.listener = listener;
    }

    /**
     * No bounds or null check; callers must pass a position below getItemCount.
     */
    public OrderConsultDetail getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pictureconsult;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ItemViewHolder holder, int position) {

        final OrderConsultDetail order = getItem(position);
        holder.setText2(R.id.tv_time, order.getTimeCreate());
        // The price text comes from the price_symbol format resource, with the paid amount as its
        // argument.
        holder.setText2(R.id.tv_price, context.getString(R.string.price_symbol, String.valueOf(order.getMoneyPay())));
        holder.setText2(R.id.tv_order_price, "订单金额:");
        // When otherInfo is null, this block sets none of the client fields.
        if (order.getOtherInfo() != null) {
            if (order.getOrderType() == 2000106) {
                holder.setText2(R.id.tv_client_name, order.getOtherInfo().getName());
                // For this type the service line is the ask-way name, then "x", then the chat
                // count; for example ask-way "Video" with chat count 3 gives "Videox3".
                holder.setText2(R.id.tv_picture_name, order.getAskWayName() + "x" + order.getOtherInfo().getChatNum());
                int customerGener = order.getOtherInfo().getGender();
                // Gender 1 and 0 each pick one of two labels; any other value hides the sex view
                // instead of writing text.
                if (customerGener == 1) {
                    holder.setText2(R.id.tv_sex, "男");
                } else if (customerGener == 0) {
                    holder.setText2(R.id.tv_sex, "女");
                } else {
                    holder.findView(R.id.tv_sex).setVisibility(View.GONE);
                }
                holder.findView(R.id.tv_desc).setVisibility(View.GONE);
                holder.setText2(R.id.tv_age, String.valueOf(order.getOtherInfo().getAge()));
            } else if (order.getOrderType() == 2000109) {
                // The description is shown only when present; a null description hides the view.
                if (order.getConditionDesp() != null) {
                    holder.setText2(R.id.tv_desc, order.getConditionDesp());
                    holder.findView(R.id.tv_desc).setVisibility(View.VISIBLE);

                } else {
                    holder.findView(R.id.tv_desc).setVisibility(View.GONE);
                }
                // For this type the client fields come from the contact record and the service
                // count is fixed at 1; without a contact record they are not set.
                if (order.getOtherInfo().getContactsInfo() != null) {
                    holder.setText2(R.id.tv_client_name, order.getOtherInfo().getContactsInfo().getContactsName());
                    holder.setText2(R.id.tv_picture_name, order.getAskWayName() + "x1");
                    int contactsGener = order.getOtherInfo().getContactsInfo().getContactsGender();
                    if (contactsGener == 1) {
                        holder.setText2(R.id.tv_sex, "男");
                    } else if (contactsGener == 0) {
                        holder.setText2(R.id.tv_sex, "女");
                    } else {
                        holder.findView(R.id.tv_sex).setVisibility(View.GONE);
                    }
                    holder.setText2(R.id.tv_age, String.valueOf(order.getOtherInfo().getContactsInfo().getContactsAge()));
                }
            }
        }
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        // A new LinearLayoutManager is set on each bind because the nested list is rebuilt for
        // every row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Type codes other than these two change the visibility of neither the nested list nor the
        // button.
        if (order.getOrderType() == 2000106) {
            recyclerView.setVisibility(View.VISIBLE);
            holder.findView(R.id.btn_quicksercie).setVisibility(View.GONE);
        } else if (order.getOrderType() == 2000109) {
            recyclerView.setVisibility(View.GONE);
            holder.findView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);
        }
        pictureAdapter = new PictureListConsult1Adapter(context);
        // With a null appointment list, the nested adapter is attached without data.
        if (order.getAppointDetailsList() != null) {
            pictureAdapter.setPictureList(order.getAppointDetailsList());
        }
        recyclerView.setAdapter(pictureAdapter);

        TextView tvState = holder.findView(R.id.tv_status);
        // The status is turned into a string and parsed back as a Long for the comparisons. Codes
        // 1 and 35 share one label in red, codes 30 and 33 use clr_040 with their own labels, and
        // every matched code sets the same left-button text.
        status = String.valueOf(order.getOrderStatus());
        if (Long.valueOf(status) == 1) {
            holder.setText2(R.id.tv_status, "待服务");
            tvState.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText2(R.id.btn_left, "私信");
        } else if (Long.valueOf(status) == 30) {
            holder.setText2(R.id.tv_status, "已服务");
            tvState.setTextColor(context.getResources().getColor(R.color.clr_040));
            holder.setText2(R.id.btn_left, "私信");
        } else if (Long.valueOf(status) == 33) {
            holder.setText2(R.id.tv_status, "已完成");
            tvState.setTextColor(context.getResources().getColor(R.color.clr_040));
            holder.setText2(R.id.btn_left, "私信");
        } else if (Long.valueOf(status) == 35) {
            holder.setText2(R.id.tv_status, "待服务");
            tvState.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText2(R.id.btn_left, "私信");
        }
        // The listener carries holder.index so the inherited onItemClickListener learns which
        // row's left button was tapped.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.index));

        final ImageView ivHear = holder.findView(R.id.iv_user_ava);
        // With no photo URL the image view shows the default avatar.
        if (order.getPhotoUrl() != null) {
            // The same default avatar serves as both the placeholder and the error image.
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivHear, Uri.parse(order.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);

        } else {
            ivHear.setImageResource(R.drawable.ic_default_ava);
        }
        // The callback closes over this row's order, so the position it receives indexes that
        // order's appointment list.
        pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if (view.getId() == R.id.tv_service) {
                    AppointDetailsListBean app = order.getAppointDetailsList().get(position);
                    if (listener != null) {
                        listener.onServiceClick(view, app, String.valueOf(order.getAskWayName()), order);
                    }
                }
            }
        });
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the view.
     */
    public void setPictureList(List<OrderConsultDetail> orderConsultDetailList) {
        this.orderList = orderConsultDetailList;
        notifyDataSetChanged();
    }
}
