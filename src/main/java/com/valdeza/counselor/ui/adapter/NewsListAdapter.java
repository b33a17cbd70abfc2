/*
 * Shows a news feed with an optional author header at position 0, followed by news rows laid out
 * by each item's newsStyle. getItemViewType returns -1 for the header and the style code for any
 * other row. getLayoutId(int) maps that value to a layout, and onBindView fills either the header
 * or the image views for that style. getHeaderOffset turns adapter positions into list indexes
 * while a header is set. setAuthor does not refresh the view, so the header appears after the next
 * setNews or refresh.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.ResInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.ScreenSizes;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.util.List;

public class NewsListAdapter extends BaseItemAdapter {

 List<News> news;
 AuthorInfo author;

 int multiImgHeight = ScreenSizes.getNewsGridImageWidth();
 int largeImgHeight = ScreenSizes.getNewsImageWidth();

 public News getItem(int position) {
  // With a header, position 1 maps to news index 0; without one, positions map directly.
  return news.get(position - getHeaderOffset(position));
 }

 @Override
 public int getItemCount() {
  int count = 0;
  if (news != null) {
   count = news.size();
  }

  // The header adds one row, so a header with a null list still gives a count of 1.
  if (author != null) {
   return count + 1;
  }

  return count;
 }

 @Override
 public int getItemViewType(int position) {
  // News rows use newsStyle as their view type, so the same code drives both getLayoutId(int) and
  // the switch in onBindView.
  if (author == null || position != 0) {
   return getItem(position).newsStyle;
  }

  // author header
  return -1;

 }

 @Override
 public void onBindView(final ItemViewHolder holder, int position) {
  if (author != null && position == 0) {
   ImageView ivIcon = (ImageView) holder.findView(R.id.iv_health_icon);
   int defaultAvatar = AvatarResources.getDefaultAvatar(0, false);
   ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivIcon, Uri.parse(author.getPhotoUrl()),
           true, defaultAvatar, defaultAvatar);
   holder.setText2(R.id.tv_health_name, author.authorName);
   holder.setText2(R.id.tv_desc, author.desp);
   holder.setText2(R.id.tv_time, TimeFormatUtils.formatRelativeTime(author.timeFans, true,
           "yyyy-MM-dd HH:mm:ss"));
   // Returns early so the header skips the news binding below.
   return;
  }
  News item = getItem(position);

  //图片信息
  List<ResInfo> imgResList = item.getResList(1004100201L);
  holder.setText2(R.id.tv_title, item.title);
  // Items whose view flag is set get a gray title; the rest get black.
  holder.setTextColorRes(R.id.tv_title, item.view ? R.color.gray : R.color.black);
  holder.setText2(R.id.tv_news_source, item.getSrcName());
  holder.setText2(R.id.tv_news_time, item.getPubTime(true));

  int viewType = getItemViewType(position);
  switch (viewType) {
   // small image
   case 1012102: {
    ImageView ivOneImg = (ImageView) holder.findView(R.id.iv_one_img);
    // The image is reset to the background colour before loading, so a recycled view never shows
    // the previous item's picture, even if this item has none.
    ivOneImg.setImageResource(R.color.common_bg);
    if (imgResList != null && imgResList.size() >= 1) {
     loadResImage(ivOneImg, imgResList.get(0));
    }
   }
   break;
   // large image, with picture count or play button depending on style
   case 1012103:
   case 1012105:
   case 1012106: {
    holder.setVisible(R.id.re_large_image, true);
    ImageView ivLargeImg = (ImageView) holder.findView(R.id.iv_large_img);
    ivLargeImg.setImageResource(R.color.common_bg);
    ivLargeImg.getLayoutParams().height = largeImgHeight;
    if (imgResList != null && imgResList.size() >= 1) {
     loadResImage(ivLargeImg, imgResList.get(0));
    }
    // Style 1012105 shows the picture count and 1012106 the play button; 1012103 shows neither,
    // though the count text is still set below.
    holder.setVisible(R.id.tv_pic_num, viewType == 1012105);
    holder.setText2(R.id.tv_pic_num, item.getResList(1004100203L).size() + "图");
    holder.setVisible(R.id.iv_play_button, viewType == 1012106);
   }
   break;
   // three images
   case 1012104: {
    ImageView ivMulti1 = (ImageView) holder.findView(R.id.iv_multi_one);
    ImageView ivMulti2 = (ImageView) holder.findView(R.id.iv_multi_two);
    ImageView ivMulti3 = (ImageView) holder.findView(R.id.iv_multi_three);

    ivMulti1.getLayoutParams().height = multiImgHeight;
    ivMulti2.getLayoutParams().height = multiImgHeight;
    ivMulti3.getLayoutParams().height = multiImgHeight;
    ivMulti1.setImageResource(R.color.common_bg);
    ivMulti2.setImageResource(R.color.common_bg);
    ivMulti3.setImageResource(R.color.common_bg);

    if (imgResList != null) {
     if (imgResList.size() >= 1) {
      loadResImage(ivMulti1, imgResList.get(0));
     }
     if (imgResList.size() >= 2) {
      loadResImage(ivMulti2, imgResList.get(1));
     }
     if (imgResList.size() >= 3) {
      loadResImage(ivMulti3, imgResList.get(2));
     }
    }
   }
   break;
   // Other styles get the large-image layout from getLayoutId(int), with its image block hidden.
   default:
    holder.setVisible(R.id.re_large_image, false);
  }

 }

 public void setAuthor(AuthorInfo author) {
  this.author = author;
 }

 public void setNews(List<News> news) {
  this.news = news;
  this.notifyDataSetChanged();
 }

 public AuthorInfo getAuthor() {
  return author;
 }

 private int getHeaderOffset(int pos) {
  if (author != null && pos != 0) {
   return 1;
  }
  return 0;
 }

 @Override
 public int getLayoutId() {
  return 0;
 }

 @Override
 public int getLayoutId(int viewType) {
  switch (viewType) {
   case -1:
    return R.layout.list_item_news_number;
   case 1012102:
    return R.layout.list_item_news_small_img;
   case 1012103:
    return R.layout.list_item_news_large_img;
   case 1012104:
    return R.layout.list_item_news_multi_img;
   default:
    return R.layout.list_item_news_large_img;
  }

 }

 /**
  * Loads the resource's image URL, with common_bg for both fallback images.
  */
 private void loadResImage(ImageView imageView, ResInfo resInfo) {
  ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), imageView, Uri.parse(resInfo.getImgUrl()),
          true, true, R.color.common_bg, R.color.common_bg);
 }


}
