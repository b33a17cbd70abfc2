/*
 * Binds each Sport record to a row whose icon and name are looked up from its sport type, plus the
 * log date, duration and distance strings returned by the record's getters.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.util.HealthUtils;

import java.util.List;

public class SportAdapter extends BaseItemAdapter {
    private List<Sport> sportList;

    /**
     * Does not notify observers, so the list must be set before the adapter is attached to a
     * RecyclerView.
     */
    public void setSportList(List<Sport> sportList) {
        this.sportList = sportList;
    }

    public Sport getItem(int position) {
        return sportList.get(position);
    }

    @Override
    public int getItemCount() {
        return sportList == null ? 0 : sportList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sport;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Sport sport = getItem(position);
        // The bound Sport is stored as the row view's tag, so code holding only the view can read
        // back its record.
        holder.getItemView().setTag(sport);
        holder.setImageRes(R.id.iv_type, HealthUtils.sportIcon(sport.sportType));
        holder.setText2(R.id.tv_type, ISATApplication.getInstance().getString(HealthUtils.sportNameRes(sport.sportType)));
        holder.setText2(R.id.tv_log_date, sport.getLogDate());
        holder.setText2(R.id.tv_min, sport.getSec());
        holder.setText2(R.id.tv_distance, sport.getDistance());
    }
}
