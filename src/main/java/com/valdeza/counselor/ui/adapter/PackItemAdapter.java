/*
 * Binds each PackItemInfo to a row with its name, its amount as text, and a consult type label
 * that SignHelper derives from isHome. setItems replaces the list without copying it and refreshes
 * every row, and a null list shows no rows.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.PackItemInfo;
import com.valdeza.counselor.util.SignHelper;

import java.util.List;

/**
 * 健康包内容适配器
 *
 */
public class PackItemAdapter extends BaseItemAdapter {

    List<PackItemInfo> items;

    public void setItems(List<PackItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack;
    }

    public PackItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        PackItemInfo item = getItem(position);

        holder.setText2(R.id.tv_item_name, item.itemName);
        holder.setText2(R.id.tv_item_times, String.valueOf(item.amount));
        holder.setText2(R.id.tv_item_service, SignHelper.getConsultTypeText(item.isHome));
    }
}
