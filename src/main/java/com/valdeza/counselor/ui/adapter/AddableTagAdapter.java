/*
 * Shows a grid of selectable tags followed by one extra cell, always last, that holds the add
 * control. Tapping a tag cell flips the selected flag on that tag's TagInfo, so getSelectedTags
 * reads the current choice straight from the shared list. addTag appends a new tag that starts out
 * selected and places it just before the add cell. Cell widths are fixed once, when the adapter is
 * built.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带添加的标签
 */
public class AddableTagAdapter extends BaseItemAdapter {
    List<TagInfo> tags;
    int itemWidth;

    public AddableTagAdapter() {
        Context ctx = ISATApplication.getInstance();
        //屏幕宽度-总的左右间距
        int totalWidth = DeviceUtils.getScreenWidth(ctx) - DensityUtil.dp2px(ctx, 96.0F);
        // Integer division; for example, if a 1080px screen has density 3, then (1080 - 288) / 3 =
        // 264px per cell.
        itemWidth = totalWidth / 3;
    }

    public
    List<TagInfo> getSelectedTags() {
        // A null or empty list is handed back as is, so the caller gets null or that same empty
        // list rather than a new one.
        if (tags != null && tags.size() > 0) {
            List<TagInfo> selectedTags = new ArrayList<TagInfo>();
            Iterator<TagInfo> infoIterator = tags.iterator();
            while (infoIterator.hasNext()) {
                TagInfo info = infoIterator.next();
                if (info.selected) {
                    selectedTags.add(info);
                }
            }
            return selectedTags;
        }
        return tags;
    }

    public TagInfo getItem(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // The add cell takes one slot, so the count is 1 even when there is no list, and the add
        // cell always sits at getItemCount() - 1.
        return tags == null ? 1 : tags.size() + 1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, int position) {
        final boolean add = position == getItemCount() - 1;

        holder.findView(R.id.ll_add).setVisibility(View.VISIBLE);
        if (!add) {
            final TagInfo tagInfo = getItem(position);
            holder.setText2(R.id.tv_tag_name, tagInfo.tagName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the shared TagInfo, so the selection survives rebinding and shows up
                    // in getSelectedTags.
                    tagInfo.selected = !tagInfo.selected;
                    holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
                }
            });
            holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
        }

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                holder.findView(R.id.tv_tag_name).getLayoutParams();
        layoutParams1.width = itemWidth;
        holder.findView(R.id.tv_tag_name).setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                holder.findView(R.id.ll_add).getLayoutParams();
        layoutParams2.width = itemWidth;
        holder.setVisible(R.id.tv_tag_name, !add);
        holder.setVisible(R.id.ll_add, add);
        // This listener is set on every cell, but ll_add is only visible in the add cell; the
        // listener passes the position on to the item click listener.
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));

    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag1;
    }

    /**
     * 添加标签
     */
    public void addTag(String tagName) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.tagName = tagName;
        tagInfo.selected = true;
        // getItemCount() - 1 equals tags.size(), so the tag goes at the end of the list, just
        // before the add cell; with 3 tags it lands at index 3.
        tags.add(getItemCount() - 1, tagInfo);
        this.notifyDataSetChanged();
    }
}
