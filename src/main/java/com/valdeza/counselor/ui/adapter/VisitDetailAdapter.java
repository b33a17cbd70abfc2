/*
 * Draws a follow-up plan as a vertical timeline of CustomVisitDetail items followed by an add row.
 * Each item row holds its own nested RecyclerView of visit logs through BaseItemAdapter2. Its
 * icon, border and background depend on whether the visit is complete, overdue or upcoming. Clicks
 * on the icon, the time area and the add button go to the shared item listener with the row
 * position. Clicks inside the nested list may remove an emptied item and then refresh the whole
 * timeline.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.CustomVisitDetail;
import com.valdeza.counselor.model.entity.followup.VisitLogInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VisitDetailAdapter extends BaseItemAdapter {

    private List<CustomVisitDetail> visitDetails;
    /**
     * Records the positions whose nested list received a divider; it is only ever added to.
     */
    private Set<Integer> decoratedPositions = new HashSet<>();


    public VisitDetailAdapter(List<CustomVisitDetail> visitDetails) {
        this.visitDetails = visitDetails;
    }

    /**
     * Called only from the nested list's click handler, once that list has become empty.
     */
    private void remove(int position) {
        if (getItemCount() > position) {
            visitDetails.remove(position);
        }
    }

    public CustomVisitDetail getItem(int position) {
        return visitDetails.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the add button; visitDetails is read without a null check, so it must
        // be non-null.
        return visitDetails.size() + 1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        boolean isAddRow = position == getItemCount() - 1;
        CustomVisitDetail visitDetail = null;
        if (!isAddRow) {
            visitDetail = getItem(position);
        }

        // Defaults are set first (delete icon, base background, time shown, plan time hidden, add
        // icon), so a recycled row starts clean before the state branches below override them.
        holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_delete);
        // With two items, row 0 shows only the lower dash, row 1 shows both dashes, and the add
        // row at position 2 shows only the upper dash.
        boolean showDashStart = position != 0;
        boolean showDashEnd = !isAddRow;
        // The first row always uses the start icon, replacing the delete icon.
        if (position == 0) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_start);
            showDashStart = false;
            showDashEnd = true;
        }
        if (isAddRow) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_add);
        }
        holder.setVisible(R.id.recycler, !isAddRow);
        // INVISIBLE rather than GONE keeps the row's space in the timeline.
        holder.findView(R.id.ll_item).setVisibility(isAddRow ? View.INVISIBLE : View.VISIBLE);  // 添加行 隐藏item布局
        holder.findView(R.id.dash_start).setVisibility(showDashStart ? View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.dash_end).setVisibility(showDashEnd ? View.VISIBLE : View.INVISIBLE);
        holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item);

        holder.setVisible(R.id.ll_time, true);  // 是否显示 时间
        holder.setVisible(R.id.tv_plan_time, false);
        holder.setVisible(R.id.iv_item_add, true);
        holder.setImageRes(R.id.iv_item_add, R.drawable.ic_follow_up_item_add);

        if (visitDetail != null) { // 非添加
            holder.setText2(R.id.tv_item_name, visitDetail.itemName);
            holder.setText2(R.id.tv_time, visitDetail.numDayText);
            List<VisitLogInfo> details = visitDetail.visitLogList;
            final boolean haveMedication = details != null && details.size() > 0;
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);
            // A new layout manager and a new nested adapter are created on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
            final BaseItemAdapter2 adapter1 = new BaseItemAdapter2(visitDetail.visitLogList);
            adapter1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View v, int position1) {
                    // position is the outer row captured by this bind, so the first row is never
                    // removed, even when its list is empty.
                    if (position != 0 && adapter1.getItemCount() == 0) {
                        remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            // Each inner RecyclerView gets one divider decoration, marked by a tag on the view, so
            // a rebound or recycled view does not stack dividers.
            if (recyclerView.getTag(R.id.recycler) == null) {
                DividerItemDecoration decoration = new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_16);
                recyclerView.addItemDecoration(decoration);
                recyclerView.setTag(R.id.recycler, Boolean.TRUE);
                decoratedPositions.add(position);
            }
            recyclerView.setAdapter(adapter1);
            if (haveMedication) {
                // When logs exist, the time area shows only for incomplete items with positive
                // mills, and the plan date shows otherwise; hyphens in planTime become dots, so
                // a-b-c shows as (a.b.c).
                holder.setVisible(R.id.ll_time, !visitDetail.completed && visitDetail.mills > 0);
                holder.setVisible(R.id.tv_plan_time, visitDetail.completed || visitDetail.mills <= 0);
                holder.setText2(R.id.tv_plan_time, "(" + visitDetail.planTime.replaceAll("-", ".") + ")");

                // Completed items turn gray, use the complete icon and hide the add button.
                if (visitDetail.completed) { // 完成
                    holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_follow_up_gray);
                    holder.setImageRes(R.id.iv_img, R.drawable.ic_visit_complete);
                    recyclerView.setBackgroundResource(R.drawable.gray_border);
                    holder.setVisible(R.id.iv_item_add, false);
                } else if (visitDetail.mills < 0) {
                    // 未完成 时间 已过
                    holder.setVisible(R.id.iv_item_add, !visitDetail.isTelCompleted);
                    // Overdue rows turn yellow, and their add button, shown only while
                    // isTelCompleted is false, switches to the repair icon.
                    holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_follow_up_yellow);
                    holder.setImageRes(R.id.iv_img, R.drawable.ic_visit_tip);
                    recyclerView.setBackgroundResource(R.drawable.yellow_border);
                    holder.setImageRes(R.id.iv_item_add, R.drawable.ic_follow_up_item_repair);

                } else {
                    // 未完成 时间 未过
                    recyclerView.setBackgroundResource(R.drawable.blue_border);
                    holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item_1);
                    // mills of exactly zero swaps the add icon for the complete icon; positive
                    // values keep the default add icon.
                    if (visitDetail.mills == 0) {
                        holder.setImageRes(R.id.iv_item_add, R.drawable.ic_follow_up_item_complete);
                    }

                }
            }

        }
        // These listeners are attached on every row, including the add row.
        holder.setOnClickListener(R.id.iv_img, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_time, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.iv_item_add, new PositionClickListener(onItemClickListener, position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_detail;
    }
}
