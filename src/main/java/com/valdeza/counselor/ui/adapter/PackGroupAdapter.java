/*
 * Shows one row per key of a map of pack groups; each row holds the group name and a nested
 * vertical list of that group's PackItemInfo entries, shown through a new PackItemAdapter. Row
 * order follows the iteration order of the map's key set, which the constructor copies once.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.PackItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 健康包列表适配器
 *
 */
public class PackGroupAdapter extends BaseItemAdapter {

    Map<String, List<PackItemInfo>> groups;
    List<String> groupNames;

    public PackGroupAdapter(Map<String, List<PackItemInfo>> map) {
        groups = map;
        notifyDataSetChanged();
        // A null or empty map leaves groupNames null, which getItemCount reports as zero rows.
        if (groups != null && groups.size() > 0) {
            groupNames = new ArrayList<String>(groups.keySet());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pack_item;
    }

    public String getItem(int position) {
        return groupNames.get(position);
    }

    @Override
    public int getItemCount() {
        return groupNames == null ? 0 : groupNames.size();
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        String groupname = getItem(position);

        holder.setText2(R.id.tv_packName, groupname);
        RecyclerView recycler = (RecyclerView) holder.findView(R.id.recycler);
        // A new inner adapter and layout manager are set on every bind, so a recycled row never
        // shows an earlier group's items.
        PackItemAdapter adapter = new PackItemAdapter();
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext()));
        List<PackItemInfo> items = groups.get(groupname);
        adapter.setItems(items);
    }
}
