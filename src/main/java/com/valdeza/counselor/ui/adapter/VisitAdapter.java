/*
 * Binds follow-up visit items to rows that show a name and a completion percentage, and greys both
 * texts once the percentage reads exactly "100". setVisits swaps the list and refreshes the view.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.BaseVisit;

import java.util.List;

public class VisitAdapter extends BaseItemAdapter {
    private List<BaseVisit> visits;


    public void setVisits(List<BaseVisit> visits) {
        this.visits = visits;
        notifyDataSetChanged();
    }


    public BaseVisit getItem(int position) {
        return visits.get(position);
    }

    @Override
    public int getItemCount() {
        return visits == null ? 0 : visits.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        BaseVisit visit = getItem(position);
        holder.setText2(R.id.tv_name, visit.visitName);
        // percent is a string, and the percent sign is appended here.
        holder.setText2(R.id.tv_number,visit.percent+"%");
        // A plain string comparison: "100" matches, "100.0" or " 100" does not, and a null percent
        // throws.
        boolean red = visit.percent.equals("100");
        // When complete, both texts use shallow_gray; otherwise the name is black and the number
        // shallow_black.
        int textColorRes = red ? R.color.shallow_gray : R.color.black;
        int numColorRes = !red ? R.color.shallow_black : R.color.shallow_gray;
        holder.setTextColorRes(R.id.tv_name, textColorRes);
        holder.setTextColorRes(R.id.tv_number, numColorRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_visit;

    }
}
