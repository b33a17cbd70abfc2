/*
 * Lists MedicineLog entries as a timeline in which each row shows the intake time, the medicine
 * name and pill count, and connector lines above and below. addLog inserts a single entry and
 * re-sorts the list by MedicineLog's natural ordering. getData exposes the same list typed as
 * Parcelables.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Parcelable;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.MedicineLog;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class MedicineLogAdapter extends BaseItemAdapter {

    ArrayList<MedicineLog> logs;

    public void setLogs(ArrayList<MedicineLog> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    public ArrayList<? extends Parcelable> getData() {
        return this.logs;
    }

    @Override
    public int getItemCount() {
        return logs != null ? logs.size() : 0;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        MedicineLog medicineLog = logs.get(position);
        // timeEat is parsed into a Calendar and reformatted, so the displayed text follows
        // DateUtils.formatTime rather than the stored string.
        Calendar calendar = DateUtils.parseDateTimeCalendar(medicineLog.timeEat);
        holder.setText2(R.id.tv_date, DateUtils.formatTime(calendar.getTimeInMillis()));

        if (medicineLog.medicineObj != null) {
            holder.setText2(R.id.tv_name, medicineLog.medicineObj.barName);
            holder.setText2(R.id.tv_num, "x" + medicineLog.medicineObj.numPill);
        }

        // The first row hides the upper connector and the last row hides the lower one, so a
        // single-row list hides both.
        if (position == 0) {
            holder.setVisibleOrInvisible(R.id.view_line1, false);
        } else {
            holder.setVisibleOrInvisible(R.id.view_line1, true);
        }
        if (position == getItemCount() - 1) {
            holder.setVisibleOrInvisible(R.id.view_line2, false);
        } else {
            holder.setVisibleOrInvisible(R.id.view_line2, true);
        }
    }

    /**
     * Creates the list lazily when setLogs was never called.
     */
    public void addLog(MedicineLog log) {
        if (logs == null) {
            logs = new ArrayList<>();
        }
        logs.add(log);
        Collections.sort(logs);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mediacation_log;
    }
}
