/*
 * Shows a grid of selectable tags, each with its name plus a minutes suffix and its price behind a
 * currency sign. Tapping a tag flips the selected flag on its TagInfo and updates that row's
 * highlight and check mark directly, without a rebind. Callers read the choices back through
 * getTags.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.List;

public class TagSelectAdapter extends BaseItemAdapter {

    List<TagInfo> tags;

    public TagSelectAdapter() {
        ISATApplication application = ISATApplication.getInstance();
        int itemWith = (DeviceUtils.getScreenWidth(application) - DensityUtil.dp2px(application, 96) ) / 3;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public TagInfo getItem(int position) {

        return tags.get(position);

    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {

        final TagInfo tag = getItem(position);

        // The minutes unit is appended to the tag name, and the price is prefixed with a yuan
        // sign.
        holder.setText2(R.id.tv_tag_name, tag.tagName+"分钟");

        holder.setText2(R.id.tv_money, "￥"+tag.price);

        // The selected flag drives both the row's selected state and the check view. When hidden,
        // the check view keeps its space (INVISIBLE).
        holder.findView(R.id.ll).setSelected(tag.selected);

        if (!tag.selected) {
            holder.findView(R.id.cb).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.cb).setVisibility(View.VISIBLE);
        }

        holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes into the shared TagInfo, so the choice survives rebinding and shows
                // through getTags.
                tag.selected = tag.selected?false : true;

                // Only the container and the check view are updated here. The name view's selected
                // state is set only at bind time.
                holder.findView(R.id.ll).setSelected(tag.selected);

                if (!tag.selected) {
                    holder.findView(R.id.cb).setVisibility(View.INVISIBLE);
                } else {
                    holder.findView(R.id.cb).setVisibility(View.VISIBLE);
                }



            }
        });


        holder.findView(R.id.tv_tag_name).setSelected(tag.selected);

    }

    /**
     * Stores the caller's list directly, so selections are made on its own elements.
     */
    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int  getLayoutId(){
        return R.layout.list_grid_inquiry_tag;
    }
}
