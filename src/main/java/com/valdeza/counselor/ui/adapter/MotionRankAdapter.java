/*
 * Shows moods ranked by position, each with a count and a progress bar. The first three rows get
 * red, yellow and green rank text and bar drawables, and the rest get a blue bar. Bar scale comes
 * from the first row's count.
 */
package com.valdeza.counselor.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.MotionInfo;

import java.util.List;

public class MotionRankAdapter extends BaseItemAdapter {

    List<MotionInfo> motionList;
    /**
     * Shared across bindings: only row 0 writes it, and every row uses the last value written.
     * With a top count of 40, a row with count 10 shows a quarter-filled bar.
     */
    int maxCount;

    public void setMotionList(List<MotionInfo> motionList) {
        this.motionList = motionList;
        notifyDataSetChanged();
    }

    public MotionInfo getItem(int position) {
        return motionList.get(position);
    }

    @Override
    public int getItemCount() {
        return motionList == null ? 0 : motionList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_motion;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        MotionInfo motion = getItem(position);
        ProgressBar progressBar = holder.findView(R.id.progressBar);
        // Blue is the default bar drawable; positions 0 to 2 replace it.
        Drawable drawable = ContextCompat.getDrawable(ISATApplication.getInstance(), R.drawable.motion_progressbar_blue);
        if (position == 0) {
            holder.setTextColorRes(R.id.tv_rank, R.color.red);
            drawable = ContextCompat.getDrawable(ISATApplication.getInstance(), R.drawable.motion_progressbar_red);
            maxCount = motion.count;
        } else if (position == 1) {
            holder.setTextColorRes(R.id.tv_rank, R.color.yellow);
            drawable = ContextCompat.getDrawable(ISATApplication.getInstance(), R.drawable.motion_progressbar_yellow);
        } else if (position == 2) {
            holder.setTextColorRes(R.id.tv_rank, R.color.green);
            drawable = ContextCompat.getDrawable(ISATApplication.getInstance(), R.drawable.motion_progressbar_green);
        }
        progressBar.setProgressDrawable(drawable);
        // The rank shown is one-based, so position 0 displays "1".
        holder.setText2(R.id.tv_rank, String.valueOf(position + 1));
        holder.setText2(R.id.tv_mood_name, motion.moodName);
        progressBar.setMax(maxCount);
        progressBar.setProgress(motion.count);
        holder.setText2(R.id.tv_count, String.valueOf(motion.count));
    }
}
