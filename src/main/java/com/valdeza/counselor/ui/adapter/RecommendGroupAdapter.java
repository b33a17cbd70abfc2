/*
 * Shows a vertical list of sections, each row hosting a nested RecyclerView driven by one child
 * adapter from the list. The child adapter's type picks the section title and layout. Hospital and
 * news sections scroll vertically with a divider; the doctor section scrolls horizontally with
 * padding and no divider. Each section's "more" link reports the section position to the listener.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.DensityUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐 列表[医院、医生、资讯]
 */
public class RecommendGroupAdapter extends BaseItemAdapter {

    private List<BaseItemAdapter> items;

    /**
     * Positions that already have a divider decoration. addItemDecoration stacks decorations, so
     * this set stops rebinding from adding another one.
     */
    private  Set<Integer> dividerShown = new HashSet<>();

    public void setItems(List<BaseItemAdapter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public BaseItemAdapter getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Resolved once per adapter instance: 8dp in pixels, and twice that for the doctor row's right
     * padding.
     */
    int padding = DensityUtil.dp2px(ISATApplication.getInstance(), 8);
    int doublePadding= padding * 2;

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        // A new layout manager is created on every bind and attached at the end, after the
        // orientation is chosen.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ISATApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        BaseItemAdapter baseItemAdapter = getItem(position);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycle_item);
        recyclerView.setAdapter(baseItemAdapter);

        int paddingLeft = 0;
        int paddingRight = 0;
        // Defaults to true, so news sections and any unmatched adapter type also get a divider;
        // only the doctor section turns it off.
        boolean showDivider = true;

        if (baseItemAdapter instanceof OrgAdapter) {
            showDivider = true;
            holder.setTextRes(R.id.tv_list_title, R.string.recommend_hospital);
        } else if (baseItemAdapter instanceof DoctorListAdapter) {
            showDivider = false;
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.setTextRes(R.id.tv_list_title, R.string.recommend_doctor);
            paddingLeft = padding;
            paddingRight = doublePadding;
        } else if (baseItemAdapter instanceof NewsListAdapter) {
            holder.setTextRes(R.id.tv_list_title, R.string.recommend_news);
        }

        if (!dividerShown.contains(position) && showDivider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_10));
            dividerShown.add(position);
        }

        recyclerView.setBackgroundResource(R.color.white);
        // The arguments are left, top, right, bottom. The doctor row gets 8dp on the left, top and
        // bottom and 16dp on the right; other sections get zero on all sides.
        recyclerView.setPadding(paddingLeft,paddingLeft,paddingRight,paddingLeft);
        recyclerView.setLayoutManager(linearLayoutManager);

        holder.setVisible(R.id.tv_more, true);
        holder.setVisible(R.id.tv_scan_more, false);
        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link reports the section's position with null as the first
                    // argument.
                    onItemClickListener.onItemClick(null, v, position);
                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_text_recycleview;
    }

}
