/*
 * Pages through a list of image URLs in a ViewPager, where each page is a zoomable PhotoView above
 * one shared description text. instantiateItem inflates the page, starts an asynchronous bitmap
 * load whose callback sets the drawable, and adds the view to the container. destroyItem removes
 * that view. The page view itself is the key object that isViewFromObject compares by identity.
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

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Null means zero pages.
     */
    List<String> imageUrls;
    /**
     * The same text is shown on every page.
     */
    String description;

    public PhotoPagerAdapter(List<String> imageUrls, String description) {
        this.imageUrls = imageUrls;
        this.description = description;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if(imageUrls == null) return 0;
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public String getItem(int position){
        return imageUrls.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final String item = getItem(position);

        // Inflated with the application context and not attached on inflate, because the view is
        // added to the container below.
        View itemView = LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.fragment_news_detail_image_text_item, container, false);
        final PhotoView imageView = (PhotoView) itemView.findViewById(R.id.iv_img);
        final TextView descView = (TextView) itemView.findViewById(R.id.tv_desc);

        // Tapping the photo toggles the description between shown and gone.
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if(descView.isShown()){
                    descView.setVisibility(View.GONE);
                }else {
                    descView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Lets a long description scroll inside its TextView.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Uses the common background colour as both the placeholder and the error resource. The
        // callback only sets the drawable on this page's captured PhotoView.
        ImageLoaderProvider.getInstance().loadBitmap(ISATApplication.getInstance(), Uri.parse(item), R.color.common_bg, R.color.common_bg, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }
        });
        descView.setText(description);
        // The returned view is the key object later passed to destroyItem and isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

}
