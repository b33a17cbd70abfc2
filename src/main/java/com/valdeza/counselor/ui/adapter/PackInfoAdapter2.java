/*
 * Renders the PackInfo list given at construction as rows showing the pack name, with a right
 * arrow on the value text; a null list shows no rows.
 */
package com.valdeza.counselor.ui.adapter;

import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.PackInfo;

import java.util.List;

public class PackInfoAdapter2 extends BaseItemAdapter {

    List<PackInfo> packs;
    public PackInfoAdapter2(List<PackInfo> packs){
        this.packs = packs;
    }

    public PackInfo getItem(int position){
        return packs.get(position);
    }

    @Override
    public int getItemCount() {
        return packs == null? 0:packs.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        PackInfo packInfo = getItem(position);
        holder.setText2(R.id.tv_left_name, packInfo.packName);
        TextView textView = (TextView) holder.findView(R.id.tv_value);
        // Sets only the end drawable by resource id and clears the other three sides with 0.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_blue_arrow_right, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_info_item;
    }
}
