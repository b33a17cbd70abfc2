/*
 * Builds chip views for a flow layout of Sick entries and appends an add chip while the list holds
 * fewer than six. getCount counts that extra slot, getItem returns null for it, and getView takes
 * that null as the cue to use the add layout wired to the caller's click listener. A long press on
 * any chip switches on delete mode for all chips, which shows their delete icons. Tapping a delete
 * icon removes that entry from the list and refreshes the layout.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.util.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class SickTagAdapter extends TagAdapter<Sick> {

    /**
     * The same list handed to the TagAdapter superclass. The delete icon edits it in place, and
     * getSicks returns it.
     */
    ArrayList<Sick> sicks;
    View.OnClickListener clickListener;

    int horizontalMargin;
    int itemHeight;
    int bottomMargin;


    LayoutInflater inflater;

    public SickTagAdapter(ArrayList<Sick> sicks, View.OnClickListener clickListener) {
        super(sicks);
        this.sicks = sicks;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(ISATApplication.getInstance());
        // Sizes are converted from dp to pixels once, at construction.
        horizontalMargin = DensityUtil.dp2px(ISATApplication.getInstance(), 7.5f);
        itemHeight = DensityUtil.dp2px(ISATApplication.getInstance(), 36);
        bottomMargin = DensityUtil.dp2px(ISATApplication.getInstance(), 15);
    }

    public ArrayList<Sick> getSicks() {
        return sicks;
    }

    @Override
    public int getCount() {
        // With no list, one slot remains for the add chip.
        if (sicks == null) {
            return 1;
        }
        // one extra slot for the add button while fewer than six items
        int size = sicks.size();
        // Example: 4 items give 5 slots, the last being the add chip. Six or more items give
        // exactly the item count and no add chip.
        if (size < 6) {
            size++;
        }
        return size;
    }

    @Override
    public Sick getItem(int position) {
        // Positions past the end of the list, such as the add slot, return null, which getView
        // renders as the add chip.
        if (sicks == null || sicks.size() <= position) {
            return null;
        }
        return sicks.get(position);
    }

    /**
     * Shared by all chips. Within this class it is only ever set to true.
     */
    boolean deleteMode = false;

    @Override
    public View getView(FlowLayout parent, final int position, Sick s) {
        View view;
        if (s == null) {
            view = inflater.inflate(R.layout.layout_disease_add, null);
            view.setOnClickListener(clickListener);
        } else {
            view = inflater.inflate(R.layout.layout_disease_item, null);
            TextView sickView = view.findViewById(R.id.tv_channel);
            sickView.setText(s.nameCn);

            ImageView deleteView = view.findViewById(R.id.iv_delete);
            deleteView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteMode = true;
                    notifyDataChanged();
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this chip was built. notifyDataChanged then
                    // rebuilds all chips with fresh positions.
                    sicks.remove(position);
                    notifyDataChanged();
                }
            });
        }

        // Every chip, the add chip included, gets the fixed 36dp height plus right and bottom
        // margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.rightMargin = horizontalMargin;
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
        return view;
    }
}
