/*
 * Treats the children inflated from the layout as its content and adds three state views of its
 * own after them: a centred spinner, an empty panel of picture, text and button, and an error
 * text. A single show method makes exactly one thing visible, either all content views or one
 * state view, and records it in shown for the is-queries. The showEmpty overloads and showError
 * set their texts before switching. Click listeners can be set at any time because every state
 * view exists from construction.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DensityUtil;

/**
 * Holds a page's content (the children from the layout) and switches between it and a loading,
 * an empty and an error state. The empty state may carry a button (setEmptyClickListener); the
 * error state retries through setErrorClickListener when tapped. The content shows at first.
 */
public class PageStateLayout extends FrameLayout {

    private final ProgressBar loadingView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final Button emptyButton;
    private final TextView errorView;
    /**
     * Filled only by onFinishInflate, so the layout must come from XML inflation for show to hide
     * the content and for the state views to be attached.
     */
    private View[] contentViews = new View[0];
    /** The state view showing, or null while the content shows. */
    private View shown;

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setTextColor(Color.GRAY);
        int padding = DensityUtil.dp2px(context, 12);
        emptyText.setPadding(padding, padding, padding, padding);
        emptyView.addView(emptyText);
        emptyButton = new Button(context);
        // Starts visible, but every showEmpty sets its visibility before showing, so it only
        // appears when the four-argument overload asks for it.
        emptyView.addView(emptyButton);

        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.GRAY);
        errorView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the state views are added, so contentViews holds only the layout's own
        // children.
        contentViews = new View[getChildCount()];
        for (int i = 0; i < contentViews.length; i++) {
            contentViews[i] = getChildAt(i);
        }
        LayoutParams center = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Added after the content, the state views draw above it in the frame.
        addView(loadingView, center);
        // The empty and error views fill the layout, so their content sits centred and a tap
        // anywhere on the error view reaches its listener.
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every view gets an explicit visibility each time, so switching from any state to any other
     * leaves nothing from the previous state visible; null shows the content and hides all three
     * state views.
     */
    private void show(View state) {
        shown = state;
        for (View view : contentViews) {
            view.setVisibility(state == null ? VISIBLE : GONE);
        }
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        // Resets the image, the text and the button every time, because the four-argument overload
        // may have changed them before.
        emptyImage.setImageResource(R.drawable.ic_no_data);
        emptyText.setText(R.string.no_data);
        emptyButton.setVisibility(GONE);
        show(emptyView);
    }

    /** Shows the empty state with its own text and picture and, if asked, a button. */
    public void showEmpty(int textRes, int imageRes, boolean showButton, int buttonTextRes) {
        emptyImage.setImageResource(imageRes);
        emptyText.setText(textRes);
        // The text is set even when the button stays hidden, so buttonTextRes must name a real
        // string resource even when showButton is false.
        emptyButton.setText(buttonTextRes);
        emptyButton.setVisibility(showButton ? VISIBLE : GONE);
        show(emptyView);
    }

    public void showError(String message) {
        errorView.setText(message);
        show(errorView);
    }

    /**
     * True from the start, since shown begins as null.
     */
    public boolean isContentShown() {
        return shown == null;
    }

    public boolean isErrorShown() {
        return shown == errorView;
    }

    /**
     * Fires only while the button is visible, which only the four-argument showEmpty with
     * showButton true arranges.
     */
    public void setEmptyClickListener(OnClickListener listener) {
        emptyButton.setOnClickListener(listener);
    }

    /**
     * The whole full-size error view is the touch target, and the listener stays set across state
     * changes.
     */
    public void setErrorClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }
}
