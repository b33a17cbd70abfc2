/*
 * Holds the group list and one selected setId. Binding marks the row whose setId matches, and a
 * tap stores that row's setId and redraws all rows, so only that row stays marked.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.GroupInfo;

import java.util.List;

/**
 * Single choice of the group a user is filed under; the group with the given setId starts selected.
 */
public class GroupTagSelectAdapter extends BaseItemAdapter {

    private List<GroupInfo> tags;
    /**
     * Starts as the constructor's setId, which need not be in the list. If no group matches it, no
     * row is marked until one is tapped.
     */
    private long selectedSetId;

    public GroupTagSelectAdapter(long setId) {
        this.selectedSetId = setId;
    }

    public GroupInfo getItem(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // The list is empty until setTags is called, and setTags(null) also gives 0 rows.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final GroupInfo group = getItem(position);
        holder.setText2(R.id.tv_name, group.setName);
        // Ids are compared instead of positions, so the choice stays right after setTags replaces
        // the list.
        holder.findView(R.id.iv_chose).setSelected(group.setId == selectedSetId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSetId = group.setId;
                // The whole list is redrawn so that the row marked before loses its mark.
                notifyDataSetChanged();
            }
        });
    }

    public void setTags(List<GroupInfo> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * The setId of the chosen group.
     */
    public long getSelectedTags() {
        // Before any tap this is still the setId given to the constructor.
        return selectedSetId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mark_group;
    }
}
