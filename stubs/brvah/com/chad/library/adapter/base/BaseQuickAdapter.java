/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served by any registry): a RecyclerView adapter that binds each item through convert, with item and child clicks and expandable items. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;
    private int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /**
     * The layout of a row of the given view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Always builds a plain BaseViewHolder cast to K; the library creates the adapter's own
        // holder subclass by reflection, so a K subclass fails here.
        @SuppressWarnings("unchecked")
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts only data rows; the library also counts header, footer, empty and load-more
        // views, which this stub lacks.
        return mData.size();
    }

    public T getItem(int position) {
        // An out-of-range position throws here, where the library returns null.
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * The rows shown under an expanded item: its sub-items, each followed by its own rows when it
     * is expanded too.
     */
    @SuppressWarnings("unchecked")
    private List<T> shownSubItems(AbstractExpandableItem<?> expandable) {
        List<T> shown = new ArrayList<>();
        if (expandable.getSubItems() != null) {
            for (Object subItem : expandable.getSubItems()) {
                shown.add((T) subItem);
                if (subItem instanceof AbstractExpandableItem && ((AbstractExpandableItem<?>) subItem).isExpanded()) {
                    shown.addAll(shownSubItems((AbstractExpandableItem<?>) subItem));
                }
            }
        }
        return shown;
    }

    /**
     * Inserts the sub-items of the expandable item at position after it; returns how many rows
     * were added (0 when there is no collapsed expandable item there).
     */
    public int expand(int position, boolean animate) {
        // animate is ignored and the changed range is always notified; in the library, a false
        // animate calls notifyDataSetChanged instead.
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) mData.get(position);
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> shown = shownSubItems(expandable);
        mData.addAll(position + 1, shown);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, shown.size());
        return shown.size();
    }

    /**
     * Removes the rows shown under the expanded item at position; returns how many were removed.
     */
    public int collapse(int position, boolean animate) {
        // animate is ignored here too, as in expand.
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) mData.get(position);
        if (!expandable.isExpanded()) {
            return 0;
        }
        int count = shownSubItems(expandable).size();
        mData.subList(position + 1, position + 1 + count).clear();
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    /**
     * The position of the expandable item whose sub-items hold item, or -1.
     */
    public int getParentPosition(T item) {
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            T parent = mData.get(i);
            if (parent instanceof AbstractExpandableItem) {
                List<?> subItems = ((AbstractExpandableItem<?>) parent).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
