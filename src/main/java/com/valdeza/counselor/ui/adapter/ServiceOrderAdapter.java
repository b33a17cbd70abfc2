/*
 * Lists service orders with a package icon, the service name and the patient name, and shows
 * action views according to order status. Taps on cancel, confirm and the message view go to the
 * shared listener with the row position.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.ServiceHelper;

import java.util.List;

/**
 * 服务订单列表
 */
public class ServiceOrderAdapter extends BaseItemAdapter {

    List<ServiceOrder> items;

    public void setItems(List<ServiceOrder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ServiceOrder getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        ServiceOrder order = getItem(position);
        ImageView icon = (ImageView) holder.findView(R.id.iv_pack_img);
        // The package-type icon is passed for both drawable arguments while the client's photo URL
        // loads.
        int icoPack = ServiceHelper.getPackIcon(order.servType);
        holder.setText2(R.id.tv_pack_name, order.servName);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                icon, Uri.parse(order.clientUserObj.getPhotoUrl()), true, icoPack, icoPack);
        holder.setText2(R.id.tv_sick_name, order.sickName);
        // Status 2 shows the cancel/confirm menu and status 3 shows the message view; any other
        // status shows neither.
        holder.setVisible(R.id.ll_menu, order.status == 2);
        holder.setVisible(R.id.tv_msg, order.status == 3);
        // All three views report the same position, each through its own PositionClickListener.
        // The listeners are set even when a view is hidden.
        holder.setOnClickListener(R.id.tv_cancel, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.tv_confirm, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.tv_msg, new PositionClickListener(onItemClickListener, position));
    }

    public List<ServiceOrder> getItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_order_common;
    }
}
