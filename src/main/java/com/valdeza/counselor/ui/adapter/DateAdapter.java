/*
 * Lists date labels in order, and each row shows its label beside an ordinal word taken from the
 * row position.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期适配器
 *
 */
public class DateAdapter extends BaseItemAdapter {

    List<String> labels = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.list_item_date;
    }

    /**
     * The given list is kept as is, not copied; null is allowed and gives an empty list.
     */
    public void setLabels(List<String> datas) {
        labels = datas;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        String label = getItem(position);
        holder.setText2(R.id.tv_value, label);
        holder.setText2(R.id.tv_left_name, ordinalLabel(position));
    }


    /**
     * Positions 0 to 8 map to the ordinals "first time" through "ninth time"; every other index,
     * such as 9, 15 or a negative one, returns the "tenth time" label.
     */
    public String ordinalLabel(int index) {
        switch (index) {
            case 0:
                return "第一次";
            case 1:
                return "第二次";
            case 2:
                return "第三次";
            case 3:
                return "第四次";
            case 4:
                return "第五次";
            case 5:
                return "第六次";
            case 6:
                return "第七次";
            case 7:
                return "第八次";
            case 8:
                return "第九次";
           default:
               return "第十次";

        }
    }
}
