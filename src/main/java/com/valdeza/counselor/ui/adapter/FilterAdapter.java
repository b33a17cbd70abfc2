/*
 * List adapter for filter options that supports a single selected index and a set of checked
 * indices together. A row is marked selected when either one matches its position. The check icon
 * shows for those rows only when the adapter was built with showCheck, and a nonzero backgroundRes
 * is applied to every row. findPositionById maps a filter id back to its index.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Filter;

import java.util.List;
import java.util.Set;

public class FilterAdapter extends BaseItemAdapter {
    private List<Filter> filters;
    /**
     * -1 means no single selection; callers assign it directly and must trigger a rebind for rows
     * to update.
     */
    public int selectedPosition = -1;
    /**
     * Replacing this set does not notify the adapter, so rows change only when they are next
     * bound.
     */
    private Set<Integer> selectedPositions;
    private boolean showCheck = false;
    private int backgroundRes;

    public FilterAdapter(boolean showCheck, int backgroundRes) {
        this.showCheck = showCheck;
        this.backgroundRes = backgroundRes;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    public Filter getItem(int position) {
        return filters.get(position);
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_filter_text;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Filter filter = getItem(position);

        TextView tvText = (TextView) holder.findView(R.id.tv_text);
        tvText.setText(filter.getName());
        View itemView = holder.getItemView();

        boolean selected;
        boolean hasChecked = false;
        if (selectedPositions != null && selectedPositions.contains(position)) {
            hasChecked = true;
        }
        selected = selectedPosition == position || hasChecked;
        itemView.setSelected(selected);

        if (showCheck) {
            holder.setVisible(R.id.iv_chose, selectedPosition == position || hasChecked);
        } else {
            holder.setVisible(R.id.iv_chose, false);
        }
        // Zero keeps the layout's own background.
        if (backgroundRes != 0) {
            itemView.setBackgroundResource(backgroundRes);
        }
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setSelectedPositions(Set<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public int findPositionById(long id) {
        if (getItemCount() == 0)
            return -1;
        // An id of 0 never matches and returns -1, as does an id that is not in the list.
        if (id != 0 && filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).getId() == id)
                    return i;
            }
        }
        return -1;
    }

}
