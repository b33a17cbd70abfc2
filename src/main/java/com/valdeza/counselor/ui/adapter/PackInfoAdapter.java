/*
 * Lists membership packages, each shown as its combined type and package name with a price
 * formatted through the price_symbol string; setPacks replaces the list and refreshes all rows.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.PackInfo;

import java.util.List;

/**
 * 会员套餐适配器
 */
public class PackInfoAdapter extends BaseItemAdapter {

    List<PackInfo> packs;

    public void setPacks(List<PackInfo> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    public PackInfo getItem(int position) {
        return packs.get(position);
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {

        PackInfo info = getItem(position);
        // ptName and packName are joined with no separator.
        holder.setText2(R.id.tv_pack_name, info.ptName + info.packName);

        // The price goes through String.valueOf before formatting, so it appears in its plain Java
        // string form.
        holder.setText2(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(info.packPrice)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_packt_price;
    }

}
