/*
 * Lists reward entries with name, points, cash amount, coupon amount and source. setRewards swaps
 * in the list and refreshes.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.coupon.Reward;

import java.util.List;

public class RewardAdapter extends BaseItemAdapter {
    List<Reward> rewards;

    public RewardAdapter() {

    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    public Reward getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_reward;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Reward reward = getItem(position);
        holder.setText2(R.id.tv_name, reward.getName());
        // Points get the "分" suffix and amounts get "元", concatenated onto the raw numbers.
        holder.setText2(R.id.tv_points, reward.score + "分");
        holder.setText2(R.id.tv_money, reward.money + "元");
        holder.setText2(R.id.tv_coupon, reward.moneyCoupon + "元");
        holder.setText2(R.id.tv_source, reward.source);
        // The coupon field is filled but hidden on every row.
        holder.setVisible(R.id.tv_coupon, false);
    }
}
