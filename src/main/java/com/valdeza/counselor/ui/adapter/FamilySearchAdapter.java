/*
 * Shows family-member search results, each with an avatar, a name with the search keyword
 * highlighted in the primary colour through TextHighlighter, and a relation name. setFamilies
 * stores the results together with the keyword they match, so the two always change together
 * before the full redraw.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.util.TextHighlighter;

import java.util.List;

public class FamilySearchAdapter extends BaseItemAdapter {


    List<FamilyInfo> families;
    String keyword;
    /**
     * Resolved once in the constructor from the application instance rather than on every bind.
     */
    int primaryColor;

    public FamilySearchAdapter(){
        primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    }
    public void setFamilies(List<FamilyInfo> families, String keyword) {
        this.families = families;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public FamilyInfo getItem(int position) {
        return families.get(position);
    }

    @Override
    public int getItemCount() {
        return families == null ? 0 : families.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_family;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Context ctx = holder.getItemView().getContext();
        FamilyInfo patient = getItem(position);
        // The row view's tag holds the bound FamilyInfo, so code that only has the view can get
        // the item back.
        holder.getItemView().setTag(patient);
        ImageView iv = (ImageView) holder.findView(R.id.civ_photo);
        // ic_im_default_user serves as both fallback images for the photo URL.
        ImageLoaderProvider.getInstance().display(ctx, iv, Uri.parse(patient.getPhotoUrl()), true, R.drawable.ic_im_default_user, R.drawable.ic_im_default_user);

        CharSequence spannableStringBuilder = TextHighlighter.highlightText(primaryColor, patient.name, keyword);
        holder.setText2(R.id.tv_name, spannableStringBuilder);
        holder.setText2(R.id.tv_relation, patient.familyRelationName);
    }
}
