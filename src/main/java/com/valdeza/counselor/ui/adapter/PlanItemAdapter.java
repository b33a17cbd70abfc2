/*
 * Lists plan tasks and tracks a current task. While binding, the first item with status 0 that
 * gets bound becomes current, and getCurrentItem returns it. setItems and setEditable reset that
 * tracking. The status label and arrow appear only when the adapter is editable and not read-only,
 * marking status 1 as complete and every other status as not started.
 */
package com.valdeza.counselor.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;

import java.util.List;

/**
 * @描述: 方案任务项
 */
public class PlanItemAdapter extends BaseItemAdapter {

  List<PlanItemInfo> items;
  /**
   * Defaults to 0, so before any pending item is bound getCurrentItem returns the first item.
   */
  int currentPosition = 0;
  /**
   * Once true, later pending rows do not move currentPosition until the next reset.
   */
  boolean hasCurrentItem = false;
  public boolean editable = false;
  private boolean readOnly = false;

  public PlanItemAdapter() {
  }

  public void setItems(List<PlanItemInfo> plans, boolean editable, boolean readOnly) {
    this.items = plans;
    this.editable = editable;
    this.readOnly = readOnly;
    this.hasCurrentItem = false;
    this.currentPosition = 0;
    notifyDataSetChanged();
  }

  public PlanItemInfo getCurrentItem() {
    // The count check covers a null or empty list; for example, an empty list with currentPosition
    // 0 returns null.
    return getItemCount() > currentPosition ? items.get(currentPosition) : null;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    this.hasCurrentItem = false;
    this.currentPosition = 0;
    notifyDataSetChanged();
  }

  public PlanItemInfo getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_plan_item;
  }

  @Override
  public void onBindView(ItemViewHolder holder, int position) {
    PlanItemInfo item = getItem(position);

    holder.setText2(R.id.tv_title, item.itemTitle);
    if (item.status == 0) {
      if (!hasCurrentItem) {
        this.currentPosition = position;
        this.hasCurrentItem = true;
      }
    }
    if (editable && !readOnly) {
      holder.findView(R.id.tv_status).setVisibility(View.VISIBLE);
      holder.findView(R.id.iv_arrow).setVisibility(View.VISIBLE);
      TextView statusView = (TextView) holder.findView(R.id.tv_status);
      // Complete rows get a framed background, a deselected state and a black title; other rows
      // get a transparent background and a gray title.
      if (item.status == 1) {
        holder.setTextRes(R.id.tv_status, R.string.complete);
        holder.setTextColorRes(R.id.tv_status, R.color.gray);
        holder.setBackgroundRes(R.id.tv_status, R.drawable.bg_general_frame_blue_gray_selector);
        statusView.setSelected(false);
        holder.setTextColorRes(R.id.tv_title, R.color.black);
      } else {
        holder.setTextRes(R.id.tv_status, R.string.not_start);
        holder.setTextColorRes(R.id.tv_status, R.color.gray);
        holder.setBackgroundColor2(R.id.tv_status, Color.TRANSPARENT);
        holder.setTextColorRes(R.id.tv_title, R.color.gray);
      }


    } else {
      // INVISIBLE rather than GONE keeps the space these views take, so rows lay out the same in
      // both modes.
      holder.findView(R.id.tv_status).setVisibility(View.INVISIBLE);
      holder.findView(R.id.iv_arrow).setVisibility(View.INVISIBLE);
    }
  }

  public List<PlanItemInfo> getItems() {
    return items;
  }
}
