/*
 * Shows one row per food log date, each holding a nested vertical list of that day's foods.
 * onBindView gives every row's inner RecyclerView a new layout manager and a new FoodAdapter. It
 * passes this adapter's onItemClickListener down, so food clicks reach the same listener as the
 * outer list.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.FoodData;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @描述: 方案详情 饮食信息
 */
public class FoodDataAdapter extends BaseItemAdapter {

    List<FoodData> foodDataList;
    /**
     * Records positions that already got a divider.
     */
    private Set<Integer> decoratedPositions = new HashSet<>();

    public void setFoodDataList(List<FoodData> foodDataList) {
        this.foodDataList = foodDataList;
        notifyDataSetChanged();
    }

    public FoodData getItem(int position) {
        return foodDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return foodDataList == null ? 0 : foodDataList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sport_out;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        FoodData foodData = getItem(position);

        holder.setText2(R.id.tv_date, foodData.logDate);

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);
        // Set on every bind, replacing any layout manager from an earlier binding of this view.
        recyclerView.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        // This is keyed by view, so a recycled view bound to a new position keeps its one divider.
        if (recyclerView.getTag(R.id.recycler) == null) {
            // The tag set next marks this view as decorated, so later binds skip adding a second
            // divider.
            recyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, ISATApplication.getInstance(), R.dimen.divider_10, 0));
            recyclerView.setTag(R.id.recycler, Boolean.TRUE);
            decoratedPositions.add(position);
        }
        // A new inner adapter per bind means each row shows only the foods of the date it is bound
        // to.
        FoodAdapter foodAdapter = new FoodAdapter();
        foodAdapter.setOnItemClickListener(this.onItemClickListener);
        foodAdapter.setFoods(foodData.foodList);
        recyclerView.setAdapter(foodAdapter);
    }
}
