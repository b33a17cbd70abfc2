/*
 * Presents one combined list to RecyclerView: header views first, then the wrapped adapter's
 * items, then footer views, then an optional load-more row, and maps each position and view type
 * back to its section. Any change reported by the wrapped adapter refreshes the whole combined
 * list. A scroll listener asks for the next page through loadMore, and the caller then reports
 * back with loadMoreComplete, loadMoreEnd or loadMoreFail, each of which sets state, clears
 * loading and redraws the row.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views, footer views and a load-more row. When the load-more
 * row comes into view, the refresh layout's OnLoadMoreListener is asked for the next page; the
 * row then shows loading, no more data, or a failure that retries on tap.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types count down from these bases, one per view, so header i is -1000 - i
     * and footer i is -2000 - i; the ranges stay apart only while there are fewer than 1000 of
     * each, and the wrapped adapter's own types must lie outside -3000 to -1000 or they are taken
     * for headers or footers.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_LOAD_MORE = -3000;

    private static final int STATE_MORE = 0;
    private static final int STATE_END = 1;
    private static final int STATE_FAIL = 2;

    private final RecyclerView.Adapter adapter;
    private final CommonSwipeRefreshLayout refreshLayout;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private boolean loadMoreEnabled = true;
    private boolean loading;
    /**
     * Whether the load-more row was on screen at the last scroll callback, so a page is asked for
     * when the row newly appears.
     */
    private boolean rowShown;
    /** How many items the list held when the last page was asked for. */
    private int askedCount = -1;
    /**
     * Only STATE_MORE lets loadMore ask; STATE_END and STATE_FAIL block it until loadMoreComplete
     * or a tap on the failed row.
     */
    private int state = STATE_MORE;

    public LoadMoreAdapter(RecyclerView.Adapter adapter, CommonSwipeRefreshLayout refreshLayout) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        // Any change in the wrapped list may also show or hide the load-more row, so the whole
        // wrapper is refreshed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public View getHeaderView(int index) {
        // An index past the end gives null rather than throwing.
        return index < headers.size() ? headers.get(index) : null;
    }

    /**
     * Drops every header at once, not a single one.
     */
    public void removeHeaderView() {
        headers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    /** The page came in and more may follow. */
    public void loadMoreComplete() {
        setState(STATE_MORE);
    }

    /** The last page came in. */
    public void loadMoreEnd() {
        setState(STATE_END);
    }

    /** The page could not be had; tapping the row asks again. */
    public void loadMoreFail() {
        setState(STATE_FAIL);
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        // Clearing loading also drops a page request that was posted but has not run yet, because
        // the posted runnable checks loading.
        loading = false;
        notifyDataSetChanged();
    }

    private void setState(int state) {
        this.state = state;
        // Every outcome clears loading so that the next scroll or retry can ask again.
        loading = false;
        notifyDataSetChanged();
    }

    private boolean hasLoadMoreRow() {
        // The row exists only while load-more is enabled, a listener is set and the wrapped list
        // has at least one item, so an empty list shows no row and never asks for a page.
        return loadMoreEnabled && refreshLayout.onLoadMoreListener != null && adapter.getItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        // E.g. 1 header, 10 items, no footers and the row give 12, and the row is always the last
        // position.
        return headers.size() + adapter.getItemCount() + footers.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // With 2 headers, positions 0 and 1 give -1000 and -1001; with 10 items and no
            // footers, position 12 falls through to TYPE_LOAD_MORE.
            return TYPE_HEADER - position;
        }
        position -= headers.size();
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        }
        position -= adapter.getItemCount();
        if (position < footers.size()) {
            return TYPE_FOOTER - position;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            TextView textView = new TextView(parent.getContext());
            int padding = DensityUtil.dp2px(parent.getContext(), 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the failed row reacts to taps; the state is set back to STATE_MORE
                    // first because loadMore refuses any other state.
                    if (state == STATE_FAIL) {
                        setState(STATE_MORE);
                        loadMore(v);
                    }
                }
            });
            return new RecyclerView.ViewHolder(textView) {
            };
        }
        // Reverses the type arithmetic, e.g. type -1001 gives header index 1.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(detach(headers.get(TYPE_HEADER - viewType))) {
            };
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(detach(footers.get(TYPE_FOOTER - viewType))) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A view that still has a parent cannot be added to the list, so a header or footer attached
     * elsewhere is taken off it first.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
        } else if (viewType > TYPE_HEADER || viewType <= TYPE_LOAD_MORE) {
            // Header and footer views are fixed and need no binding; wrapped items get their
            // position shifted back by the header count.
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The next page is asked for when the load-more row comes into view (a scroll, or a layout that changes
        // which rows show), or stays in view while the list has grown since the last ask, unless a page or a
        // refresh is already under way.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // The row counts as shown when a holder for the last combined position is laid
                // out.
                boolean shown = hasLoadMoreRow() && list.findViewHolderForAdapterPosition(getItemCount() - 1) != null;
                // Asks when the row appears or, while it stays visible, when the wrapped count
                // differs from askedCount; e.g. a page that grows the list from 20 to 40 items
                // while the row is still visible triggers the next ask, and the initial -1 never
                // matches a real count.
                if (shown && (!rowShown || adapter.getItemCount() != askedCount)) {
                    loadMore(list);
                }
                rowShown = shown;
            }
        });
    }

    private void loadMore(View view) {
        // Also returns while a pull-to-refresh is running, so a refresh and a page load never
        // overlap.
        if (state != STATE_MORE || loading || refreshLayout.isRefreshing()) {
            return;
        }
        loading = true;
        // Recorded before the listener runs so the scroll check can tell whether the page changed
        // the count.
        askedCount = adapter.getItemCount();
        // Posted so the listener runs after the current scroll or layout pass, when RecyclerView
        // accepts adapter changes.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked when run because disableLoadMore or a state change in between clears
                // loading, and the listener may have been removed.
                if (loading && refreshLayout.onLoadMoreListener != null) {
                    refreshLayout.onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The text follows state alone and is rebound through the notifyDataSetChanged in setState.
     */
    private void bindLoadMore(TextView textView) {
        if (state == STATE_END) {
            textView.setText("没有更多了");
        } else if (state == STATE_FAIL) {
            textView.setText("加载失败，点击重试");
        } else {
            textView.setText("正在加载…");
        }
    }
}
