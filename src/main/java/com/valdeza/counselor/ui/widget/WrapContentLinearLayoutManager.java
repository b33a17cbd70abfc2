/*
 * Lays out a RecyclerView exactly as LinearLayoutManager does, except that an
 * IndexOutOfBoundsException thrown during a layout pass is logged as a warning rather than
 * propagated.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives a list changed under it without a matching notify call
 * (RecyclerView's "Inconsistency detected" crash): that layout pass is skipped, the next one
 * catches up.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentLLM", "list changed during layout", e);
        }
    }
}
