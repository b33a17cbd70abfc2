/*
 * Lists groups, each row showing a name highlighted by keyword with the member count, a default
 * icon chosen by group type, and an optional check mark. In multi-select mode a row click flips
 * that position's entry in checkedStates and rebinds the list instead of calling the item click
 * listener; otherwise the click goes straight to the listener. checkedStates is keyed by list
 * position, so setGroups clears it and removeGroup shifts its keys to stay in line with the list.
 * getCheckedGroupIds turns the checked positions back into group ids.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.util.TextHighlighter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupAdapter extends BaseItemAdapter {

 private List<Group> groups;
 private boolean multiSelect;
 private String keyword;
 int colorPrimary;

 public GroupAdapter(boolean multiSelect) {
  this.multiSelect = multiSelect;
  colorPrimary = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
 }

 public Group getItem(int position) {
  return groups.get(position);
 }

 @Override
 public int getLayoutId() {
  return R.layout.list_item_group;
 }

 @Override
 public int getItemCount() {
  if (groups == null) {
   return 0;
  }
  return groups.size();
 }

 /**
  * Maps a position to its checked flag; a position with no entry counts as unchecked.
  */
 private Map<Integer, Boolean> checkedStates = new HashMap<>();


 @Override
 public void onBindView(ItemViewHolder holder, final int position) {
  final Context ctx = holder.getItemView().getContext();

  final Group group = getItem(position);
  // The group is stored as the row's tag so a click handler can read it from the view.
  holder.getItemView().setTag(group);
  holder.setVisible(R.id.iv_chose, multiSelect);


  // This captured value stays current because every toggle calls notifyDataSetChanged, which
  // rebinds the row with the new state.
  final boolean isChecked = checkedStates.containsKey(position) && checkedStates.get(position);
  holder.findView(R.id.iv_chose).setSelected(isChecked);

  //姓名标签
  String groupName = ISATApplication.getInstance().getString(R.string.group_name_format, group.groupName,group.numUser);
  holder.setText2(R.id.tv_name, TextHighlighter.highlightText(colorPrimary,groupName, keyword));
  int groupDefaultIcon = R.drawable.ic_group_user;
  // Types 2 and 3 have their own default icons; any other type keeps ic_group_user.
  if (group.groupType == 2) {
   groupDefaultIcon = R.drawable.ic_group_doc;
  }else if(group.groupType == 3){
   groupDefaultIcon = R.drawable.ic_group_doc_patient;
  }
  ImageView ivHeadIcon = (ImageView) holder.findView(R.id.iv_img);
  ImageLoaderProvider.getInstance().display(ctx, ivHeadIcon, Uri.parse(group.getFaceUrl()),
          true, groupDefaultIcon, groupDefaultIcon);


  holder.getItemView().setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (multiSelect) {
     checkedStates.put(position, !isChecked);
     GroupAdapter.this.notifyDataSetChanged();
     return;
    }
    onItemClickListener.onItemClick(null, v, position);
   }
  });
 }

 public void setGroups(List<Group> groups) {
  setGroups(groups, null);
 }

 public List<Group> getGroups() {
  return groups;
 }

 public void setGroups(List<Group> groups, String keyword) {
  this.groups = groups;
  this.keyword = keyword;
  // Old positions would point at other groups in the new list, so all checks are dropped.
  checkedStates.clear();
  this.notifyDataSetChanged();
 }

 public void removeGroup(String groupId) {
  if (getItemCount() > 0) {
   Iterator<Group> iterator = groups.iterator();
   int index = 0;
   while (iterator.hasNext()) {
    Group g = iterator.next();
    if (g.groupId.equals(groupId)) {
     // The loop returns right after this removal, so the iterator is never advanced past the
     // change.
     groups.remove(g);
     shiftCheckedStates(index);
     this.notifyDataSetChanged();
     return;
    }
    index++;
   }

  }
 }

 /**
  * Drops the entry at removedPosition and moves every later entry down by one: checks at {0, 2, 3}
  * with row 2 removed become {0, 2}.
  */
 private void shiftCheckedStates(int removedPosition) {
  Map<Integer, Boolean> shifted = new HashMap<>();
  for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
   int pos = entry.getKey();
   if (pos < removedPosition) {
    shifted.put(pos, entry.getValue());
   } else if (pos > removedPosition) {
    shifted.put(pos - 1, entry.getValue());
   }
  }
  checkedStates.clear();
  checkedStates.putAll(shifted);
 }

 /**
  * Copies name, face URL, notice and member count into the first group with a matching id, in
  * place; an unknown id changes nothing.
  */
 public void updateGroup(Group newGroup) {
  if (getItemCount() > 0) {
   for (Group g : groups) {
    if (g.groupId.equals(newGroup.groupId)) {
     g.groupName = newGroup.groupName;
     g.faceUrl = newGroup.faceUrl;
     g.notice = newGroup.notice;
     g.numUser = newGroup.numUser;
     this.notifyDataSetChanged();
     return;
    }
   }

  }
 }

 /**
  * Only positions flagged true are kept; entries set to false by unchecking stay in the map and
  * are skipped. The order follows HashMap iteration, not list order.
  */
 public List<String> getCheckedGroupIds() {

  Set<Integer> keySet = checkedStates.keySet();
  List<String> groupIds = new ArrayList<>();

  for (int position : keySet) {
   boolean isChecked = checkedStates.get(position);
   Group group = getItem(position);
   if(isChecked){
    groupIds.add(group.groupId);
   }
  }

  return groupIds;
 }
}
