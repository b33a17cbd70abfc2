/*
 * Draws a vertical follow-up timeline from a list of CustomTempDetail entries, plus one add row at
 * the end that has no entry. Each row picks a start, delete or add icon and shows or hides its
 * dashed connectors by position, and each entry row holds a nested list of its TempDetail children
 * through BaseItemAdapter2. Clicks on the icon, time and add views go to the shared item listener
 * with the row position. A click inside a nested list removes a non-first entry once its child
 * list reports zero items, then rebinds every row.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.CustomTempDetail;
import com.valdeza.counselor.model.entity.followup.TempDetail;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模板详情
 *
 */
public class TempDetailAdapter extends BaseItemAdapter {

    private List<CustomTempDetail> details;
    // 已添加分割线的位置
    private Set<Integer> expandedPositions = new HashSet<>();
    /**
     * The list must not be null, since getItemCount reads its size; it is kept as is and changed
     * in place by remove.
     */
    public TempDetailAdapter(List<CustomTempDetail> details) {
        this.details = details;
    }


    /**
     * Deletes from the shared list without notifying; the caller refreshes the rows afterwards.
     */
    private void remove(int position) {
        if (getItemCount() > position) {
            details.remove(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_detail;
    }

    public CustomTempDetail getItem(int position) {
        return details.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the add button, e.g. 3 entries give 4 rows and an empty list gives 1.
        return details.size() + 1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        int total = getItemCount();
        boolean isEnd = position == total - 1;
        CustomTempDetail item = null;
        if (!isEnd) {
            item = getItem(position);
        }

        // E.g. with 3 entries, position 0 gets the start icon and only the bottom dash, positions
        // 1 and 2 get the delete icon and both dashes, and position 3 is the add row with only the
        // top dash. With no entries, the single row at 0 is the add row and shows neither dash.
        boolean isStart = (position == 0) && !isEnd;
        boolean topDash = position != 0;
        boolean bottomDash = true;
        if (isStart) {
            topDash = false;
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_start);
        } else if (isEnd) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_add);
            bottomDash = false;
        } else {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_follow_up_delete);
        }

        // INVISIBLE keeps the add row's entry area in the layout but shows none of its content.
        holder.findView(R.id.ll_item).setVisibility(isEnd ? View.INVISIBLE : View.VISIBLE);
        holder.findView(R.id.dash_start).setVisibility(topDash ? View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.dash_end).setVisibility(bottomDash ? View.VISIBLE : View.INVISIBLE);
        // Reset to the plain background on every bind, so a recycled row does not keep the variant
        // set below for entries that have children.
        holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item);
        if (item != null) {
            holder.setText2(R.id.tv_item_name, item.itemName);
            holder.setText2(R.id.tv_time, item.numDayText);

            RecyclerView recycler = (RecyclerView) holder.findView(R.id.recycler);
            // The layout manager and the adapter are both replaced on every bind, using the
            // application context.
            recycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
            List<TempDetail> tempDetails = item.tempDetailList;
            if (tempDetails != null && tempDetails.size() > 0) {
                holder.setBackgroundRes(R.id.re_item_top, R.drawable.ic_bg_follow_up_item_1);
            }
            // A new adapter per bind holds this entry's TempDetail list.
            final BaseItemAdapter2 adapter = new BaseItemAdapter2(item.tempDetailList);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, int p) {
                    // 没有子项自动删除
                    if (position != 0) {
                        int childItemCount = adapter.getItemCount();
                        if (childItemCount == 0) {
                            remove(position);
                        }
                    }
                    // Runs on every child click, whether or not an entry was removed, so the outer
                    // rows rebind.
                    notifyDataSetChanged();
                }

            });
            // Decorations add up on a RecyclerView. A tag on the view stops a second divider from
            // being added to the same inner list.
            if (recycler.getTag(R.id.recycler) == null) {

                recycler.addItemDecoration(
                        new DividerItemDecoration(R.color.line, ISATApplication.getInstance(),
                                R.dimen.divider, R.dimen.divider_16));
                recycler.setTag(R.id.recycler, Boolean.TRUE);
                // Records the adapter position that was bound when the divider was added.
                expandedPositions.add(position);
            }
            recycler.setAdapter(adapter);
        }
        // All three views forward the same position, including on the add row at the last
        // position, where item is null.
        holder.setOnClickListener(R.id.iv_img, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_time, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.iv_item_add, new PositionClickListener(onItemClickListener, position));
    }
}
