/*
 * Base RecyclerView adapter that lets subclasses supply just a layout id and a bind step.
 * onCreateViewHolder picks the layout from getLayoutId(), or from getLayoutId(viewType) when that
 * returns 0. It builds an ItemViewHolder through ItemViewHolder.obtain and wraps it in an
 * AdapterViewHolder. onBindViewHolder copies the holder's adapter position into the
 * ItemViewHolder's index and then calls the subclass's onBindView. Each AdapterViewHolder attaches
 * its row click and long-click handlers once, when it is created. Those handlers read the
 * adapter's listener fields when the event fires, so listeners set after rows exist still take
 * effect.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdeza.counselor.util.ui.ViewUtils;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseItemAdapter.AdapterViewHolder> {

    public abstract int getLayoutId();

    /**
     * Only reached from onCreateViewHolder when getLayoutId() returns 0, and it is passed the view
     * type, not an adapter position.
     */
    public int getLayoutId(int position){
        return 0;
    }

    /**
     * Subclasses fill the row here; holder.index has already been set to the holder's adapter
     * position before this call.
     */
    public abstract void onBindView(ItemViewHolder holder, int position);

    /**
     * Public so subclasses can hand it to per-control click handlers; null means row taps are
     * ignored.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(
            OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){
        this.onItemLongClickListener = longClickListener;
    }
    public boolean isMulti(int position) {
        return false;
    }
    public boolean canMove(int position) {
        return false;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        com.valdeza.counselor.ui.adapter.ItemViewHolder commonHolder = holder.commonHolder;
        // getAdapterPosition() can differ from the position argument, for example
        // RecyclerView.NO_POSITION (-1) while a layout is pending; index stores the former for
        // handlers that capture it.
        commonHolder.index = holder.getAdapterPosition();
        onBindView(commonHolder, position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = getLayoutId();
        // adapters with several layouts return 0 here and pick one per view type
        if(resId == 0){
            resId = getLayoutId(viewType);
        }
        com.valdeza.counselor.ui.adapter.ItemViewHolder  commonHolder = com.valdeza.counselor.ui.adapter.ItemViewHolder.obtain(parent.getContext(), null, parent, resId, -1);
        return new AdapterViewHolder(commonHolder.getItemView(), commonHolder);
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolder(View itemView, com.valdeza.counselor.ui.adapter.ItemViewHolder commonHolder) {
            super(itemView);
            this.commonHolder = commonHolder;
            // The tap reports getAdapterPosition() at tap time rather than the bind position, so
            // the value follows items that moved after binding.
            ViewUtils.setOnClickListener(itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuter().onItemClickListener != null) {
                        getOuter().onItemClickListener.onItemClick(AdapterViewHolder.this, v, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getOuter().onItemLongClickListener != null) {
                        getOuter().onItemLongClickListener.onItemLongClick(AdapterViewHolder.this, v, getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });
        }
        com.valdeza.counselor.ui.adapter.ItemViewHolder commonHolder;
        /**
         * Lets the anonymous listeners above reach the enclosing adapter's listener fields.
         */
        final BaseItemAdapter getOuter() {
            return BaseItemAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, View v, int position);
    }
}
