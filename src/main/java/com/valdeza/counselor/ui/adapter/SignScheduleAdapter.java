/*
 * Shows a sign schedule as one header row of two tabs, pending and completed with counts, followed
 * by the items of whichever list is active. Position 0 is always the header, so an item's index is
 * its position minus one, and the row count is the active list's size plus one. The adapter is its
 * own tab click listener: a tap sets showingRecords if the completed tab was tapped, then rebinds
 * everything.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.model.entity.sign.UserSignItemInfo;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign Schedule Adapter
 */

public class SignScheduleAdapter extends BaseItemAdapter implements View.OnClickListener {
    List<UserSignItemInfo> planList = new ArrayList<>();
    List<UserSignItemInfo> recordList = new ArrayList<>();
    boolean showingRecords = false;
    /**
     * Views from the most recently bound header, which onClick compares against.
     */
    TextView planTab, recordTab;
    /**
     * 10dp in pixels, used to space the arrow icon on item rows.
     */
    int padding;

    public SignScheduleAdapter() {
        padding = DensityUtil.dp2px(ISATApplication.getInstance(), 10);
    }

    public void setLists(List<UserSignItemInfo> planList, List<UserSignItemInfo> recordList) {
        // Null lists become empty so the counts and tab labels still work. For example, null plans
        // with 5 records gives a header "待完成(0)" and, with the plan tab active, only the header
        // row.
        if (planList == null) planList = new ArrayList<>();
        if (recordList == null) recordList = new ArrayList<>();
        this.planList = planList;
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.layout_user_info_item;
        } else {
            return R.layout.layout_schedule_tab;
        }
    }

    public UserSignItemInfo getItem(int position) {
        return showingRecords ? recordList.get(position) : planList.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 plans on the plan tab give 4 rows: the header, plus positions 1 to 3
        // mapping to plans 0 to 2.
        return showingRecords ? recordList.size() + 1 : planList.size() + 1;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                planTab = (TextView) holder.findView(R.id.tv_plan);
                recordTab = (TextView) holder.findView(R.id.tv_record);
                // The tab labels always show both list sizes, whichever tab is active.
                planTab.setText("待完成(" + planList.size() + ")");
                recordTab.setText("已完成(" + recordList.size() + ")");

                holder.setOnClickListener(R.id.tv_plan, this);
                holder.setOnClickListener(R.id.tv_record, this);
                recordTab.setSelected(showingRecords);
                planTab.setSelected(!showingRecords);
                break;
            case 2:
                // Shifts by one to skip the header row.
                UserSignItemInfo userSignItemInfo = getItem(position - 1);
                SignInfo basSignObj = userSignItemInfo.basSignObj;
                SignItemInfo signItemInfo = userSignItemInfo.signItemObj;
                holder.setText2(R.id.tv_left_name, basSignObj.clientName);
                holder.setText2(R.id.tv_value, signItemInfo.itemName);

                TextView valueTextView = (TextView) holder.findView(R.id.tv_value);
                valueTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_userinfo_more, 0);
                valueTextView.setCompoundDrawablePadding(padding);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any tapped view other than the record tab (here only the plan tab) switches back to
        // plans.
        showingRecords = v == recordTab;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1; //tab
        } else return 2; //item
    }
}
