/*
 * Lays out one row per date key, with seven slots per row. Each slot first shows a repair prompt
 * and is then overwritten with a reading if the date's inner map holds one under that slot's code.
 * A click in either state sets the view's tag and then calls the inherited item click listener. An
 * empty slot is tagged with its code as a string and a filled slot with its BloodSugar object, so
 * the receiver can tell the two apart by the tag's type.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.BloodSugar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 血糖数据的adapter
 */
public class BloodSugarAdapter extends BaseItemAdapter {

 Map<String, Map<Long, BloodSugar>> bloodSugarMap;
 List<String> dateKeys;
 /**
  * Formats readings with one decimal place, so 5.67 becomes 5.7.
  */
 DecimalFormat decimalFormat = new DecimalFormat("0.0");

 public void setData(Map<String, Map<Long, BloodSugar>> newData) {
  this.bloodSugarMap = newData;
  if (newData != null) {
   // Row order follows the map's key iteration order; when newData is null the keys are cleared
   // along with the map.
   this.dateKeys = new ArrayList<>(bloodSugarMap.keySet());
  } else {
   this.dateKeys = null;
  }
  this.notifyDataSetChanged();
 }


 public String getItem(int position) {
  return dateKeys.get(position);
 }

 @Override
 public int getLayoutId() {
  return R.layout.list_item_blood_sugar;
 }

 @Override
 public int getItemCount() {
  if (dateKeys == null) {
   return 0;
  }
  return dateKeys.size();
 }

 @Override
 public void onBindView(ItemViewHolder holder, int position) {
  String dateKey = getItem(position);
  //日期
  holder.setText2(R.id.tv_time, dateKey);

  //根据日期读取数据
  Map<Long, BloodSugar> bloodSugarValueMap = bloodSugarMap.get(dateKey);

  //绑定点击事件并修改字体颜色
  bindRepairButton(R.id.tv_breakfast_before, holder, position, 1025102L);
  bindRepairButton(R.id.tv_breakfast_after, holder, position, 1025103L);
  bindRepairButton(R.id.tv_lunch_before, holder, position, 1025104L);
  bindRepairButton(R.id.tv_lunch_after, holder, position, 1025105L);
  bindRepairButton(R.id.tv_dinner_before, holder, position, 1025106L);
  bindRepairButton(R.id.tv_dinner_after, holder, position, 1025107L);
  bindRepairButton(R.id.tv_dawn, holder, position, 1025101L);

  //设置值
  if (bloodSugarValueMap != null) {
   // Only slots whose code is in the map are overwritten. The others keep the repair label set
   // just above, which also clears any reading a recycled row showed for another date.
   if (bloodSugarValueMap.containsKey(1025102L)) {
    bindValue(R.id.tv_breakfast_before, holder, position, bloodSugarValueMap.get(1025102L));
   }
   if (bloodSugarValueMap.containsKey(1025103L)) {
    bindValue(R.id.tv_breakfast_after, holder, position, bloodSugarValueMap.get(1025103L));
   }

   if (bloodSugarValueMap.containsKey(1025104L)) {
    bindValue(R.id.tv_lunch_before, holder, position, bloodSugarValueMap.get(1025104L));
   }
   if (bloodSugarValueMap.containsKey(1025105L)) {
    bindValue(R.id.tv_lunch_after, holder, position, bloodSugarValueMap.get(1025105L));
   }

   if (bloodSugarValueMap.containsKey(1025106L)) {
    bindValue(R.id.tv_dinner_before, holder, position, bloodSugarValueMap.get(1025106L));
   }
   if (bloodSugarValueMap.containsKey(1025107L)) {
    bindValue(R.id.tv_dinner_after, holder, position, bloodSugarValueMap.get(1025107L));
   }

   if (bloodSugarValueMap.containsKey(1025101L)) {
    bindValue(R.id.tv_dawn, holder, position, bloodSugarValueMap.get(1025101L));
   }

  }

  // Even rows are white and odd rows common_bg, so rows 0 and 2 are white and row 1 is not; the
  // colour is set on every bind because views are recycled.
  holder.getItemView().setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.common_bg);

 }

 /**
  * Resets the cell to the repair text in the primary colour. A click tags the view with itemId as
  * a string, for example "1025102", then calls the listener with a null parent and the row
  * position.
  */
 public void bindRepairButton(int viewResourceId, ItemViewHolder holder, final int position, final long itemId) {
  holder.setTextRes(viewResourceId, R.string.repair);
  holder.setTextColorRes(viewResourceId, R.color.colorPrimary);
  holder.setOnClickListener(viewResourceId, new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    v.setTag(String.valueOf(itemId));//补录标志

    onItemClickListener.onItemClick(null, v, position);//点击事件代理
   }
  });
 }

 /**
  * Shows the reading in black with one decimal and replaces the repair listener, so a click now
  * passes the BloodSugar object as the view tag.
  */
 public void bindValue(int viewResourceId, ItemViewHolder holder, final int position, final BloodSugar bloodSugar) {
  holder.setText2(viewResourceId, decimalFormat.format(bloodSugar.bsValue));
  holder.setTextColorRes(viewResourceId, R.color.black);
  holder.setOnClickListener(viewResourceId, new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    v.setTag(bloodSugar);
    onItemClickListener.onItemClick(null, v, position);
   }
  });


 }
}
