/*
 * Shows meal records in a list, one row per Food with its meal type name, short time, first image
 * and text.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.util.HealthUtils;

import java.util.List;

public class FoodAdapter extends BaseItemAdapter {

    List<Food> foods;

    /**
     * Only swaps the list; the caller has to refresh the adapter afterwards.
     */
    public void setFoods(List<Food> foods) {
        this.foods=foods;
    }

    public Food getItem(int position){
        return foods.get(position);
    }

    @Override
    public int getItemCount() {
        return foods==null?0: foods.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Food item = getItem(position);
        // The row's root view carries its Food as a tag, so code that holds only the view can find
        // the item.
        holder.getItemView().setTag(item);

        holder.setText2(R.id.tv_type_name,HealthUtils.mealTypeName(item.eatType));
        holder.setText2(R.id.tv_time,item.getShortTime());
        // Only the first image URL is shown; with no images an empty string is parsed instead.
        String imgThumb="";
        if(item.imgList!=null && item.imgList.size()>0){
            imgThumb=item.imgList.get(0);
        }
        ImageView ivImg = (ImageView) holder.findView(R.id.iv_img);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivImg, Uri.parse(imgThumb), true, R.drawable.ic_food_default, R.drawable.ic_food_default);
        holder.setText2(R.id.tv_content,item.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_food;
    }
}
