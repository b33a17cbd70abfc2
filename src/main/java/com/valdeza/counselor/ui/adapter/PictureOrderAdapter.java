/*
 * Binds order rows with pay time, amount, client name, gender and avatar. The status label and the
 * two action buttons are chosen from each order's own statusType. Taps on either button go to the
 * inherited onItemClickListener through PositionClickListener. The order list arrives through
 * setPictureList, which rebinds all rows.
 */
package com.valdeza.counselor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class PictureOrderAdapter extends BaseItemAdapter {

    /**
     * Null until setPictureList runs; getItemCount then reports zero.
     */
    List<Order1Detail> orders;

    private Context context;

    /**
     * Rewritten on each bind from the current order, so it holds no state between rows.
     */
    private String statusCode;

    public PictureOrderAdapter(boolean visible, Context context) {
        this.context = context;
    }


    public Order1Detail getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_picture;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final Order1Detail order = getItem(position);
        holder.setText2(R.id.tv_time, order.getPayTime());
        // price_symbol is a format string filled with payMoney.
        holder.setText2(R.id.tv_price, context.getString(R.string.price_symbol, order.payMoney));
        holder.setText2(R.id.tv_order_price, "订单金额:");
        // These setters only run when a value exists; a missing client name is cleared.
        if (order.clientUserObj != null && order.clientUserObj.userName != null)
            holder.setText2(R.id.tv_client_name, order.clientUserObj.userName);
        else
            holder.setText2(R.id.tv_client_name, "");
        if (order.clientUserObj != null) {
            // Gender 1 and 0 map to the two labels, and any other value hides the field.
            if (order.clientUserObj.gender == 1) {
                holder.setText2(R.id.tv_sex, "男");
            } else if (order.clientUserObj.gender == 0) {
                holder.setText2(R.id.tv_sex, "女");
            } else {
                holder.findView(R.id.tv_sex).setVisibility(View.GONE);
            }
        }
        TextView btn_right = (TextView) holder.findView(R.id.btn_right);

        TextView tv_status = (TextView) holder.findView(R.id.tv_status);
        //         0:等待处理; 1：已受理; 2:问诊中;3:已完成;4:已取消
        statusCode = String.valueOf(order.statusType);
        holder.setVisible(R.id.btn_left, true);
        holder.setVisible(R.id.btn_right, true);

        // 0 pending offers reject and agree, 1 accepted offers a message and starting the
        // consultation, 2 offers continuing, and 3 offers viewing the evaluation. An unlisted
        // value keeps the texts from the previous bind.
        if (Long.valueOf(statusCode) == 0) {
            holder.setText2(R.id.tv_status, "等待处理");
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText2(R.id.btn_left, "拒绝问诊");
            holder.setText2(R.id.btn_right, "同意");

        } else if (Long.valueOf(statusCode) == 1) {// 已受理
            holder.setText2(R.id.tv_status, "已受理");
            tv_status.setTextColor(context.getResources().getColor(R.color.clr_0076));
            holder.setText2(R.id.btn_left, "私信");
            holder.setText2(R.id.btn_right, "启动问诊");
        } else if (Long.valueOf(statusCode) == 2) {// 问诊中
            holder.setText2(R.id.tv_status, "问诊中");
            tv_status.setTextColor(context.getResources().getColor(R.color.clr_0076));
            holder.setText2(R.id.btn_left, "私信");
            holder.setText2(R.id.btn_right, "继续问诊");

        } else if (Long.valueOf(statusCode) == 3) {// 已完成
            holder.setText2(R.id.tv_status, "已完成");
            tv_status.setTextColor(context.getResources().getColor(R.color.gray));
            holder.setText2(R.id.btn_left, "私信");
            holder.setText2(R.id.btn_right, "查看评价");
            btn_right.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Only completed orders restyle the right button's text color and background.
            holder.findView(R.id.btn_right).setBackground(context.getResources().getDrawable(R.drawable.btn_common_blue1_selector));
        } else if (Long.valueOf(statusCode) == 4) {// 已取消
            holder.setText2(R.id.tv_status, "已取消");
            tv_status.setTextColor(context.getResources().getColor(R.color.gray));
            // Status 4 hides both buttons; they are shown again before the status branches.
            holder.setVisible(R.id.btn_left, false);
            holder.setVisible(R.id.btn_right, false);
        }
        // Both buttons share the inherited listener through PositionClickListener with
        // holder.index.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, holder.index));

        final ImageView imageView = (ImageView) holder.findView(R.id.iv_user_ava);
        // Without a client or photo URL the default avatar is set directly, replacing any image
        // from a recycled row.
        if (order.clientUserObj != null && order.clientUserObj.getPhotoUrl() != null)
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), imageView, Uri.parse(order.clientUserObj.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        else
            imageView.setImageResource(R.drawable.ic_default_ava);
    }

    public void setPictureList(List<Order1Detail> mOrders) {
        // Replaces the list reference and rebinds all rows; passing null empties the list.
        orders = mOrders;
        notifyDataSetChanged();
    }
}
