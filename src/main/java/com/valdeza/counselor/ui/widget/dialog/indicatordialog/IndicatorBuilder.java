/*
 * Collects the options for an IndicatorDialog in package-visible fields that the dialog reads
 * directly. The dialog's constructor reads the list colour, radius, height, layout manager,
 * adapter, arrow side and cancelability once, while show() and the arrow's drawing read width,
 * gravity, arrow side, colour and ratio again each time, so later changes to those reach a dialog
 * already created.
 */
package com.valdeza.counselor.ui.widget.dialog.indicatordialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

/**
 * Builds an IndicatorDialog: a list popup with an arrow pointing at the view it is shown for.
 */
public class IndicatorBuilder {

    /** Arrow on top of the list: the popup opens below its anchor. */
    public static final int TOP = 12;
    /** The popup's right edge lines up with its anchor's right edge. */
    public static final int GRAVITY_RIGHT = 689;

    final Activity activity;
    int width;
    /**
     * Any value of zero or less makes the list wrap its content, not just -1.
     */
    int height = -1;
    int arrowDirection = TOP;
    float arrowRatio = 0.5f;
    int bgColor = Color.WHITE;
    /**
     * Zero by default, so the popup's left edge lines up with the anchor's.
     */
    int gravity;
    boolean dimEnabled;
    /**
     * Passed to Dialog.setCancelable; true unless changed.
     */
    boolean cancelable = true;
    /**
     * Zero gives square corners; the dialog converts the value to pixels.
     */
    int radius;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Width of the popup in pixels. */
    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    /** Height of the list in pixels; -1 fits the list's content. */
    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    /** TOP puts the arrow above the list and the popup below its anchor; else the other way round. */
    public IndicatorBuilder arrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
        return this;
    }

    /** Where along the popup's width the arrow sits, 0 (left) to 1 (right). */
    public IndicatorBuilder arrowRatio(float arrowRatio) {
        this.arrowRatio = arrowRatio;
        return this;
    }

    public IndicatorBuilder bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** GRAVITY_RIGHT aligns the popup's right edge with the anchor's; else the left edges align. */
    public IndicatorBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Whether the screen behind the popup is dimmed. */
    public IndicatorBuilder dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public IndicatorBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Corner radius of the list in dp. */
    public IndicatorBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Each call builds a new dialog that keeps a reference to this builder and uses its
     * layoutManager and adapter as they are.
     */
    public IndicatorDialog create() {
        return new IndicatorDialog(this);
    }
}
