/*
 * Shows up to ten search-history strings followed by one extra row that uses the clear layout.
 * History rows (type 2) bind their text and report taps on their clear icon to the listener. The
 * last row (type 1) binds nothing here.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;

import java.util.List;

public class NewsSearchHistoryAdapter extends BaseItemAdapter {

    private List<String> items;

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        // The last position is the clear row, so this returns null there instead of reading the
        // list.
        return position < (getItemCount() - 1) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }

        // 最多展示10条历史，外加一个清除项
        if (items.size() >= 10) {
            return 11;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The clear row is the last position, whatever the list size.
        return position == getItemCount() - 1 ? 1 : 2;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 2:
                holder.setText2(R.id.tv_history, getItem(position));
                // A tap on a history row's clear icon is reported with null as the first argument
                // and this row's position; nothing is removed from the list here.
                holder.setOnClickListener(R.id.iv_clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(null,
                                    v, position);
                        }
                    }
                });
                break;
            case 1:
                break;
        }
    }


    /**
     * Layouts come from getLayoutId(int viewType); this no-argument form returns 0.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case 1:
                layoutId = R.layout.layout_news_search_clear;
                break;
            case 2:
            // Any type other than 1 falls back to the history item layout.
            default:
                layoutId = R.layout.layout_news_search_item;
                break;
        }
        return layoutId;
    }

}
