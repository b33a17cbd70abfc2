/*
 * Binds each order to a list row: order number, service type, price, status text and colour, an
 * action button and a cancel button. Type, price and the doctor's avatar and name come from the
 * goods snapshot when it is present; otherwise they stay empty or at their defaults. After the
 * general bind, the row is restyled into a compact form: the avatar is hidden, the name is
 * replaced by the service name in small gray text, and the middle block is laid out horizontally.
 * Taps on the action and cancel buttons both go to the item click listener with the position, so
 * the listener tells them apart by the clicked view.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.order.OrderDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.OrderTextUtils;

import java.util.List;

/**
 * Order List Adapter
 */

public class OrderListAdapter extends BaseItemAdapter {

    public List<OrderDetail> orders;

    public OrderListAdapter() {

    }

    public void setOrders(List<OrderDetail> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public OrderDetail getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        String defaultName = "";
        String defaultAvatarUrl = "";
        String priceText = "";
        OrderDetail order = getItem(position);
        Resources resources = holder.getItemView().getResources();
        GoodsSnapInfo goodsSnapInfo = order.goodsSnapObj;

        //order info
        int avatarRes = R.drawable.ic_doc_male;
        String avatarUrl = defaultAvatarUrl;
        String name = defaultName;
        String servType = "";
        long productType = 0L;
        // The order number shown is formatted from servId.
        String orderNoText = resources.getString(R.string.order_number, String.valueOf(order.servId));
        holder.setText2(R.id.tv_order_no, orderNoText);

        // Without a snapshot, productType stays 0, which feeds into the status text and colour
        // below.
        if (goodsSnapInfo != null) {
            servType = goodsSnapInfo.goodsTypeName;
            productType = goodsSnapInfo.goodsType;
            // The price is formatted through the price_symbol string resource.
            priceText = resources.getString(R.string.price_symbol, goodsSnapInfo.price);
            UserInfo docInfo = goodsSnapInfo.acceptUserObj;
            if (docInfo != null) {
                //doctor info
                avatarUrl = docInfo.getPhotoUrl();
                int immp = docInfo.gender;
                name = docInfo.userName != null ? docInfo.userName : defaultName;
                // The default avatar is chosen from the doctor's gender and serves as both the
                // placeholder and the error image when the photo URL is loaded.
                avatarRes = AvatarResources.getDefaultAvatar(immp, true);
            }
        } else {
            servType = "";
            priceText = "";
        }
        holder.setText2(R.id.tv_service_type, servType);
        holder.setText2(R.id.tv_price, priceText);

        String statusCode = String.valueOf(order.status);
        // The status text depends on status, cancel state, end flag and product type together.
        String orderStatus = OrderTextUtils.getOrderStatusText(statusCode, order.cancelStatus, order.isEnd, productType);
        holder.setText2(R.id.tv_order_status, orderStatus);
        String orderActionName = OrderTextUtils.getOrderActionText(statusCode);
        holder.setText2(R.id.tv_go, orderActionName);

        /*list items*/
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView tv_servType = (TextView) holder.findView(R.id.tv_service_type);
        TextView tv_go = (TextView) holder.findView(R.id.tv_go);
        ImageView iv_ava = (ImageView) holder.findView(R.id.iv_ava);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), iv_ava, Uri.parse(avatarUrl),
                true, true, avatarRes, avatarRes);
        nameView.setText(name);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });

        //set order action state
        if (OrderTextUtils.isAtLeastStage4(order.status)) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.btn_green);
        } else if (order.status == 3 && productType == 2000103L) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.btn_green);
        } else {
            holder.setTextColorRes(R.id.tv_order_status, R.color.red);
        }

        //set the header and the sub name
        holder.setVisible(R.id.iv_ava, false);
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.lin_middle);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.gray));
        nameView.setText(order.servName);
        tv_servType.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.gray));
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) tv_servType.getLayoutParams();
        layout.topMargin = 0;
        // Converts 40dp to pixels for the screen density, to space the service type from the name
        // on the same row.
        layout.leftMargin = DensityUtil.dp2px(ISATApplication.getInstance(), 40);
        // New RelativeLayout params replace the middle block's layout, centring it vertically at
        // the parent's left edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayout.setLayoutParams(params);

        //set the button state
        boolean visible = !TextUtils.isEmpty(OrderTextUtils.getOrderActionText(statusCode)) && order.cancelStatus <= 0 && !(order.isEnd == 1 && order.evaId == 0);
        holder.setVisible(R.id.lin_go, visible);
        // The cancel button shows only for status codes "2" and "3".
        holder.setVisible(R.id.tv_cancel,statusCode.equals("2")||statusCode.equals("3")?true:false);
        holder.setText2(R.id.tv_cancel, OrderTextUtils.getOrderCancelText(statusCode));
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {     //点击取消按钮
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_order;
    }
}
