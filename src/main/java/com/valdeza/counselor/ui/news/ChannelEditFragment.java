/*
 * Lets the user reorder, add and remove news channels in a four-column grid, working on the
 * Category list taken from the sticky ChannelStorgeEvent in onCreate. Items whose cateType is
 * "focus" form the followed block at the front of the list, and items with an empty cateType come
 * after it. Clicking an unfollowed item marks it "focus" and moves it to the end of the followed
 * block, while tapping a delete icon clears the type and moves the item to the index where the
 * unfollowed block started. Long-pressing a followed item turns on edit mode, in which pressing a
 * followed item starts a drag through ItemTouchHelper, whose ItemTouchCallback gets this fragment
 * as its ItemMoveListener. Because categories is the event's own list, moveItem reorders the list
 * that PublisherFragment.refreshCategories later reads from the same sticky event.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ChannelStorgeEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ChannelAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.ui.ItemMoveListener;
import com.valdeza.counselor.util.ui.ItemTouchCallback;
import com.valdeza.counselor.util.ui.SpanSizeLookup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class ChannelEditFragment extends BaseFragment implements ItemMoveListener {

    /**
     * Scans from the front for the first item whose cateType is null or empty, which is the start
     * of the unfollowed block. It returns 0 when the list is null or empty and also when every
     * item is followed. E.g. types [focus, focus, "", ""] give 2.
     */
    private int findFirstUnfocusedIndex() {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (TextUtils.isEmpty(categories.get(i).getCateType())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The same object as the sticky event's categories, so reordering it here changes the list any
     * later reader of that event sees.
     */
    private ArrayList<Category> categories;

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private ImageView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must post ChannelStorgeEvent as sticky before opening this fragment, as
        // PublisherFragment does on its channel-choose click.
        ChannelStorgeEvent event = EventBus.getDefault().getStickyEvent(ChannelStorgeEvent.class);
        categories = event.categories;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_channel;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new ChannelAdapter();
        adapter.setItems(categories);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);

        layoutManager.setSpanSizeLookup(new SpanSizeLookup(adapter, 4));

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);

        // Closing only leaves edit mode; the page itself stays open.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setEditable(false);
            }
        });
        ItemTouchCallback touchCallback = new ItemTouchCallback(this);

        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);

        touchHelper.attachToRecyclerView(recyclerView);

        adapter.setOnItemLongClickListener(new BaseItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, View v, int position) {
                LogUtil.d("onItemLongClick");
                // Only a followed item can switch the grid into edit mode.
                if (adapter.getItem(position).getCateType().equals("focus")) adapter.setEditable(true);
            }
        });

        // In edit mode, a finger-down on a followed item starts a drag at once through
        // touchHelper.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                LogUtil.d("onInterceptTouchEvent:" + e.getAction() + "" + "----" + adapter.isEditable());
                if (adapter.isEditable() && e.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = rv.findChildViewUnder(e.getX(), e.getY());

                    if (view instanceof RelativeLayout) {

                        RelativeLayout rl = (RelativeLayout) view;

                        ImageView iv = (ImageView) rl.findViewById(R.id.iv_delete);

                        // The delete icon's bounds are treated as relative to its row, so the
                        // row's left and top are added to compare them with the event's
                        // RecyclerView coordinates. E.g. a row at left 200 whose icon spans 150 to
                        // 180 catches x from 350 to 380.
                        int viewX = rl.getLeft();
                        int viewY = rl.getTop();

                        if (e.getX() >= (iv.getLeft() + viewX) && e.getX() <= (iv.getRight() + viewX) && e.getY() >= (iv.getTop() + viewY) && e.getY() <= (iv.getBottom() + viewY)) {
                            // A press on the delete icon is not turned into a drag.
                            return false;
                        }

                        int position = rv.getChildLayoutPosition(view);

                        if (position >= 0) {
                            if (adapter.getItem(position).getCateType().equals("focus")) {
                                touchHelper.startDrag(rv.getChildViewHolder(view));
                            }
                        }
                    }
                }
                // Always returns false, so this listener never claims the gesture and its
                // onTouchEvent is not called.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {

                LogUtil.d(position + "");

                // An ImageView here is a row's delete icon; a RelativeLayout is the row itself.
                if (view instanceof ImageView) {

                    // 删除按钮点击事件
                    position = recyclerView.getChildLayoutPosition((View) view.getParent());
                    Category category = adapter.getItem(position);

                    view.setVisibility(View.GONE);

                    // 查找第1个非关注的栏目
                    int newIndex = findFirstUnfocusedIndex();

                    category.setCateType("");

                    moveItem(position, newIndex);
                } else if (view instanceof RelativeLayout) {
                    // 单击栏目
                    position = recyclerView.getChildLayoutPosition(view);
                    Category category = adapter.getItem(position);

                    // Followed items ignore a plain click.
                    if (!category.getCateType().equals("focus")) {

                        // In edit mode the newly followed item shows its delete icon like the
                        // other followed items.
                        if (adapter.isEditable()) view.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);

                        // Computed before the type is set, so if the clicked item is itself the
                        // first unfollowed one the move is a no-op. E.g. items A, B, C, D with
                        // types [focus, focus, "", ""]: clicking index 3 gives oldIndex 2, and
                        // moveItem(3, 2) yields A, B, D, C, with D at the end of the followed
                        // block.
                        int oldIndex = findFirstUnfocusedIndex();
                        category.setCateType("focus");
                        moveItem(position, oldIndex);
                    }
                }
                LogUtil.d(position + "");
            }
        });
        super.initData();
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // Removal shifts the later items left before add reinserts, so the item ends at
        // newPosition in the final list. E.g. [A, B, C, D] with moveItem(3, 1) gives [A, D, B, C].
        // notifyItemMoved then reports that single move to the adapter.
        categories.add(newPosition, categories.remove(oldPosition));
        adapter.notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
