/*
 * Binds a list of AuthorInfo entries to rows that show an avatar, name, description and relative
 * time; setAuthors swaps in the list and refreshes the view.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.util.List;

public class AuthorAdapter extends BaseItemAdapter {

 List<AuthorInfo> authors;

 public void setAuthors(List<AuthorInfo> authors) {
  this.authors = authors;
  this.notifyDataSetChanged();
 }

 public AuthorInfo getItem(int position) {
  return authors.get(position);
 }

 @Override
 public int getItemCount() {
  // A null list shows as empty, so rows only bind after setAuthors has supplied data.
  if (authors == null) {
   return 0;
  }
  return authors.size();
 }

 @Override
 public void onBindView(ItemViewHolder holder, int position) {
  AuthorInfo item = getItem(position);
  ImageView ivIcon = (ImageView) holder.findView(R.id.iv_health_icon);
  int defaultAvatar = AvatarResources.getDefaultAvatar(0, false);
  // The same default avatar is passed for both fallback image arguments of display.
  ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivIcon, Uri.parse(item.getPhotoUrl()),
          true, defaultAvatar, defaultAvatar);
  holder.setText2(R.id.tv_health_name, item.authorName);
  holder.setText2(R.id.tv_desc, item.desp);
  holder.setText2(R.id.tv_time, TimeFormatUtils.formatRelativeTime(item.timeFans, true,
          "yyyy-MM-dd HH:mm:ss"));

 }

 @Override
 public int getLayoutId() {
  return R.layout.list_item_news_number;
 }

}
