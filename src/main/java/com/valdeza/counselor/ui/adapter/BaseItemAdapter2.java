/*
 * Lists follow-up BaseItem entries as single text lines, coloured by completion and expiry, each
 * with an optional delete icon. The list passed in is kept by reference, so remove changes the
 * caller's list, and the delete click then reports the removed position to onItemClickListener.
 * With showDeleteButton false, rows lose their padding and use 12sp text.
 */
package com.valdeza.counselor.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.BaseItem;

import java.util.List;

public class BaseItemAdapter2 extends BaseItemAdapter {

    List<? extends BaseItem> items;

    boolean showDeleteButton = true;

    BaseItemAdapter2(List<? extends BaseItem> items) {
        this.items = items;
    }

    public BaseItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        final BaseItem item = getItem(position);
        holder.setText2(R.id.tv_notice, ISATApplication.getInstance().getString(R.string.temp_type_desc,
                item.getTypeName(), item.getDesp()));

        // Finished is checked first, so an item that is both finished and out of date is shown
        // gray, not yellow.
        int textColor = item.isFinished() ? R.color.gray_text : item.isOutOfDate() ? R.color.yellow : R.color.black;
        holder.setTextColorRes(R.id.tv_notice, textColor);

        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used; the entry is dropped before the
                // listener hears of it, and the listener gets a null parent view.
                remove(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });
        holder.setVisible(R.id.iv_delete, showDeleteButton);
        if (!showDeleteButton) {
            holder.getItemView().setPadding(0, 0, 0, 0);
            ((TextView) holder.findView(R.id.tv_notice)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            // This overrides the visibility set above, so in delete mode only items that are
            // neither finished nor out of date show the icon.
            holder.setVisible(R.id.iv_delete, !item.isFinished() && !item.isOutOfDate());
        }
    }

    public void remove(int position) {
        items.remove(position);
    }

    public BaseItemAdapter2(List<? extends BaseItem> items, boolean showDeleteButton) {
        this.items = items;
        this.showDeleteButton = showDeleteButton;

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_item;
    }
}
