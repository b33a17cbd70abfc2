/*
 * Lists follow-up templates. In custom mode the organization, doctor name and count views are
 * hidden, and the title is wrapped in one of two format strings. Otherwise the title is shown
 * plain, next to the userObj's organization and doctor name and a formatted choice count.
 */
package com.valdeza.counselor.ui.adapter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

/**
 * 随访模板
 *
 */
public class TempAdapter extends BaseItemAdapter {

    private List<Temp> temps;
    private boolean isCustom;
    public TempAdapter( boolean custom) {
        isCustom = custom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp;
    }

    public void setTemps(List<Temp> tempList) {
        temps = tempList;
        notifyDataSetChanged();
    }

    public Temp getItem(int position) {
        return temps.get(position);
    }

    @Override
    public int getItemCount() {
        return temps == null ? 0 : temps.size();
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        Temp item = getItem(position);
        // Each Temp needs a non-null userObj, because its fields are read even in custom mode,
        // where those views are hidden.
        UserInfo userInfo = item.userObj;

        holder.setVisible(R.id.tv_org, !isCustom);
        holder.setVisible(R.id.tv_dr_name, !isCustom);
        holder.setVisible(R.id.tv_number, !isCustom);
        holder.setText2(R.id.tv_org, userInfo.orgNames);
        holder.setText2(R.id.tv_dr_name, userInfo.getDocName());
        holder.setText2(R.id.tv_number, ISATApplication.getInstance().getString(R.string.temp_follow_up, item.numChoose));
        if (isCustom) {
            String name = ISATApplication.getInstance().getString(R.string.temp_custom, item.title);
            // A non-zero tempUpId picks the temp_library format; zero keeps the temp_custom text
            // built on the line above.
            String type = item.tempUpId != 0 ? ISATApplication.getInstance().getString(R.string.temp_library, item.title): name;
            holder.setText2(R.id.tv_name, type);
        } else {
            holder.setText2(R.id.tv_name, item.title);
        }
    }
}
