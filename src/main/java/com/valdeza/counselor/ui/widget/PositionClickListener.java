/*
 * Fixes a row position at creation and forwards each click to the item listener with a null
 * parent, so that listener cannot rely on its first argument; a null listener makes the click do
 * nothing.
 */
package com.valdeza.counselor.ui.widget;

import android.view.View;

import com.valdeza.counselor.ui.adapter.BaseItemAdapter;

/**
 * Click listener for a view inside a list row: reports the click with the row's position to the
 * adapter's item click listener.
 */
public class PositionClickListener implements View.OnClickListener {

    private final BaseItemAdapter.OnItemClickListener listener;
    private final int position;

    /**
     * The position is captured here, so a row rebound to another position needs a new listener.
     */
    public PositionClickListener(BaseItemAdapter.OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(null, v, position);
        }
    }
}
