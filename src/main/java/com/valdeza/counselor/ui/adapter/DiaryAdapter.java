/*
 * Binds health diary entries as text plus an optional block of up to four thumbnails, whose sizes
 * and visibility depend on how many image URLs the entry has. Entries without images get no image
 * block, a common_bg background and two text lines; entries with images get a white background and
 * three lines. Every thumbnail load goes through loadImage, which turns a missing URL into an
 * empty one.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志适配器
 */
public class DiaryAdapter extends BaseItemAdapter{

    List<HealthDiary> diaries  = new ArrayList<>();
    int largeImageSize;
    int smallImageSize;

    public DiaryAdapter() {
        // 82dp and 40dp are converted to pixels once, for the large and small thumbnail edges.
        largeImageSize = DensityUtil.dp2px(ISATApplication.getInstance(), 82);
        smallImageSize = DensityUtil.dp2px(ISATApplication.getInstance(), 40);
    }

    public void setDiaries(List<HealthDiary> diaries) {
        this.diaries = diaries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return diaries != null ? diaries.size() : 0;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        HealthDiary diary = diaries.get(position);
        holder.getItemView().setTag(diary);
        TextView tvContent = holder.findView(R.id.tv_content);
        holder.setText2(R.id.tv_content, diary.content);

        RelativeLayout linImage = holder.findView(R.id.lin_img);

        if (diary.recList != null && diary.recList.size() > 0) {
            ImageView imgPic = holder.findView(R.id.img_pic);
            ImageView imgPic1 = holder.findView(R.id.img_pic1);
            ImageView imgPic2 = holder.findView(R.id.img_pic2);
            ImageView imgPic3 = holder.findView(R.id.img_pic3);

            String imgUrl0 = null;
            String imgUrl1 = null;
            String imgUrl2 = null;
            String imgUrl3 = null;
            // Only the first four URLs are used; slots past the count keep a null URL.
            int count = diary.recList.size() > 4 ? 4 : diary.recList.size();

            switch (count) {

                case 1:
                    imgUrl0 = diary.recList.get(0);
                    break;
                case 2:
                    imgUrl0 = diary.recList.get(0);
                    imgUrl1 = diary.recList.get(1);
                    break;
                case 3:
                    imgUrl0 = diary.recList.get(0);
                    imgUrl1 = diary.recList.get(1);
                    imgUrl2 = diary.recList.get(2);
                    break;
                case 4:
                    imgUrl0 = diary.recList.get(0);
                    imgUrl1 = diary.recList.get(1);
                    imgUrl2 = diary.recList.get(2);
                    imgUrl3 = diary.recList.get(3);
                    break;
            }
            // With one image imgPic is 82dp on both sides; two images make imgPic 40dp wide by
            // 82dp tall and imgPic1 82dp tall; three keep imgPic tall and narrow and show imgPic1
            // and imgPic3 at 40dp height; four make the sized edges all 40dp and show every tile.
            imgPic.getLayoutParams().width = count == 1 ? largeImageSize : smallImageSize;
            imgPic.getLayoutParams().height = count <= 3 ? largeImageSize : smallImageSize;
            imgPic1.getLayoutParams().height = count == 2 ? largeImageSize : smallImageSize;
            imgPic1.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            imgPic2.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
            imgPic3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
            loadImage(imgPic, imgUrl0);
            loadImage(imgPic1, imgUrl1);
            loadImage(imgPic2, imgUrl2);
            // With three images imgPic2 is hidden, so the third URL is shown in imgPic3 instead.
            if (count == 3) {
                loadImage(imgPic3, imgUrl2);
            } else {
                loadImage(imgPic3, imgUrl3);
            }

            // Background and line count are set in both branches because a recycled row may have
            // been bound in the other case.
            holder.getItemView().setBackgroundResource(R.color.white);
            tvContent.setMaxLines(3);
            linImage.setVisibility(View.VISIBLE);
        } else {
            linImage.setVisibility(View.GONE);
            holder.getItemView().setBackgroundResource(R.color.common_bg);
            tvContent.setMaxLines(2);
        }
    }

    public void loadImage (ImageView imageView, String url){
        if (TextUtils.isEmpty(url)) {
            // Uri.parse rejects null, so a null or empty URL is passed on as an empty string; the
            // load call still runs for hidden slots.
            url = "";
        }
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), imageView, Uri.parse(url),true, true, R.color.common_bg, R.color.common_bg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dialy;
    }

}
