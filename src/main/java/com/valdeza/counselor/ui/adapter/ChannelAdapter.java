/*
 * Shows news channel categories in a grid. Categories with a name bind as channel cells, and
 * nameless ones bind as a "more" text row that uses a second layout. In edit mode, turned on
 * through setEditable, a delete icon appears on cells whose category can be moved, and tapping it
 * passes the position to the shared item click listener. setItems stores the list by reference and
 * does not refresh the view, so a refresh has to be triggered separately.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;

import java.util.List;

/**
 * Channel Adapter
 */

public class ChannelAdapter extends BaseItemAdapter {

    private List<Category> items;
    private boolean editable = false;

    public ChannelAdapter() {

    }

    public void setItems(List<Category> items) {
        this.items = items;
    }

    @Override
    public boolean canMove(int position) {
        Category category = getItem(position);
        // Only categories of type "focus" with isSort 1 count as movable. All others keep their
        // place and never show the delete icon.
        return category.getCateType().equals("focus") && category.isSort == 1;
    }

    @Override
    public boolean isMulti(int position) {
        return getItemViewType(position) == 1;
    }

    public Category getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Category category = getItem(position);
        // An empty or null name marks the row as the "more" text entry (type 2). Named categories
        // are type 1.
        if (TextUtils.isEmpty(category.getCateName())) {
            return 2;
        } else return 1;  //item
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams();
            Category category = getItem(position);
            holder.setText2(R.id.tv_channel, category.getCateName());
            // The delete icon shows only while editing, and only on a movable category.
            holder.setVisible(R.id.iv_delete, editable && canMove(position) ? true : false);
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent is passed as null, so the listener identifies the tap by the
                        // position and the delete view.
                        onItemClickListener.onItemClick(null, v, position);
                    }
                }
            });
        }
    }

    public void setEditable(boolean edit) {
        // Every row is rebound only when the mode actually changes, so setting the same mode twice
        // causes no refresh.
        if (editable != edit) {
            editable = edit;
            notifyDataSetChanged();
        }
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because the typed overload below picks the layout for each view type.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) //item
            return R.layout.layout_news_channel_item;
        else return R.layout.layout_channel_more_text;
    }
}
