/*
 * Shows one row per day diary, with its date and weekday and an inner list of that day's health
 * diaries built from a new DiaryAdapter on each bind. Clicks on inner rows are passed on to this
 * adapter's own item click listener with the inner holder, view and position. The receiver
 * therefore gets the position within the day, not the index of the day.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.DayDiary;
import com.valdeza.counselor.model.entity.HealthDiary;

import java.util.List;

public class DiaryDayAdapter extends BaseItemAdapter {

    /**
     * Null until setDiaries runs, giving zero rows; the list reference is kept as passed.
     */
    List<DayDiary> diaries;

    public void setDiaries(List<DayDiary> diaries) {
        this.diaries = diaries;
        notifyDataSetChanged();
    }

    public DayDiary getItem(int position) {
        return diaries.get(position);
    }

    @Override
    public int getItemCount() {
        return diaries == null ? 0 : diaries.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        DayDiary diary = getItem(position);
        // Characters 5 to 9 of day are shown, so a yyyy-MM-dd value displays as MM-dd. A day
        // shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.setText2(R.id.tv_date, diary.day.substring(5, 10));
        holder.setText2(R.id.tv_week, diary.week);

        List<HealthDiary> healthDiaries = diary.list;
        final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycle_diary);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ISATApplication.getInstance());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each bind creates a fresh inner adapter and layout manager, so the inner list always
        // reflects the day now bound.
        final DiaryAdapter diaryAdapter = new DiaryAdapter();
        diaryAdapter.setDiaries(healthDiaries);
        recyclerView.setAdapter(diaryAdapter);

        diaryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                // The outer listener is read when the click happens, so a listener set after
                // binding is still reached.
                if (DiaryDayAdapter.this.onItemClickListener != null) {
                    DiaryDayAdapter.this.onItemClickListener.onItemClick(vh, view, position);
                }
            }
        });
    }

    public void onPageSelected(int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_day_diary;
    }
}
