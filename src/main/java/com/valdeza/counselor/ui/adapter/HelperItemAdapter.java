/*
 * Lists helper entries by name and shows a check mark on each row whose name equals the name given
 * at construction.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.HelperItem;

import java.util.List;

/**
 * 问诊助手 列表
 */
public class HelperItemAdapter extends BaseItemAdapter {

    List<HelperItem> items;
    /**
     * Set at construction and never changed here, so marking a different entry needs a new
     * adapter.
     */
    String selectedName;

    public HelperItemAdapter(List<HelperItem> items, String selectedName) {
        this.items = items;
        this.selectedName = selectedName;
    }

    public HelperItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        HelperItem item = getItem(position);
        holder.setText2(R.id.tv_item, item.getName());
        // Matching is by name, so every entry that shares the selected name is marked. A null
        // selectedName marks none.
        boolean selected = selectedName != null && selectedName.equals(item.getName());
        holder.setVisible(R.id.iv_chose, selected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_single_chose;
    }
}
