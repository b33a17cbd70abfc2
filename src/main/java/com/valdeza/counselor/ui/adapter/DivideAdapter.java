/*
 * Binds revenue-share records to rows that show the service name, the name, the amount with its
 * settlement state, and the creation time. setDivides swaps the list and refreshes the view, and
 * getStatusText turns each numeric status into its label.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.Divide;

import java.util.List;

public class DivideAdapter extends BaseItemAdapter {
    List<Divide> divides;

    public void setDivides(List<Divide> divides) {
        this.divides = divides;
        notifyDataSetChanged();
    }


    public Divide getItem(int position) {
        return divides.get(position);
    }

    @Override
    public int getItemCount() {
        return divides == null ? 0 : divides.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Divide bill = getItem(position);
        holder.setText2(R.id.tv_service_name, bill.getServName());
        holder.setText2(R.id.tv_sick_name, bill.getName());
        // The amount and the status label are passed as the two format arguments of the
        // divide_money string resource.
        holder.setText2(R.id.tv_divide, ISATApplication.getInstance().getString(R.string.divide_money, bill.money, getStatusText(bill.status)));
        holder.setText2(R.id.tv_time, bill.getTimeCreate());
    }

    /**
     * Status 1 gets already_to_account; every other value, including 0 or an unknown code, gets
     * settlement.
     */
    private String getStatusText(long status) {
        if (status == 1) {
            return ISATApplication.getInstance().getString(R.string.already_to_account);
        } else {
            return ISATApplication.getInstance().getString(R.string.settlement);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_divide;
    }
}
