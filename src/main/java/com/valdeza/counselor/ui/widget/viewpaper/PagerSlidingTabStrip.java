/*
 * Builds one tab per adapter page in setViewPager, keeps the highlighted tab in step with the
 * pager through a page-change listener, and draws an underline under the current tab in onDraw.
 * Taps go to pager.setCurrentItem, whose page change calls select, so colours, scroll position and
 * underline all update from one place. Tabs are built only when setViewPager runs, so later page
 * changes in the adapter need another call.
 */
package com.valdeza.counselor.ui.widget.viewpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DensityUtil;

/**
 * Row of tabs for a ViewPager, one TextView per page title inside the strip's only child (a
 * LinearLayout). Tapping a tab turns the pager; the current tab is coloured and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Protected so that subclasses can restyle the tabs after they are built; the strip holds no
     * other child.
     */
    protected final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int selectedColor;
    private ViewPager pager;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // so weighted tabs share the whole row.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // As a ViewGroup the strip would otherwise skip onDraw, and the underline would never be
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = DensityUtil.dp2px(context, 2);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have its adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabsContainer.addView(createTab(i, adapter.getPageTitle(i)));
        }
        select(pager.getCurrentItem());
    }

    private TextView createTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        int padding = DensityUtil.dp2px(getContext(), 12);
        tab.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 makes every tab equally wide, whatever the length of its title.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the pager rather than select, so the page-change listener does the
                // highlighting.
                pager.setCurrentItem(position);
            }
        });
        return tab;
    }

    /**
     * A position with no tab colours every tab grey and leaves the underline undrawn, because
     * getChildAt returns null.
     */
    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the selected tab's left edge meets the strip's left edge, as far as the
            // scroll range allows.
            smoothScrollTo(tab.getLeft(), 0);
        }
        // The underline is drawn in onDraw, so a redraw is needed to move it.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // Tab bounds are relative to the container, so its left is added; the canvas is in
            // scrolled content coordinates, so the underline moves with the tabs.
            int left = tabsContainer.getLeft() + tab.getLeft();
            // The underline covers the tab's width and the bottom indicatorHeight pixels of the
            // strip.
            canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
        }
    }
}
