/*
 * Lists plan users; each row shows the linked user's avatar, name and plan name, with the search
 * keyword highlighted in the primary colour in both texts. setData swaps the list and the keyword
 * together, and clear empties the current list in place.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.document.PlanUser;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TextHighlighter;

import java.util.List;

public class PlanUserAdapter extends BaseItemAdapter {


 private List<PlanUser> planUsers;
 private String keyword;
 private int textColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

 public PlanUserAdapter() {

 }

 public void setData(List<PlanUser> planUsers, String keyword) {
  this.planUsers = planUsers;
  this.keyword = keyword;
  this.notifyDataSetChanged();
 }

 public PlanUser getItem(int position) {
  return planUsers.get(position);
 }

 @Override
 public int getLayoutId() {
  return R.layout.list_item_plan_user;
 }

 @Override
 public int getItemCount() {
  if (planUsers == null) {
   return 0;
  }
  return planUsers.size();
 }

 @Override
 public void onBindView(ItemViewHolder holder, int position) {
  final PlanUser planUser = getItem(position);
  ImageView  ivHeadIcon = (ImageView) holder.findView(R.id.iv_ava);
  // Every plan user needs basUserObj, since gender, photo and name are all read from it.
  UserInfo userInfo = planUser.basUserObj;
  // The gender-based default avatar is passed for both fallback image arguments.
  int defaultAvatar = AvatarResources.getUserAvatar(userInfo.gender, 1003104L);
  ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), ivHeadIcon, Uri.parse(userInfo.getPhotoUrl()),
          true, defaultAvatar, defaultAvatar);
  //姓名标签
  holder.setText2(R.id.tv_name, TextHighlighter.highlightText(textColor,userInfo.getDocName(), keyword));
  holder.setText2(R.id.tv_plan_name, TextHighlighter.highlightText(textColor,planUser.planName, keyword));
 }

 public void clear() {
  // No refresh happens when there is nothing to clear, which includes a null list.
  if (getItemCount() > 0) {
   // This empties the list object that was passed to setData, because the adapter stores that same
   // reference.
   planUsers.clear();
   this.notifyDataSetChanged();
  }
 }
}
