/*
 * Two-column grid of team tags with a trailing "add" cell. Tapping a team tag flips that team's
 * selected flag and its view state directly, without a rebind. getSelectedIds collects the ids of
 * flagged teams, and clearSelection resets them. The last cell hides the tag and shows the add
 * block, whose taps go to the item click listener with that position.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamTagAdapter extends BaseItemAdapter {

    List<TeamInfo> teams;
    /**
     * The same list is reused on each getSelectedIds call, so a result kept by a caller changes on
     * the next call.
     */
    List<Long> selectedIds = new ArrayList<>();
    int itemWidth;

    public TeamTagAdapter() {
        ISATApplication application = ISATApplication.getInstance();
       // Half the screen width left after 96dp of margins and gaps. For example, a 1080px screen
       // at density 3 gives (1080 - 288) / 2 = 396px per cell.
       itemWidth
                    = (DeviceUtils.getScreenWidth(application) - DensityUtil.dp2px(application, 32 + 32 + 16 * 2)) / 2;
    }

    public void setTeams(List<TeamInfo> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    public List<Long> getSelectedIds() {
        selectedIds.clear();
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).selected) {
                selectedIds.add(teams.get(i).getTeamId());
            }
        }
        return selectedIds;
    }

    public TeamInfo getItem(int position) {
        return teams.get(position);
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the add cell, so with no teams only that cell shows.
        return teams != null ? 1 + teams.size() : 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag2;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        boolean isLast = position == getItemCount() - 1;
        // Hidden first so a recycled view that was the add cell starts clean. The final visibility
        // is set below.
        holder.findView(R.id.ll_add).setVisibility(View.GONE);
        if (!isLast) {
            final TeamInfo teamInfo = getItem(position);
            holder.setText2(R.id.tv_tag_name, teamInfo.getTeamName());
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag on the model keeps the selection across rebinds.
                    teamInfo.selected = !teamInfo.selected;
                    holder.findView(R.id.tv_tag_name).setSelected(teamInfo.selected);
                }
            });
            holder.findView(R.id.tv_tag_name).setSelected(teamInfo.selected);

            TextView tv_tag = (TextView) holder.findView(R.id.tv_tag_name);
            TextPaint paint = tv_tag.getPaint();
            // Names wider than the cell are cut to a single line with an ellipsis at the end.
            if ((int)paint.measureText(tv_tag.getText().toString()) > itemWidth) {

                tv_tag.setSingleLine(true);
                tv_tag.setText(TextUtils.ellipsize(teamInfo.getTeamName(),
                        paint, itemWidth, TextUtils.TruncateAt.END));
            }

        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.findView(R.id.tv_tag_name).getLayoutParams();
        // A fixed width is set on every bind so both columns align.
        layoutParams.width = itemWidth;
        holder.findView(R.id.tv_tag_name).setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.findView(R.id.ll_add).getLayoutParams();
        layoutParams2.width = itemWidth;

        holder.setVisible(R.id.tv_tag_name, !isLast);
        holder.setVisible(R.id.ll_add, isLast);
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public void clearSelection() {
        for (int i = 0; i < teams.size(); i++) {
            teams.get(i).selected = false;
        }
        notifyDataSetChanged();
    }
}
