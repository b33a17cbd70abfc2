/*
 * Shows health diary records as rows with the publish date, the consultation type and the record
 * text, plus a lock icon on records whose isPublic is 0.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextUtils;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 健康报告
 */
public class HealthDiaryAdapter extends BaseItemAdapter {

    /**
     * Starts as an empty list so counting works before setItems is called. setItems can still
     * replace it with null, which counts as 0.
     */
    List<HealthDiary> items = new ArrayList<>();

    public void setItems(List<HealthDiary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public HealthDiary getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindView(ItemViewHolder itemHolder, int position) {
        HealthDiary healthDiary = getItem(position);
        // A non-empty timePublish is parsed into a Calendar and reformatted as a year-month-day
        // string. An empty or null value shows "-".
        if (!TextUtils.isEmpty(healthDiary.timePublish)) {
            Calendar calendar = DateUtils.parseDateTimeCalendar(healthDiary.timePublish);
            String dateStr = DateUtils.formatYmd(calendar.getTimeInMillis());
            itemHolder.setText2(R.id.tv_date, dateStr);
        } else {
            itemHolder.setText2(R.id.tv_date, "-");
        }
        itemHolder.setText2(R.id.tv_type, healthDiary.consultTypeName);
        itemHolder.setText2(R.id.tv_content, healthDiary.medicaRecord);
        itemHolder.setVisible(R.id.iv_lock, healthDiary.isPublic == 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_health_report;
    }
}
