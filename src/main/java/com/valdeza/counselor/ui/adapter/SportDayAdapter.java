/*
 * Shows one row per day with its date and total distance, each holding an inner RecyclerView that
 * lists that day's sports through a new SportAdapter. Each inner adapter is handed this adapter's
 * onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.SportData;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SportDayAdapter extends BaseItemAdapter {
    /**
     * Null until setDataList is called; getItemCount then reports zero rows.
     */
    List<SportData> dataList;
    // positions whose inner list already got a divider decoration
    private Set<Integer> decoratedPositions = new HashSet<>();

    public void setDataList(List<SportData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public SportData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        SportData sport = getItem(position);
        holder.setText2(R.id.tv_date, sport.date);
        // The total is concatenated as is, so a total of 5.2 shows the label followed by "5.2km".
        holder.setText2(R.id.tv_total, "总计：" + sport.total + "km");
        RecyclerView recyclerView = holder.findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        // Decorations accumulate on a recycled RecyclerView, so each inner list view adds the
        // divider at most once; this is tracked by a tag on the view itself.
        if (recyclerView.getTag(R.id.recycler) == null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent
                    , ISATApplication.getInstance(), R.dimen.divider_10, 0));
            // The marker is stored under the R.id.recycler key so it does not clash with the
            // view's plain tag.
            recyclerView.setTag(R.id.recycler, Boolean.TRUE);
            decoratedPositions.add(position);
        }

        // A fresh inner adapter is built on every bind; because setSportList does not notify, the
        // list is set before setAdapter attaches it.
        SportAdapter adapter = new SportAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setSportList(sport.sportList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sport_out;
    }
}
