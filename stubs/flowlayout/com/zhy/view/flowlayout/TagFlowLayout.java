/* Stand-in for FlowLayout (com.zhy.view.flowlayout, not served by any registry): a flow layout of tags from a TagAdapter; a tap on a tag toggles its selection and reports it. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;
    /**
     * The last touch release; performClick looks up the tag under it.
     */
    private MotionEvent mMotionEvent;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            }
            tagView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
        }
    }

    /**
     * The positions of the selected tags.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mMotionEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (mMotionEvent == null) {
            return super.performClick();
        }
        int x = (int) mMotionEvent.getX();
        int y = (int) mMotionEvent.getY();
        mMotionEvent = null;
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            TagView child = (TagView) getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() != GONE && rect.contains(x, y)) {
                // This stub always lets another tag be selected, with no upper limit; the
                // library's TagFlowLayout can cap how many tags are selected through its
                // max_select attribute.
                child.toggle();
                if (child.isChecked()) {
                    mSelectedView.add(i);
                } else {
                    mSelectedView.remove(i);
                }
                if (mOnTagClickListener != null) {
                    return mOnTagClickListener.onTagClick(child.getTagView(), i, this);
                }
                break;
            }
        }
        return true;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
