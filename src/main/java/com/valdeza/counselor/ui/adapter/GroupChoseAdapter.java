/*
 * Single-choice list of groups: each row shows a group name and a check mark that is selected when
 * the group's id equals selectedId. Tapping a row makes it the selection and rebinds all rows so
 * the old mark clears, and getSelectedId reads the result.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.GroupInfo;

import java.util.List;

public class GroupChoseAdapter extends BaseItemAdapter {

    List<GroupInfo> groupList;
    /**
     * 0 means no selection, and the check mark is never set while it is 0, even for a group whose
     * id is 0.
     */
    long selectedId;

    public GroupChoseAdapter(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groupList = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_group_chose;
    }

    public GroupInfo getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public int getItemCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final GroupInfo group = getItem(position);
        holder.setText2(R.id.tv_item, group.setName);
        holder.findView(R.id.iv_chose).setSelected(group.setId == selectedId && selectedId != 0);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = group.setId;
                // A full refresh is needed so the row that was checked before loses its mark.
                notifyDataSetChanged();
            }
        });
    }

    public long getSelectedId() {
        return selectedId;
    }
}
