/*
 * Shows tags as a grid of equal-width cells followed by one extra add cell. Tapping a tag toggles
 * the selected flag on the TagInfo itself, and getSelectedTags collects those flags. Tapping the
 * add cell reports its position to onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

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

public class TagGridAdapter extends BaseItemAdapter {

    List<TagInfo> tags;

    int itemWidth;

    public TagGridAdapter(){
        ISATApplication application = ISATApplication.getInstance();
        // Three cells share the screen width minus 96dp; for example, a 1080px screen at 3x
        // density gives (1080 - 288) / 3 = 264px, and integer division drops any remainder.
        int width=(DeviceUtils.getScreenWidth(application)-
                DensityUtil.dp2px(application,96))/3;
        itemWidth=width;
    }

    /**
     * Returns the selected tags in a new list; the adapter's own data is left as it is.
     */
    public List<TagInfo> getSelectedTags() {
        if (tags!=null&&tags.size()>0) {
            List<TagInfo> selectedTags = new ArrayList<TagInfo>();
            Iterator<TagInfo> iterator = tags.iterator();
            while (iterator.hasNext()){
                TagInfo info = iterator.next();
                if(info.selected){
                    selectedTags.add(info);
                }
            }
            return selectedTags;
        }
        // With null or empty tags, tags itself is returned, so callers can receive null.
        return tags;

    }

    public TagInfo getItem(int position){
        return tags.get(position);
    }

    @Override
    public int getItemCount() {
        // The last cell is always the add cell, so a null list still gives one cell.
        return tags!=null?tags.size()+1:1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, int position) {
        boolean showAdd=position==getItemCount()-1;
        // ll_add is hidden here first and set again at the end from showAdd.
        holder.findView(R.id.ll_add).setVisibility(View.GONE);
        if(!showAdd){
            final TagInfo tagInfo= getItem(position);
            holder.setText2(R.id.tv_tag_name,tagInfo.tagName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is stored in the model, so rebinding reapplies it after recycling.
                    tagInfo.selected=!tagInfo.selected;
                    holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
                }
            });
            holder.findView(R.id.tv_tag_name).setSelected(tagInfo.selected);
        }


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.findView(R.id.tv_tag_name).getLayoutParams();
        // Both the tag cell and the add cell get the computed width.
        params.width=itemWidth;
        holder.findView(R.id.tv_tag_name).setLayoutParams(params);
        RelativeLayout.LayoutParams invisiblePams= (RelativeLayout.LayoutParams) holder.findView(R.id.ll_add).getLayoutParams();
        invisiblePams.width=itemWidth;

        holder.setVisible(R.id.tv_tag_name,!showAdd);
        holder.setVisible(R.id.ll_add,showAdd);

        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener,position));
    }

    public void setTags(List<TagInfo> tagInfos) {
        this.tags=tagInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag;
    }
}
