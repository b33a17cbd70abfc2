/*
 * Lists the service items of a package, each with name, count, description and price, and a check
 * icon whose state is tracked in selectedPositions. setItems marks every row selected, taps on the
 * check icon add or remove single positions, and selectPosition adds one from outside.
 * getSelectedItems then maps the stored positions back to items. In editable mode the constructor
 * seeds one default item that starts selected.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.PackContentItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 套餐内容
 */
public class PackContentAdapter extends BaseItemAdapter {

    List<PackContentItem> items;
    /**
     * Insertion-ordered, so getSelectedItems returns items in the order they were selected, not
     * list order: selecting 2 and then 0 puts item 2 first.
     */
    Set<Integer> selectedPositions = new LinkedHashSet<>();

    public PackContentAdapter(boolean editable) {
        // 初始添加一条默认服务项
        if (editable) {
            PackContentItem item = new PackContentItem();
            item.servItemContend = "医生将根据患者的实际病情需求，发起线上健康关怀。";
            item.servItemName = "院外关怀";
            item.servItemNum = 1;
            item.servItemPrice = 288;
            items = new ArrayList<>();
            items.add(item);
            // The seeded item sits at position 0 and starts selected.
            selectedPositions.add(0);
        }
    }

    /**
     * Every position in the new list is marked selected; earlier selections are cleared first.
     */
    public void setItems(List<PackContentItem> items) {
        this.items = items;
        selectedPositions.clear();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    public List<PackContentItem> getSelectedItems() {
        List<PackContentItem> contentItems = new ArrayList<>();
        // Each stored position must be valid for the current list. setItems keeps this true by
        // clearing the set and refilling it.
        for (int position : selectedPositions) {
            contentItems.add(items.get(position));
        }
        return contentItems;
    }

    public boolean hasSelection() {
        return selectedPositions.size() > 0;
    }

    public PackContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        PackContentItem item = getItem(position);

        holder.setText2(R.id.tv_name, item.servItemName);
        holder.setText2(R.id.tv_times, item.servItemNum + "次");
        holder.setText2(R.id.tv_desc, item.servItemContend);
        // A price of 0 or below shows a dash instead of an amount.
        holder.setText2(R.id.tv_price, item.servItemPrice > 0 ?
                item.servItemPrice + "元" : "——");

        ((ImageView) holder.findView(R.id.iv_check)).setSelected(selectedPositions.contains(position));
        holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected flag is toggled first and the set follows it, with no
                // rebind. A later rebind restores the icon from the set.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    selectedPositions.add(position);
                } else {
                    // Set.remove takes an Object, so the int is boxed and removed as a value, not
                    // as an index.
                    selectedPositions.remove(position);
                }
            }
        });
    }

    public List<PackContentItem> getItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack_content;
    }

    public void selectPosition(int index) {
        // Negative indexes are ignored, but the adapter is refreshed either way.
        if (index >= 0) {
            selectedPositions.add(index);
        }
        notifyDataSetChanged();
    }
}
