/*
 * Shows a mixed list of blood-pressure and weight records in one four-column row layout. A
 * blood-pressure record fills time, high, low and pulse. A weight record reuses the same columns
 * for weight, BMI and fat rate with a percent sign. Any other object leaves the text fields unset.
 * Rows alternate background colours.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.entity.document.Weight;

import java.util.List;

public class VitalSignAdapter extends BaseItemAdapter{

    /**
     * Holds objects of any type; only BloodPressure and Weight are rendered.
     */
    List<Object> items;


    public void setItems(List<Object> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_blood_pressure;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Object item = getItem(position);
        if(item instanceof BloodPressure) {
            BloodPressure bloodPressure = (BloodPressure) item;
            holder.setText2(R.id.tv_time, bloodPressure.getTestTime());
            holder.setText2(R.id.tv_pre_high, String.valueOf(bloodPressure.preHigh));
            holder.setText2(R.id.tv_pre_low, String.valueOf(bloodPressure.preLow));
            holder.setText2(R.id.tv_pre_pulse, String.valueOf(bloodPressure.prePulse));
        }
        else if(item instanceof Weight){
            Weight weight = (Weight)item;
            holder.setText2(R.id.tv_time, weight.getTestTime());
            holder.setText2(R.id.tv_pre_high, String.valueOf(weight.weight));
            holder.setText2(R.id.tv_pre_low, String.valueOf(weight.bmi));
            // A fatRate of 20 is shown as "20%".
            holder.setText2(R.id.tv_pre_pulse, weight.fatRate+"%");
        }
        // Set for every item type: even positions such as 0 and 2 get common_bg, and odd positions
        // such as 1 get white.
        holder.getItemView().setBackgroundResource(position%2==0?R.color.common_bg:R.color.white);
    }

}
