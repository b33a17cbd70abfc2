/*
 * Lists evaluations, with or without a header row that shows the average score, the evaluation
 * count and tag chips built from draw entries. When plainItems is false, position 0 is the header
 * and each later position n shows evaluations[n - 1]. When it is true there is no header and
 * positions map directly. setData and setDraws rebuild commentTags from the draws before the
 * header is bound. The header's holder is kept so that setDraws can rebind it alone without
 * refreshing the whole list.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Evaluated;
import com.valdeza.counselor.model.entity.order.Draw;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class EvaluatedAdapter extends BaseItemAdapter {
    /**
     * When true, the header shows the count, score text and rating bar. When false, it shows only
     * the formatted comment-number text.
     */
    private boolean showStats;
    private List<Evaluated> evaluations;

    /**
     * Kept as text for display and parsed to a float only for the header rating bar.
     */
    String avgScore;
    /**
     * Holds entries joined by commas, each of the form name, two spaces, count. onBindView splits
     * it back into tags.
     */
    String commentTags;

    int evalCount;

    List<Draw> draws;


    /**
     * Holds the last holder bound at position 0, so setDraws can rebind the header in place.
     */
    ItemViewHolder headerHolder;

    public EvaluatedAdapter(boolean showStats) {
        this.showStats = showStats;
    }

    public void setData(List<Evaluated> evaluations, String avgScore, List<Draw> draws, int evalCount) {
        this.evaluations = evaluations;
        this.avgScore = avgScore;
        this.draws = draws;
        this.evalCount = evalCount;
        buildDrawSummary();
        notifyDataSetChanged();
    }

    public void setEvaluations(List<Evaluated> evaluations) {
        this.evaluations = evaluations;
        notifyDataSetChanged();
    }

    public Evaluated getItem(int position) {
        return evaluations.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header unless plainItems is set. For example, 3 evaluations give 4
        // rows, and a null list still gives 1 row for the header.
        int size = plainItems ? 0 : 1;
        return evaluations != null ? size + evaluations.size() : size;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type so that getLayoutId(int) can choose the layout per
        // position.
        return position;
    }

    @Override
    public int getLayoutId(int position) {
        if (plainItems) {
            return R.layout.list_item_evaluated;
        }
        if (position == 0) {
            return R.layout.layout_eva_detail;
        }
        return R.layout.list_item_evaluated;
    }

    /**
     * Defaults to false, so the one-argument constructor always shows the header.
     */
    private boolean plainItems = false;

    public EvaluatedAdapter(boolean showStats, boolean plainItems) {
        this.showStats = showStats;
        this.plainItems = plainItems;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        if (plainItems) {
            bindEvaluated(getItem(position), holder);
        } else if (position == 0) {
            headerHolder = holder;
            TextView tv_score = (TextView) holder.findView(R.id.tv_score);
            holder.setText2(R.id.tv_score, avgScore);
            float score = 0F;
            try {
                // A null or non-numeric avgScore throws here, and the rating then stays at 0.
                score = Float.valueOf(avgScore);
            } catch (Exception ex) {

            }
            holder.setRating2(R.id.rb_avg_score, score);
            // evalCount fills the comment_number resource, which is rendered through
            // Html.fromHtml, so the resource can carry markup.
            String commentNumStr = ISATApplication.getInstance().getString(R.string.comment_number, evalCount);
            holder.setText2(R.id.tv_ask_number, "(" + evalCount + "人评价)");
            holder.setText2(R.id.tv_comment_num, Html.fromHtml(commentNumStr));
            TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.findView(R.id.flowLayout_tag_comment);
            if (!TextUtils.isEmpty(commentTags)) {
                // split drops trailing empty strings, so a summary with a trailing comma, such as
                // two entries each ending in a comma, gives exactly two tags.
                String[] commentArr = commentTags.split(",");
                tagFlowLayout.setAdapter(new TagAdapter<String>(commentArr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.list_item_tag_view, parent, false);
                        // The regex removes every newline character from the tag text.
                        String text = s.replaceAll("\\n", "");
                        tv.setText(text);
                        tv.setTextColor(holder.getItemView().getResources().getColor(R.color.black));
                        tv.setBackgroundResource(R.drawable.bg_comment_radius);
                        return tv;
                    }
                });
                tagFlowLayout.setVisibility(View.VISIBLE);
            } else {
                tagFlowLayout.setVisibility(View.GONE);
            }
            // The two count views are shown opposite each other: showStats selects one set and
            // hides the other.
            holder.setVisible(R.id.tv_ask_number, showStats);
            holder.setVisible(R.id.tv_comment_num, !showStats);
            holder.setVisible(R.id.tv_score, showStats);
            holder.setVisible(R.id.rb_avg_score, showStats);
            if (showStats) {
                ((LinearLayout.LayoutParams) tv_score.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Skips the header slot: position 1 shows evaluations[0].
            Evaluated evaluated = getItem(position - 1);
            bindEvaluated(evaluated, holder);
        }
    }

    private void buildDrawSummary() {
        // With null or empty draws, commentTags keeps its previous value, which is null before any
        // draws arrive and so hides the tag layout.
        if (draws != null && draws.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < draws.size(); i++) {
                Draw draw = draws.get(i);
                // For example, a draw named X with num 2 adds "X  2," to the summary.
                sb.append(draw.drawTypeName + "  " + draw.num + ",");
            }
            commentTags = sb.toString();
        }
    }

    public void setDraws(List<Draw> draws) {
        this.draws = draws;
        buildDrawSummary();
        // If the header has not been bound yet, only commentTags changes, and the new tags appear
        // when position 0 is next bound.
        if (headerHolder != null) {
            onBindView(headerHolder, 0);
        }
    }

    private void bindEvaluated(Evaluated evaluated, ItemViewHolder holder) {
        ImageView iv_user_ava = (ImageView) holder.findView(R.id.iv_user_ava);
        UserInfo userInfo = evaluated.userSendObj;
        holder.setText2(R.id.tv_comment_content, evaluated.comment);
        // The comment view is hidden when the comment is null or empty.
        holder.setVisible(R.id.tv_comment_content, !TextUtils.isEmpty(evaluated.comment));
        holder.setRating2(R.id.rb_avg_score, evaluated.getSingleScore());
        // userSendObj must not be null. The gender-based default image is passed for both fallback
        // arguments of display.
        int defaultAvatar = AvatarResources.getDefaultAvatar(userInfo.gender, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), iv_user_ava, Uri.parse(userInfo.getPhotoUrl()), true,true, defaultAvatar, defaultAvatar);
        holder.setText2(R.id.tv_nickName, userInfo.getName());
        holder.setText2(R.id.tv_time, TimeFormatUtils.formatRelativeTime(evaluated.timeCreate,true,"yyyy-MM-dd HH:mm:ss"));
        TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.findView(R.id.flowLayout_tag_comment);
        // Per-evaluation tags come from drawList. The tag layout is hidden when that list is null
        // or empty.
        if (evaluated.drawList != null && evaluated.drawList.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<String>(evaluated.drawList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.list_item_tag_view, parent, false);
                    tv.setText(s);
                    tv.setTextColor(holder.getItemView().getResources().getColor(R.color.shallow_black));
                    tv.setBackgroundResource(R.drawable.bg_comment_radius);
                    return tv;
                }
            });
            tagFlowLayout.setVisibility(View.VISIBLE);
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
    }
}
