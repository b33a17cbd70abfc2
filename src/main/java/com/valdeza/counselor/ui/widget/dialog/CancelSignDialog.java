/*
 * Shows a bottom-anchored dialog that asks for a free-text reason and records whether the user
 * confirmed it. Tapping commit with an empty reason shows a toast and keeps the dialog open.
 * Tapping commit with any text, or tapping cancel, closes it. The view fields are only filled in
 * `onCreate`, which runs on the first `show`, so callers read `isCommitted` and `getReason` after
 * the dialog has been shown, usually once it has closed.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.lib.util.ToastUtil;

public class CancelSignDialog extends Dialog implements View.OnClickListener {
    private TextView commitView, cancelView;
    private EditText reasonEdit;
    /**
     * True only when the last click was on commit and the reason was non-empty at that moment;
     * every click rewrites it.
     */
    private boolean committed = false;
    /**
     * String resource id used as the input hint; it is applied in `initViews`, after the layout is
     * inflated.
     */
    private int hintRes;

    public CancelSignDialog(Context context, int hintRes) {
        super(context, R.style.dialog_fullscreen);
        this.hintRes = hintRes;
    }

    /**
     * Must run after `setContentView`, because `findViewById` only finds views in the inflated
     * layout.
     */
    private void initViews() {
        commitView = (TextView) findViewById(R.id.tv_commit);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        setCanceledOnTouchOutside(true);
        reasonEdit.setHint(hintRes);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * `reasonEdit` stays null until `onCreate` has run, so calling this before the first `show`
     * throws a `NullPointerException`.
     */
    public String getReason() {
        return reasonEdit.getText().toString();
    }

    public boolean isCommitted() {
        return committed;
    }

    /**
     * Gravity and animation are set before `show`, so the first appearance already slides in at
     * the bottom.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than `commitView` sets this to false, so cancel clears an earlier commit.
        committed = v == commitView;
        // `TextUtils.isEmpty` only rejects a zero-length string: "" keeps the dialog open with
        // `committed` false, but "  " commits.
        if (committed && TextUtils.isEmpty(getReason())) {
            ToastUtil.show(getContext(), R.string.please_input_reason);
            committed = false;
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_sign);
        // Full width and content height; this is set after `setContentView` so it applies to the
        // inflated window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
