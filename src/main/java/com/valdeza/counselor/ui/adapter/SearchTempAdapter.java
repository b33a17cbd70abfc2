/*
 * Shows template search results, highlighting the search keyword in the primary color inside each
 * result's keyResult text. setData replaces the list and the keyword together, and clear empties
 * the current list.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.util.TextHighlighter;

import java.util.List;

public class SearchTempAdapter extends BaseItemAdapter {
    List<Temp> items;
    String keyword;
    /**
     * Resolved once, when the adapter is created.
     */
    int primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    public void setData(List<Temp> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public Temp getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Temp item = getItem(position);
        holder.setText2(R.id.tv_result, TextHighlighter.highlightText(primaryColor, item.keyResult, keyword));
    }

    public void clear() {
        if (this.getItemCount() > 0) {
            // Empties the list object passed to setData in place, so the caller's reference sees
            // it empty too. Nothing happens when there are no items.
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_temp;
    }
}
