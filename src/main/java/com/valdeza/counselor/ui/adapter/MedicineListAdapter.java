/*
 * Shows one row per MedicineInfo: the date range, the name, the daily count, a unit icon and a
 * dosage line built from the count, the pill number and the unit name. setMedicines replaces the
 * list and refreshes; a null list shows no rows.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicineListAdapter extends BaseItemAdapter {

    List<MedicineInfo> medicines = new ArrayList<>();

    public void setMedicines(List<MedicineInfo> medicines) {
        this.medicines = medicines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return medicines != null ? medicines.size() : 0;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        MedicineInfo medicineInfo = medicines.get(position);
        // Joins the start and end times with a hyphen, giving "start-end".
        holder.setText2(R.id.tv_date, medicineInfo.getTimeStart() + "-" + medicineInfo.getTimeEnd());
        holder.setText2(R.id.tv_name, medicineInfo.barName);
        holder.setText2(R.id.tv_day_number, medicineInfo.numDay + "");
        StringBuilder taskInfo = new StringBuilder();
        // numDay serves as the per-day count here and in tv_day_number, numPill as the amount per
        // dose, and unitName is appended after it below.
        taskInfo.append("每天" + medicineInfo.numDay + "次" + " ").append(" /").append(" ")
                .append("每次" + medicineInfo.numPill);
        // Two specific unit codes get their own icons; any other code, including 0, falls through
        // to the pack icon.
        if (medicineInfo.unit == 1019101101L) {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_slice);
        } else if (medicineInfo.unit == 1019101102L) {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_ml);
        } else {
            holder.setImageRes(R.id.img_unit, R.drawable.ic_pack);
        }
        taskInfo.append(medicineInfo.unitName);
        holder.setText2(R.id.tv_day_mediacation_info, taskInfo.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mediacation;
    }
}
