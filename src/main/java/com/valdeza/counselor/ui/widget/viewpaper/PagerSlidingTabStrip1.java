/*
 * Re-lays out the tabs that the base class builds: each tab wraps its text, with a minimum width
 * and optional side padding, instead of taking an equal weighted share of the row. The settings
 * are applied again to the current tabs whenever one of them changes and after setViewPager
 * rebuilds the tabs, so they can be set before or after the pager.
 */
package com.valdeza.counselor.ui.widget.viewpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A PagerSlidingTabStrip whose tabs are laid out from a given width and spacing rather than
 * sharing the row evenly.
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {

    private int tabWidth;
    /**
     * -1 keeps the base class's 12 dp side padding; 0 or more replaces it.
     */
    private int tabPadding = -1;

    public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each tab is at least this many pixels wide. */
    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        applyTabLayout();
    }

    /** Pixels left free after the last tab. */
    public void setRightPadding(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }

    /** Pixels of padding on each side of every tab's text. */
    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        applyTabLayout();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        applyTabLayout();
    }

    private void applyTabLayout() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // tabWidth starts at 0, which sets no minimum.
            tab.setMinWidth(tabWidth);
            if (tabPadding >= 0) {
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            // The new params drop the base class's weight of 1, so the tabs no longer stretch to
            // fill the row.
            tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }
}
