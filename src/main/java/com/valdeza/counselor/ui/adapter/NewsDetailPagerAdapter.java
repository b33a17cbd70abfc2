/*
 * Pages through image-and-text entries, each page a zoomable photo with a scrollable caption that
 * begins with a page counter. One extra caller-supplied view can be appended as the last page.
 * recommendView decides both the page count and what the last position shows, so
 * setHasRecommendView changes the count and refreshes. Pages are the views themselves:
 * instantiateItem adds and returns them, isViewFromObject compares identity, and destroyItem
 * removes them.
 */
package com.valdeza.counselor.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.DrawableCallback;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.ResInfo;

import java.util.List;

public class NewsDetailPagerAdapter extends PagerAdapter {

    List<ResInfo> infos;

    public NewsDetailPagerAdapter(List<ResInfo> infos){
        this.infos=infos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        if(infos==null){
            return 0;
        }
        // Example: 5 entries with a recommend view give 6 pages, positions 0 to 4 for entries and
        // 5 for the extra view.
        return recommendView==null?infos.size():infos.size()+1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public ResInfo getItem(int position){
        return infos.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The last position shows the extra view when one is set; every other position indexes
        // straight into infos.
        if(position==getCount()-1){
            if(recommendView!=null){
                container.addView(recommendView);
                return recommendView;
            }
        }
        final ResInfo info=getItem(position);
        View view=LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.fragment_news_detail_image_text_item,container,false);
        final PhotoView photoView= (PhotoView) view.findViewById(R.id.iv_img);
        final   TextView descView= (TextView) view.findViewById(R.id.tv_desc);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView imageView, float v, float v1) {
                // Tapping the photo shows or hides the caption.
                if (descView.isShown()){
                    descView.setVisibility(View.GONE);
                }else{
                    descView.setVisibility(View.VISIBLE);
                }
            }
        });
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The image arrives through the callback, which then sets it on the PhotoView.
        ImageLoaderProvider.getInstance().loadBitmap(ISATApplication.getInstance(), Uri.parse(info.getImgUrl()),R.color.common_bg,R.color.common_bg, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable resource) {
                    photoView.setImageDrawable(resource);
            }
        });


        String index=String.valueOf(position+1);
        String pageCount=String.valueOf(getCount());
        int  totalPage=getCount();
        // The shown total leaves out the extra page: with 5 entries and a recommend view, position
        // 2 reads 3/5, then two spaces and the description.
        String total=String.valueOf(recommendView!=null?totalPage-1:totalPage);
        SpannableString spannableString=new SpannableString(index+"/"+total+"  "+info.desp);
        // The page number gets a 20dp size and the primary color; the second color span starts at
        // the slash and covers as many further characters as the full page count has digits.
        spannableString.setSpan(new AbsoluteSizeSpan(20,true),0,index.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary)),0, index.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary)),index.length(),index.length()+1+pageCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannableString);

        container.addView(view);
        return view;
    }

    View recommendView;

    /**
     * Passing null removes the extra last page.
     */
    public void setHasRecommendView(View view){
        this.recommendView=view;
        notifyDataSetChanged();
    }


}
