/*
 * Shows a grid of selectable tags, three cells wide, using list_grid_tag, plus one extra last
 * cell. Tapping a tag cell flips its TagInfo's selected flag, which getSelectedTags then reads.
 * The last cell shows ll_add, and its click goes to the item click listener with its position.
 * There is no method here to add tags.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagGridAdapter2 extends BaseItemAdapter {

 List<TagInfo> tags;
 int itemWidth;

 public TagGridAdapter2() {
  Context ctx = ISATApplication.getInstance();
  //屏幕宽度-总的左右间距
  int totalWidth = DeviceUtils.getScreenWidth(ctx) - DensityUtil.dp2px(ctx, 96.0F);
  // Integer division; for example, if a 1080px screen has density 3, each cell is (1080 - 288) / 3
  // = 264px.
  itemWidth = totalWidth / 3;
 }

 /**
  * Returns the selected tags in a new list, so the grid keeps all its tags.
  */
 public List<TagInfo> getSelectedTags() {
  // A null or empty list is returned as is rather than copied.
  if (tags != null && tags.size() > 0) {
   List<TagInfo> selectedTags = new ArrayList<TagInfo>();
   Iterator<TagInfo> infoIterator = tags.iterator();
   while (infoIterator.hasNext()) {
    TagInfo info = infoIterator.next();
    if (info.selected) {
     selectedTags.add(info);
    }
   }
   return selectedTags;
  }
  return tags;
 }

 public TagInfo getItem(int position) {
  return tags.get(position);
 }

 @Override
 public int getItemCount() {
  // The extra last cell is counted even when tags is null, so the grid always has at least one
  // cell.
  return tags == null ? 1 : tags.size() + 1;
 }

 @Override
 public void onBindView(final ItemViewHolder holder, int position) {
  final boolean add = position == getItemCount() - 1;

  holder.findView(R.id.ll_add).setVisibility(View.GONE);
  if (!add) {
   final TagInfo tagInfo = getItem(position);
   holder.setText2(R.id.tv_tag_name, tagInfo.tagName);
   holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // Changes the shared TagInfo, so the choice outlives recycling and shows up in
     // getSelectedTags.
     tagInfo.selected = !tagInfo.selected;
     holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
    }
   });
   // The stored selection is reapplied on every bind because the view may be reused from another
   // tag.
   holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
  }

  // These casts require both views to sit directly inside a RelativeLayout.
  RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
    holder.findView(R.id.tv_tag_name).getLayoutParams();
  layoutParams1.width = itemWidth;
  holder.findView(R.id.tv_tag_name).setLayoutParams(layoutParams1);

  RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
    holder.findView(R.id.ll_add).getLayoutParams();
  layoutParams2.width = itemWidth;
  holder.setVisible(R.id.tv_tag_name, !add);
  holder.setVisible(R.id.ll_add, add);
  // This listener is set on every cell, but ll_add is only visible in the last one.
  holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));

 }

 public void setTags(List<TagInfo> tags) {
  this.tags = tags;
  this.notifyDataSetChanged();
 }

 @Override
 public int getLayoutId() {
  return R.layout.list_grid_tag;
 }

}
