/*
 * Lets a GridLayoutManager ask the adapter, position by position, how many cells each item spans.
 */
package com.valdeza.counselor.util.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valdeza.counselor.ui.adapter.BaseItemAdapter;

/**
 * Grid spans for a BaseItemAdapter: an item that isMulti takes the whole row, others one cell.
 */
public class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final BaseItemAdapter adapter;
    private final int spanCount;

    public SpanSizeLookup(BaseItemAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // For example, with spanCount 4 a multi item takes all 4 cells, so it sits alone on its
        // row.
        return adapter.isMulti(position) ? spanCount : 1;
    }
}
