/*
 * Binds appointment detail entries into rows showing the appointment time and a service action.
 * The action's label, color and clickability depend on the entry's getHasServed value.
 * setPictureList supplies the list; a null list means no rows.
 */
package com.valdeza.counselor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.AppointDetailsListBean;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class PictureListConsult1Adapter extends BaseItemAdapter {
    /**
     * Needed for color lookups through getResources in onBindView.
     */
    private Context context;
    List<AppointDetailsListBean> items;

    public PictureListConsult1Adapter(Context context2) {
        this.context = context2;
    }

    public AppointDetailsListBean getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindView(ItemViewHolder holder, final int position) {
        AppointDetailsListBean supportInfo = getItem(position);
        holder.setText2(R.id.tv_start_time, supportInfo.getAppointTimeStr());
        TextView mTextView = (TextView) holder.findView(R.id.tv_service);
        // Statuses 0 and 2 show "开始服务" in the primary color with a click listener. Status 1 shows
        // "已服务" in clr_040 with no listener attached here. Status 3 shows "重新拨打" in the primary
        // color with a listener. Any other value changes neither text nor color.
        if (supportInfo.getHasServed() == 0 || supportInfo.getHasServed() == 2) {
            holder.setText2(R.id.tv_service, "开始服务");
            mTextView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
            // The listener reports holder.index to the shared item click listener.
            holder.setOnClickListener(R.id.tv_service, new PositionClickListener(this.onItemClickListener, holder.index));
        } else if (supportInfo.getHasServed() == 1) {
            holder.setText2(R.id.tv_service, "已服务");
            mTextView.setTextColor(this.context.getResources().getColor(R.color.clr_040));
        } else if (supportInfo.getHasServed() == 3) {
            holder.setText2(R.id.tv_service, "重新拨打");
            mTextView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
            holder.setOnClickListener(R.id.tv_service, new PositionClickListener(this.onItemClickListener, holder.index));
        }
    }

    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    public void setPictureList(List<AppointDetailsListBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pictureconsult1;
    }
}
