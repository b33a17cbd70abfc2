/*
 * Lists family members for single choice and marks the one whose id equals the id given at
 * construction. An extra last row is appended for adding a family. Because getItemViewType returns
 * the position, getLayoutId(viewType) receives the position and can give the final index the
 * add-row layout.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.util.ServiceHelper;

import java.util.List;

public class FamilySelectAdapter extends BaseItemAdapter {

    long selectedFamilyId;
    List<FamilyInfo> familyList;

    public FamilySelectAdapter(List<FamilyInfo> familyList, long selectedFamilyId) {
        this.selectedFamilyId = selectedFamilyId;
        this.familyList = familyList;
    }

    public FamilyInfo getItem(int position) {
        return familyList.get(position);
    }

    @Override
    public int getItemCount() {
        // One more row than the list size; three members give four rows, with index 3 as the add
        // entry, and a null list gives only that entry.
        return familyList == null ? 1 : familyList.size() + 1;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    // the last row is the "add family" entry
    @Override
    public int getLayoutId(int viewType) {
        if (viewType == getItemCount() - 1) {
            return R.layout.list_item_family_add;
        }
        return R.layout.list_item_single_chose;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so views are not recycled between positions.
        return position;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        // The add row has fixed content and nothing to bind.
        if (position == getItemCount() - 1) {
            return;
        }
        FamilyInfo familyInfo = getItem(position);
        holder.setText2(R.id.tv_item, ServiceHelper.getFamilyDescription(familyInfo));
        holder.setVisible(R.id.iv_chose, familyInfo.familyId == selectedFamilyId ? true : false);

    }
}
