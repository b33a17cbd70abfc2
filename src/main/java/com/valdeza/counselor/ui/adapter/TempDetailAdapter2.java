/*
 * Lists custom template details, each row showing the item name with its day text above a nested
 * list of that detail's items, rendered by BaseItemAdapter2 without delete icons.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.CustomTempDetail;
import com.valdeza.counselor.util.DensityUtil;

import java.util.List;

public class TempDetailAdapter2 extends BaseItemAdapter {

    private List<CustomTempDetail> details;
    int itemSpacing;

    public TempDetailAdapter2(List<CustomTempDetail> details) {
        this.details = details;
        itemSpacing = DensityUtil.dp2px(ISATApplication.getInstance(), 16);
    }

    public CustomTempDetail getItem(int position) {
        return details.get(position);
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        CustomTempDetail info = getItem(position);
        holder.setText2(R.id.tv_name_time, info.itemName + info.numDayText);

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);
        // A new layout manager and adapter are created on every bind, so a recycled row always
        // shows the current detail's items.
        recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        BaseItemAdapter2 adapter = new BaseItemAdapter2(info.tempDetailList, false);
        recyclerView.setAdapter(adapter);
        // The cast requires the nested RecyclerView's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        // Rows are separated by a 16dp bottom margin on the nested list, except the last row,
        // which gets none.
        if (position == getItemCount() - 1) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = itemSpacing;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_detail_1;
    }
}
