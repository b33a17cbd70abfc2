/*
 * Shows related image news as cards with title, source, time, picture count and a cover image. The
 * cover is sized to the card dimensions read once in the constructor.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.ResInfo;
import com.valdeza.counselor.util.ScreenSizes;

import java.util.List;

public class RelatedImageNewsAdapter extends BaseItemAdapter {

 List<News> news;
 int imageHeight;
 int imageWidth;

 public RelatedImageNewsAdapter(List<News> news) {
  this.news = news;
  this.imageWidth = ScreenSizes.getCardWidth();
  this.imageHeight = ScreenSizes.getCardHeight();

 }

 public News getItem(int position) {
  return news.get(position);
 }

 @Override
 public int getItemCount() {
  if (news == null) {
   return 0;
  }
  return news.size();
 }

 @Override
 public void onBindView(ItemViewHolder holder, int position) {
  News item = getItem(position);
  // Two trailing line breaks add blank lines after every title, so short titles take up extra
  // height.
  holder.setText2(R.id.tv_title, item.title + "\n\n");
  holder.setTextColorRes(R.id.tv_title, item.view ? R.color.gray : R.color.black);
  holder.setText2(R.id.tv_news_source, item.getSrcName());
  holder.setText2(R.id.tv_news_time, item.getPubTime(true));
  holder.setText2(R.id.tv_pic_num, item.getResList(1004100203L).size() + "图");

  List<ResInfo> imgResList = item.getResList(1004100201L);
  ImageView ivImage = (ImageView) holder.findView(R.id.iv_image);
  // Fresh FrameLayout params replace the old ones, so the image's parent must be a FrameLayout,
  // and any margins set in the layout file are lost.
  ivImage.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
  ivImage.setBackgroundResource(R.color.common_bg);
  if (imgResList != null && imgResList.size() >= 1) {
   ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivImage, Uri.parse(imgResList.get(0).getImgUrl()),
           true, true, R.color.common_bg, R.color.common_bg);
  } else {
   // With no image the drawable is cleared and only the common_bg background shows, so a recycled
   // card never keeps another item's cover.
   ivImage.setImageDrawable(null);
  }
 }

 @Override
 public int getLayoutId() {
  return R.layout.list_item_relate_image_news;
 }

}
