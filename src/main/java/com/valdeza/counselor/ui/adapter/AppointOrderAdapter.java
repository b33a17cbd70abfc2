/*
 * Binds appointment orders to a list, with an optional single header row ahead of them. getItem
 * and getItemCount shift positions by one when the header is on, so adapter positions map onto the
 * orders list. setOrders or setOrdersWithCount replace the data and refresh the list. Each order
 * row shows the order's fields and only the action buttons its status allows, and every clickable
 * part reports its adapter position to onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AppointmentFormatter;
import com.valdeza.counselor.ui.widget.UserInfoItem;

import java.util.List;

public class AppointOrderAdapter extends BaseItemAdapter {

    private List<AppointOrderItem> orders;
    /**
     * Total shown in the header's item_total row; only setOrdersWithCount sets it, so it stays 0
     * when setOrders is used.
     */
    int count;
    boolean showHeader;


    public void setOrders(List<AppointOrderItem> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * With a header, position 1 is orders[0]; without one, positions match directly. The header
     * position 0 must not be passed here.
     */
    public AppointOrderItem getItem(int position){
        int index=showHeader?position-1:position;
        return orders.get(index);
    }

    @Override
    public int getItemCount() {
       // Example: with a header and 3 orders this returns 4, with orders at positions 1 to 3; a
       // null list counts as 0 orders, so a header-only list has 1 row.
       return showHeader?getOrderCount()+1:getOrderCount();
    }

    // 1: header, 2: order item
    @Override
    public int getItemViewType(int position) {
        return showHeader&&position==0?1:2;
    }

    @Override
    public int getLayoutId() {
        return showHeader?0: R.layout.list_item_appoint_item;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Resources resources=holder.getItemView().getResources();
        int type= getItemViewType(position);

        switch (type){
            case 1:
                holder.setOnClickListener(R.id.item_total, new PositionClickListener(onItemClickListener,position));
                // The header shows both getOrderCount, the size of the loaded list, and count, the
                // figure given to setOrdersWithCount; the two need not match.
                holder.setText2(R.id.tv_number,resources.getString(R.string.appoint_number_for_today,getOrderCount()));
                UserInfoItem infoItem=holder.findView(R.id.item_total);
                infoItem.setValue(count+"人");

                break;
            case 2:
                AppointOrderItem item = getItem(position);
                holder.setText2(R.id.tv_order_number, String.valueOf(item.orderid));
                holder.setText2(R.id.tv_client_name, item.subscribeName);
                holder.setText2(R.id.tv_price, resources.getString(R.string.rmb_symbol)+item.price);
                holder.setText2(R.id.tv_time, AppointmentFormatter.formatSubscribeTime(item));
                holder.setTextRes(R.id.tv_order_status, AppointmentFormatter.getStatusText(item.status));
                holder.setTextColorRes(R.id.tv_order_status, AppointmentFormatter.getStatusColor(item.status));
                // gender 1 shows the male icon and 0 the female icon; any other value clears the
                // image, so a recycled row does not keep an earlier icon.
                if(item.gender==1){
                    holder.setImageRes(R.id.iv_sex,R.drawable.ic_male);
                }else  if (item.gender==0){
                    holder.setImageRes(R.id.iv_sex,R.drawable.ic_female);
                }else {
                    holder.setImageBitmap2(R.id.iv_sex,null);
                }

                ImageView ivUserAva = (ImageView) holder.findView(R.id.iv_user_ava);
                ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), ivUserAva, Uri.parse(item.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);

                // ll_menu shows while the status is active, cancel and accept only while
                // unconfirmed, complete and contact once appointed, and btn_sick_detail once
                // complete.
                holder.setVisible(R.id.ll_menu,AppointmentFormatter.isStatusActive(item.status));
                holder.setVisible(R.id.btn_cancel,AppointmentFormatter.isStatusUnconfirmed(item.status));
                holder.setVisible(R.id.btn_accept,AppointmentFormatter.isStatusUnconfirmed(item.status));
                holder.setVisible(R.id.btn_complete,AppointmentFormatter.isStatusAppointed(item.status));
                holder.setVisible(R.id.btn_sick_detail,AppointmentFormatter.isStatusComplete(item.status));
                holder.setVisible(R.id.btn_contact, AppointmentFormatter.isStatusAppointed(item.status));


                // Listeners are rebuilt on every bind, so a recycled view reports its current
                // position; with a header that position is one above the orders index, so look
                // items up through getItem.
                holder.setOnClickListener(R.id.btn_cancel, new PositionClickListener(onItemClickListener,position));
                holder.setOnClickListener(R.id.btn_accept, new PositionClickListener(onItemClickListener,position));
                holder.setOnClickListener(R.id.btn_complete, new PositionClickListener(onItemClickListener,position));
                holder.setOnClickListener(R.id.btn_sick_detail, new PositionClickListener(onItemClickListener,position));
                holder.setOnClickListener(R.id.btn_contact, new PositionClickListener(onItemClickListener,position));
                break;
        }

    }

    public AppointOrderAdapter(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public AppointOrderAdapter() {
    }

    @Override
    public int getLayoutId(int type) {
        // View type 2 gets the order row; any other type gets the header layout.
        return type==2?R.layout.list_item_appoint_item:R.layout.layout_appoint_head;
    }



    public void setOrdersWithCount(List<AppointOrderItem> orders, int count) {
        this.orders = orders;
        this.count=count;
        notifyDataSetChanged();
    }

    public int getOrderCount() {
        return orders ==null? 0: orders.size();
    }



}
