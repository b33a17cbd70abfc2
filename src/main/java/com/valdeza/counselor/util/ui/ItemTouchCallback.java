/*
 * getMovementFlags decides whether a row may be picked up, and onMove decides whether it may pass
 * a target. Each accepted step is forwarded at once, so the listener sees a series of small moves
 * rather than one final drop.
 */
package com.valdeza.counselor.util.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.valdeza.counselor.ui.adapter.BaseItemAdapter;

/**
 * Lets the items of a BaseItemAdapter list that canMove be dragged (in any direction, as in a
 * grid) onto other movable positions; each step goes to the ItemMoveListener. Drags are started
 * by the page (ItemTouchHelper.startDrag), not by a long press.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    private static boolean canMove(RecyclerView recyclerView, int position) {
        // Any adapter other than a BaseItemAdapter makes this cast throw ClassCastException.
        return ((BaseItemAdapter) recyclerView.getAdapter()).canMove(position);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!canMove(recyclerView, viewHolder.getAdapterPosition())) {
            return 0;
        }
        // Swipe flags are 0, so rows cannot be swiped and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!canMove(recyclerView, target.getAdapterPosition())) {
            return false;
        }
        // Returning true tells ItemTouchHelper that the row now sits at the target position, so
        // the listener has to move the data and notify the adapter here.
        listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
