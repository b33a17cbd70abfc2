/*
 * Shows a list of selectable groups and gathers the accounts of the groups the user picks. Each
 * row shows a name, an optional member count and a selection indicator. Selection is kept in
 * checkedMap, keyed by row position. A row tap flips that row's entry and redraws the whole list.
 * setChoseables replaces the data and drops every selection, so no stored position refers to an
 * old list. getSelectedAccounts walks the map and merges the account lists of the rows marked
 * true.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.im.Choseable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑标签的群组 选择
 * 
 */

public class ChoseGroupAdapter extends BaseItemAdapter {

    /**
     * Row position to selected flag. A missing key means unselected; only taps add entries, and
     * only setChoseables removes them.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private List<Choseable> choseables;

    public ChoseGroupAdapter() {
    }

    public Choseable getItem(int position) {
        return choseables.get(position);
    }

    @Override
    public int getItemCount() {
        return choseables == null ? 0 : choseables.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        View cbView = holder.findView(R.id.iv_chose);
        // containsKey is checked first because get returns null for an untouched row, and unboxing
        // that null would throw.
        final boolean isSelected = checkedMap.containsKey(position) && checkedMap.get(position);
        cbView.setSelected(isSelected);

        Choseable chs = getItem(position);
        String name = chs.getName();
        int num = chs.getUserNum();

        // The count is appended only when positive: 3 members gives the name, then "(3" and the
        // unit suffix, while 0 leaves the bare name.
        holder.setText2(R.id.tv_name, name + (num > 0 ? "(" + num + "人)" : ""));


        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the value captured at bind time; notifyDataSetChanged rebinds every
                // row, so the captured value matches the map again before the next tap.
                boolean newValue = !isSelected;
                checkedMap.put(position, newValue);
                notifyDataSetChanged();
            }
        });
    }

    public void setChoseables(List<Choseable> groups) {
        this.choseables = groups;
        checkedMap.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Groups come in HashMap key order, not row order, and an account that belongs to two selected
     * groups appears twice.
     */
    public List<String> getSelectedAccounts() {
        Set<Integer> set = checkedMap.keySet();
        List<String> selectedAccounts = new ArrayList<>();
        Iterator<Integer> groupIt = set.iterator();
        while (groupIt.hasNext()) {
            int index = groupIt.next();
            boolean selected = checkedMap.get(index);
            main:
            if (selected) {
                Choseable cb = getItem(index);
                if (cb.getAccounts() == null) {
                    // A selected group whose account list is null is skipped by leaving the
                    // labeled block, so it adds nothing.
                    break main;
                }
                selectedAccounts.addAll(cb.getAccounts());
            }

        }
        return selectedAccounts;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mark_group;
    }
}
