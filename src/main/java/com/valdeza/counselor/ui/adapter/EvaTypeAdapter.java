/*
 * Shows one row per evaluation type, each with a name and a star rating bar. loadDicts builds new
 * Eva items from dictionary entries with a default score of 5, and setEvas shows a list the caller
 * already has. In both cases the rating bar writes each change back into the Eva object it shows,
 * so getEvas returns the edited scores. A nonzero readOnly makes every bar an indicator that
 * cannot be changed.
 */
package com.valdeza.counselor.ui.adapter;

import android.widget.RatingBar;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.order.Eva;

import java.util.ArrayList;
import java.util.List;

public class EvaTypeAdapter extends BaseItemAdapter {
    List<Eva> evas;
    long readOnly;

    public EvaTypeAdapter(long readOnly) {
        this.readOnly = readOnly;
    }

    public void loadDicts(List<Dict> dicts) {
        // A null or empty list leaves evas as it was, but the view is still refreshed.
        if (dicts != null && dicts.size() > 0) {
            evas = new ArrayList<Eva>();
            for (Dict dict : dicts) {
                Eva eva = new Eva(dict.dictId, 0L);
                eva.evaTypeName = dict.dictName;
                eva.score = 5;
                evas.add(eva);
            }
        }
        notifyDataSetChanged();
    }

    public void setEvas(List<Eva> evas){
        this.evas=evas;
        notifyDataSetChanged();
    }

    public Eva getItem(int position) {
        return evas.get(position);
    }

    @Override
    public int getItemCount() {
        return evas == null ? 0 : evas.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_eva_type;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final Eva eva = getItem(position);
        holder.setText2(R.id.tv_type_name, eva.evaTypeName);
        int score = (int) eva.score;
        RatingBar ratingBar = (RatingBar) holder.findView(R.id.rb_type);
        // The listener is replaced before setRating so that on a reused row, setRating fires this
        // row's listener and not one still pointing at the previous row's Eva.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
                // The float rating is cut to a whole number, so 3.5 stars is stored as 3.
                eva.score=(long)(arg1);
            }
        });
        ratingBar.setRating(score);
        ratingBar.setIsIndicator(readOnly != 0);
    }

    public List<Eva> getEvas() {
        return evas;
    }
}
