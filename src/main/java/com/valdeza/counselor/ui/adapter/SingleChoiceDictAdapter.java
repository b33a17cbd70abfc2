/*
 * Lists dictionary entries by name and shows a check mark on each entry whose dictName equals the
 * selected name given at construction. Selection is by name, so entries with duplicate names are
 * all marked, and a null selection marks none.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Dict;

import java.util.List;

/**
 * 字典单选列表
 */
public class SingleChoiceDictAdapter extends BaseItemAdapter {

    List<Dict> dicts;

    String selectedName;

    public SingleChoiceDictAdapter(String selectedName, List<Dict> dicts) {
        this.selectedName = selectedName;
        this.dicts = dicts;
    }

    public Dict getItem(int position) {
        return dicts.get(position);
    }

    @Override public int getItemCount() {
        // A null list is treated as empty.
        return dicts == null ? 0 : dicts.size();
    }

    @Override public int getLayoutId() {
        return R.layout.list_item_single_chose;
    }

    @Override public void onBindView(ItemViewHolder holder, int position) {
        Dict family = getItem(position);
        holder.setText2(R.id.tv_item, family.dictName);
        // Exact, case-sensitive string equality; for example, a selectedName of "A" does not mark
        // an entry named "a".
        holder.setVisible(R.id.iv_chose, selectedName != null && selectedName.equals(family.dictName));
    }
}
