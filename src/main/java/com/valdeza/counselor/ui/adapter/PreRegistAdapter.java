/*
 * Binds pre-registration entries to rows with a service name, a visit date, a status label, an
 * avatar and an action button. auditStatus picks the label and its colour, and status 3 adds an
 * expiry suffix and hides the action. setPreRegists only stores the list without notifying, so the
 * caller must refresh the view. A tap on the action reaches the inherited onItemClickListener with
 * a null parent.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.PreRegistBase;
import com.valdeza.counselor.ui.widget.CircleImageView;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;
import java.util.Locale;

public class PreRegistAdapter extends BaseItemAdapter {
    public List<PreRegistBase> preRegists;

    public void setPreRegists(List<PreRegistBase> preRegists) {
        this.preRegists = preRegists;
    }

    public PreRegistBase getItem(int position) {
        return preRegists.get(position);
    }


    @Override
    public int getItemCount() {
        return preRegists == null ? 0 : preRegists.size();
    }


    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        PreRegistBase preRegist = getItem(position);
        holder.setText2(R.id.tv_name, preRegist.serverName);
        // Keeps the first ten characters of serverTime, the date part of a date-time string. A
        // serverTime shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.setText2(R.id.tv_time, String.format(Locale.CHINA, "就诊日期:%s", preRegist.serverTime.substring(0, 10)));
        holder.setVisible(R.id.tv_action, false);
        holder.setVisible(R.id.iv_mind_star, false);
        holder.setTextColor2(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.text_gray));
        // The later colour call wins, so the first two branches below keep text_color_gray.
        holder.setTextColor2(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.text_color_gray));
        // auditStatus -1 and 2 each get a fixed label, and any other value falls through to a
        // third. Only 2 turns the action on; every label gets the same suffix when status is 3.
        if (preRegist.auditStatus == -1) {
            holder.setText2(R.id.tv_status, "已拒绝" + (preRegist.status == 3 ? "（已过期）" : ""));
        } else if (preRegist.auditStatus == 2) {
            holder.setText2(R.id.tv_status, "已同意" + (preRegist.status == 3 ? "（已过期）" : ""));
            holder.setVisible(R.id.tv_action, true);

        } else {
            holder.setTextColor2(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.colorPrimary));
            holder.setText2(R.id.tv_status, "待确认" + (preRegist.status == 3 ? "（已过期）" : ""));
            // Replaces the colorPrimary set just above, so these rows end up red.
            holder.setTextColor2(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.red));
        }
        // Checked after the branches, so an expired entry hides the action even when auditStatus
        // is 2.
        if (preRegist.status == 3) {
            holder.setVisible(R.id.tv_action, false);
        }

        int res = AvatarResources.getDefaultAvatar(0, false);

        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(),
                (CircleImageView) holder.findView(R.id.civ_photo), Uri.parse(preRegist.photoUrl), true, true, res, res);
        holder.setOnClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reaches the listener with a null parent view and the bound position.
                onItemClickListener.onItemClick(null, v, position);

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_doc_report;
    }
}
