/*
 * Pages through images loaded from a list of URI strings. Each image appears in a zoomable view
 * with a description text that a tap on the photo toggles. An optional extra view set through
 * setHasRecommendView is appended as the last page. Page views are added to the container in
 * instantiateItem, used as their own key object, and removed in destroyItem.
 */
package com.valdeza.counselor.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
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

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    List<String> items;

    View recommendView;

    public ImagePagerAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, even when a recommend view is set.
        if (items == null) return 0;
        // The recommend view adds one page after the images; three paths plus a recommend view
        // give four pages.
        int result = recommendView != null ? items.size() + 1 : items.size();
        return result;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        // The last position maps to the recommend view only when one is set. With three images and
        // a recommend view, position 3 gets that view and positions 0 to 2 index into items.
        if(position == getCount()-1 && recommendView != null){
            v = recommendView;
            container.addView(recommendView);
        }else {
            String path = getItem(position);

            v = LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.fragment_news_detail_image_text_item, container, false);

            final PhotoView imageView = (PhotoView) v.findViewById(R.id.iv_img);
            final TextView tvDesc = (TextView) v.findViewById(R.id.tv_desc);

            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Each tap on the photo flips the description between shown and gone.
                    if (tvDesc.isShown()) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Lets a long description scroll inside its own TextView.
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The image is set when the loader's callback delivers the drawable, which can be
            // after this page has been returned.
            ImageLoaderProvider.getInstance().loadBitmap(ISATApplication.getInstance(), Uri.parse(path), R.color.common_bg, R.color.common_bg, new DrawableCallback() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                }
            });
            StringBuilder page = new StringBuilder();
            page.append(position + 1);
            page.append("/");
            page.append(getCount());
            int size = getCount();
            if (recommendView != null)
                size = size - 1;

            container.addView(v);
        }

        return v;
    }

    /**
     * 设置推荐view
     */
    public void setHasRecommendView(View recommendView) {
        this.recommendView = recommendView;
        // Notifying makes the pager call getCount again, so the extra page appears or disappears.
        notifyDataSetChanged();
    }
}
