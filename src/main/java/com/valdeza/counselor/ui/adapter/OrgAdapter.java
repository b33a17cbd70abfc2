/*
 * Shows organization cards: a logo loaded from the photo URL with ic_org_logo as fallback, the
 * publisher name, the address, the phone and a row of colored tag labels rendered from HTML. A
 * focus button appears only when the adapter is built with focused set to true, and its clicks go
 * to the shared item listener with the row position. remove deletes by position from the backing
 * list and refreshes the whole list.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.Html;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

/**
 * 机构说明
 *
 */
public class OrgAdapter extends BaseItemAdapter {

    List<OrgInfo> orgs;
    boolean focused;

    public OrgAdapter(boolean focused) {
        this.focused = focused;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_hospital;
    }

    /**
     * Each tag is cut to at most five characters, wrapped in a span with a rotating background and
     * white text, and followed by two non-breaking spaces; a null or empty list gives an empty
     * string.
     */
    private String buildTagsHtml(List<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            StringBuilder tags = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                String tag = tagList.get(i);
                if (tag.length() > 5) {
                    tag = tag.substring(0, 5);
                }
                String color = colorForIndex(i);
                tags.append("<span style=\"background:" + color + ";\"><font color=\"#ffffff\">" + tag + "</font></span>");
                tags.append("&nbsp;&nbsp;");
            }
            return tags.toString();
        } else {
            return "";
        }
    }

    public void setOrgs(List<OrgInfo> allList) {
        orgs = allList;
        notifyDataSetChanged();
    }

    public OrgInfo getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public int getItemCount() {
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final OrgInfo item = getItem(position);

        final ImageView orgImage = (ImageView) holder.findView(R.id.iv_img);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), orgImage, Uri.parse(item.getPhotoUrl()), true, R.drawable.ic_org_logo, R.drawable.ic_org_logo);

        holder.setText2(R.id.tv_orgName, item.getPublishName());
        holder.setVisible(R.id.tv_focused, focused);
        // PositionClickListener passes this bind's position to onItemClickListener.
        holder.setOnClickListener(R.id.tv_focused, new PositionClickListener(onItemClickListener, position));
        // 设置等级文本
        holder.setText2(R.id.tv_level, Html.fromHtml(buildTagsHtml(item.tagList)));
        holder.setText2(R.id.tv_org_address, item.address);
        holder.setText2(R.id.tv_org_tel, item.tel);
    }

    /**
     * remove item
     */
    public void remove(int position) {
        // Changes the list passed to setOrgs itself, since it is held without copying, so the
        // caller's list shrinks too.
        orgs.remove(position);
        notifyDataSetChanged();
    }

    // 按位置轮流使用三种颜色
    private String colorForIndex(int i) {
        // E.g. tags at indexes 0, 1, 2 and 3 get #0093FF, #00B48C, #FFBD00 and then #0093FF again.
        int label = i % 3;
        if (label == 0) {
            return "#0093FF";
        } else if (label == 1) {
            return "#00B48C";
        } else {
            return "#FFBD00";
        }
    }
}
