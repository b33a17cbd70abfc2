/*
 * Recycler adapter that shows a list of URI strings, one per item, each loaded into the civ_photo
 * view with a default avatar resource. setSignList replaces the list and calls
 * notifyDataSetChanged, and getItemCount reports 0 for a null list.
 */
package com.valdeza.counselor.event;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class ImageAdapter extends BaseItemAdapter {

    Context context;
    List<String> lists;

    /**
     * Expects a non-null list and a position below getItemCount, since lists.get is called
     * directly.
     */
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public List<String> getSignList() {
        return lists;
    }

    @Override
    public void onBindView(ItemViewHolder viewHolder, int position) {
        String vo = getItem(position);
        // The same default avatar resource is passed twice to display below.
        int resId = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), (ImageView) viewHolder.findView(R.id.civ_photo), Uri.parse(vo), true, resId, resId);
        // Clicks on the photo go to onItemClickListener wrapped with this holder's index.
        viewHolder.setOnClickListener(R.id.civ_photo, new PositionClickListener(onItemClickListener, viewHolder.index));

    }


    public void setSignList(List<String> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_image;
    }
}
