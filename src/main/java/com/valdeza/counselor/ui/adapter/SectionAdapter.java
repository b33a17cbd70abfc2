package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sections: each section key is shown as a text row followed by the section's items.
 * Subclasses create and bind the two kinds of rows.
 */
public abstract class SectionAdapter<T, I> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Flattened rows: section keys and items in display order.
     */
    private List<Object> rows = new ArrayList<>();
    /**
     * This list has the same length as rows, and rowTypes.get(i) tells whether rows.get(i) is a
     * key or an item.
     */
    private List<Integer> rowTypes = new ArrayList<>();

    public abstract RecyclerView.ViewHolder createTextViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract void bindTextViewHolder(RecyclerView.ViewHolder holder, T text);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, I item);

    /**
     * sections.get(i) heads items.get(i).
     */
    public void setData(List<T> sections, List<List<I>> items) {
        // Both lists are cleared and refilled together so that their positions stay aligned.
        rows.clear();
        rowTypes.clear();
        // items needs at least as many lists as there are sections, and an empty item list still
        // gives its key a row. For sections [A, B] and items [[a1, a2], []], the rows are A, a1,
        // a2, B with types 0, 1, 1, 0.
        for (int i = 0; i < sections.size(); i++) {
            rows.add(sections.get(i));
            rowTypes.add(TYPE_TEXT);
            for (I item : items.get(i)) {
                rows.add(item);
                rowTypes.add(TYPE_ITEM);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            return createTextViewHolder(parent);
        }
        // Every view type other than TYPE_TEXT gets an item holder.
        return createItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is read from rowTypes, not from the holder, so the cast below matches what
        // setData stored at that position.
        if (rowTypes.get(position) == TYPE_TEXT) {
            bindTextViewHolder(holder, (T) rows.get(position));
        } else {
            bindItemViewHolder(holder, (I) rows.get(position));
        }
    }
}
