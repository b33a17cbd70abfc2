/*
 * Binds each consult order to a row showing its creation time, paid amount, client details, status
 * and avatar, with a nested list of appointment entries inside the row. For order type 2000106 the
 * client fields come from getOtherInfo(); for 2000109 they come from its contacts info and the
 * condition description, and the quick-service button is shown. setPictureList supplies the orders
 * and refreshes, and the row count is zero until then. A tap on a nested row's tv_service view
 * reaches the ServiceClickListener given at construction, with the appointment entry, the ask-way
 * name and the whole order. The left button reports to the inherited item click listener.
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

public class ConsultDetailAdapter extends BaseItemAdapter {

    /**
     * Used to format the price string, resolve the status colour and build each nested list's
     * layout manager.
     */
    private Context context;
    /**
     * Null until setPictureList runs, which getItemCount reports as zero rows; getItem expects a
     * non-null list and an index in range.
     */
    List<OrderConsultDetail> consultDetails;
    /**
     * Replaced on every bind, so afterwards it refers to the nested adapter of the last bound row;
     * each row's RecyclerView keeps its own adapter.
     */
    PictureListConsult1Adapter pictureAdapter;
    /**
     * Holds a temporary value that each bind overwrites, so it carries nothing from one row to the
     * next.
     */
    private String statusText;

    /**
     * Receives taps on the service view of a nested appointment row, together with the order that
     * row belongs to.
     */
    public interface ServiceClickListener {
        void onServiceClick(View view, AppointDetailsListBean appointDetailsListBean, String askWayName,
                OrderConsultDetail orderConsultDetail);
    }

    /**
     * A null listener is allowed; taps on nested service views are then ignored.
     */
    public ConsultDetailAdapter(Context context, ServiceClickListener serviceClickListener) {
        this.context = context;
        this.listener = serviceClickListener;
    }

    ServiceClickListener listener;

    public OrderConsultDetail getItem(int position) {
        return consultDetails.get(position);
    }

    @Override
    public int getItemCount() {
        return consultDetails == null ? 0 : consultDetails.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        final OrderConsultDetail orderConsultDetail = getItem(position);
        holder.setText2(R.id.tv_time, orderConsultDetail.getTimeCreate());
        // The amount is turned into a string by concatenation and passed as the format argument,
        // so a moneyPay of 30 fills the price_symbol template with "30".
        holder.setText2(R.id.tv_price, context.getString(R.string.price_symbol, orderConsultDetail
                .getMoneyPay() + ""));
        holder.setText2(R.id.tv_order_price, "订单金额:");
        // With no other info, the name, sex, age and quantity fields are not written and keep
        // whatever the recycled row showed.
        if (orderConsultDetail.getOtherInfo() != null) {
            if (orderConsultDetail.getOrderType() == 2000106) {
                holder.setText2(R.id.tv_client_name, orderConsultDetail.getOtherInfo().getName());
                // The quantity text is the ask-way name, then "x", then the chat count; a chatNum
                // of 3 ends the text with "x3".
                holder.setText2(R.id.tv_picture_name, orderConsultDetail.getAskWayName() + "x" + orderConsultDetail
                        .getOtherInfo().getChatNum());
                // Gender 1 and gender 0 each get a fixed label; any other value hides the sex
                // field instead.
                int gender = orderConsultDetail.getOtherInfo().getGender();
                if (gender == 1) {
                    holder.setText2(R.id.tv_sex, "男");
                } else if (gender == 0) {
                    holder.setText2(R.id.tv_sex, "女");
                } else {
                    holder.findView(R.id.tv_sex).setVisibility(View.GONE);
                }
                holder.setText2(R.id.tv_age, orderConsultDetail.getOtherInfo().getAge() + "");
            } else if (orderConsultDetail.getOrderType() == 2000109) {
                // For this type the quantity is fixed at "x1". The client fields are written only
                // when contacts info exists.
                if (orderConsultDetail.getConditionDesp() != null) {
                    holder.setText2(R.id.tv_desc, orderConsultDetail.getConditionDesp());
                }
                if (orderConsultDetail.getOtherInfo().getContactsInfo() != null) {
                    holder.setText2(R.id.tv_client_name, orderConsultDetail.getOtherInfo().getContactsInfo()
                            .getContactsName());
                    holder.setText2(R.id.tv_picture_name, orderConsultDetail.getAskWayName() + "x1");
                    int gender = orderConsultDetail.getOtherInfo().getContactsInfo().getContactsGender();
                    if (gender == 1) {
                        holder.setText2(R.id.tv_sex, "男");
                    } else if (gender == 0) {
                        holder.setText2(R.id.tv_sex, "女");
                    } else {
                        holder.findView(R.id.tv_sex).setVisibility(View.GONE);
                    }
                    holder.setText2(R.id.tv_age, orderConsultDetail.getOtherInfo().getContactsInfo()
                            .getContactsAge() + "");
                }
            }
        }
        // The button's visibility depends only on the order type and is set even when other info
        // is null; other types leave it as the recycled row had it.
        if (orderConsultDetail.getOrderType() == 2000106) {
            holder.findView(R.id.btn_quicksercie).setVisibility(View.GONE);
        } else if (orderConsultDetail.getOrderType() == 2000109) {
            holder.findView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);
        }


        // A new nested adapter is made on each bind, and it stays empty when the order has no
        // appointment list.
        pictureAdapter = new PictureListConsult1Adapter(ConsultDetailAdapter.this.context);
        if (orderConsultDetail.getAppointDetailsList() != null) {
            pictureAdapter.setPictureList(orderConsultDetail.getAppointDetailsList());
        }
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(pictureAdapter);
        TextView textView = (TextView) holder.findView(R.id.tv_status);
        // The status is turned into a string and parsed back as a Long. Status 1 sets the waiting
        // label, red text and the left button's caption; other statuses leave those views
        // untouched.
        statusText = String.valueOf(orderConsultDetail.getOrderStatus());
        if (Long.valueOf(statusText) == 1) {
            holder.setText2(R.id.tv_status, "待接诊");
            textView.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText2(R.id.btn_left, "立即接诊");
        }

        // The click listener carries holder.index as its position, not the bind position argument.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.index));
        ImageView imageView = (ImageView) holder.findView(R.id.iv_user_ava);
        // With no photo URL the image view is not reloaded and keeps its previous picture.
        if (orderConsultDetail.getPhotoUrl() != null) {
            ImageLoaderProvider.getInstance()
                    .display(ISATApplication.getInstance(), imageView, Uri.parse(orderConsultDetail.getPhotoUrl()),
                            true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        }


        // The handler captures this bind's order, so the nested position indexes that order's
        // appointment list directly.
        pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                if (view.getId() == R.id.tv_service) {
                    AppointDetailsListBean pictureListBean = orderConsultDetail.getAppointDetailsList()
                            .get(position);
                    if (listener != null) {
                        listener.onServiceClick(view, pictureListBean,
                                String.valueOf(orderConsultDetail.getAskWayName()), orderConsultDetail);
                    }
                }
            }
        });
    }

    /**
     * Stores the given list reference itself and redraws every row.
     */
    public void setPictureList(List<OrderConsultDetail> pictureList) {
        this.consultDetails = pictureList;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inquiryarea;
    }

}
