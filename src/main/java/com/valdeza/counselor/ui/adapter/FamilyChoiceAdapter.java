/*
 * Lists families with their relation names and marks the one whose familyId matches the current
 * selection. Tapping a row makes it the selection and rebinds the list so the mark moves. Callers
 * read the final choice back through getSelectedFamily.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;

import java.util.List;

public class FamilyChoiceAdapter extends BaseItemAdapter {

    List<FamilyInfo> families;
    FamilyInfo selectedFamily;

    public FamilyChoiceAdapter(List<FamilyInfo> families, FamilyInfo selectedFamily) {
        this.families = families;
        this.selectedFamily = selectedFamily;
    }

    public FamilyInfo getSelectedFamily() {
        return selectedFamily;
    }

    public FamilyInfo getItem(int position) {
        return families.get(position);
    }

    @Override public int getItemCount() {
        return families == null ? 0 : families.size();
    }

    @Override public int getLayoutId() {
        return R.layout.list_item_family_chose;
    }

    @Override public void onBindView(ItemViewHolder holder, int position) {
        final FamilyInfo family = getItem(position);
        holder.setText2(R.id.tv_name, family.name);
        holder.setText2(R.id.tv_relation, family.familyRelationName);
        // Matching is by familyId rather than object identity, so an initial selection with the
        // same id is marked. selectedFamily must be non-null whenever a row binds.
        holder.setVisible(R.id.iv_chose, family.familyId == selectedFamily.familyId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedFamily = family;
                // Rebinding every row clears the previous check mark and shows the new one.
                notifyDataSetChanged();
            }
        });
    }
}
