/*
 * Wraps SwipeRefreshLayout so a screen configures its list, refreshing and paging through this one
 * view. The constructor always adds a SwipeMenuRecyclerView; if inflation supplies a RecyclerView
 * child, that one replaces it. Paging calls are forwarded to the adapter given to setAdapter, so
 * setAdapter must come before any of them.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Pull-to-refresh around a list: the RecyclerView that its layout puts inside it, else one of its own. The list is fed through a LoadMoreAdapter, which asks the
 * OnLoadMoreListener for the next page when the end of the list comes into view; the page's
 * outcome is reported back with loadMoreComplete, loadMoreEnd or loadMoreFail.
 */
public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private OnRefreshListener onRefreshListener;
    OnLoadMoreListener onLoadMoreListener;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new SwipeMenuRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first RecyclerView other than the default is taken; the default is removed so
        // the layout holds one list.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != recyclerView && child instanceof RecyclerView) {
                removeView(recyclerView);
                recyclerView = (RecyclerView) child;
                return;
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Spaces the items by the given pixels; with the edge, also around the outside of the list. */
    public void addItemDivider(final int space, final boolean includeEdge) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets half the space, so neighbours are a full space apart: space 20
                // gives 10 per side and a gap of 20, and an odd 7 gives 3 and a gap of 6. Without
                // the edge option the list's outer edges get only the half.
                int half = space / 2;
                outRect.set(half, half, half, half);
            }
        });
        if (includeEdge) {
            // Padding the list by the other half makes its outer edges a full space too; this
            // replaces any earlier padding.
            recyclerView.setPadding(space / 2, space / 2, space / 2, space / 2);
        }
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        loadMoreAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** Pads the list by the given pixels on every side and lets rows scroll into the padding. */
    public void setClipToPadding(int padding) {
        // Replaces any padding set by addItemDivider.
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Kept because setRefreshing(true) alone does not notify the listener, so autoRefresh
        // calls it directly.
        onRefreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /** Shows the refresh spinner and refreshes as if the user had pulled. */
    public void autoRefresh() {
        setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (loadMoreAdapter != null) {
            // Rebinds every row after the listener changes; with no adapter yet, the listener is
            // only stored.
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        // loadMoreAdapter is null until setAdapter, so these forwarding calls need an adapter set
        // first.
        loadMoreAdapter.loadMoreComplete();
    }

    public void loadMoreEnd() {
        loadMoreAdapter.loadMoreEnd();
    }

    public void loadMoreFail() {
        loadMoreAdapter.loadMoreFail();
    }

    public void enableLoadMore() {
        loadMoreAdapter.enableLoadMore();
    }

    public void disableLoadMore() {
        loadMoreAdapter.disableLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
