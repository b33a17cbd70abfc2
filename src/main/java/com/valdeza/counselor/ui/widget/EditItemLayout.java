/*
 * Shows a named value as a read-only TextView that turns into an EditText when tapped, and turns
 * back into a label when the editor loses focus with text in it. getContent commits any pending
 * editor text into the label before returning it, so callers get what was typed even while the
 * editor still has focus.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class EditItemLayout extends RelativeLayout {

    EditText contentEdit;
    TextView nameView;
    TextView contentView;

    public EditItemLayout(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_item_layout, this, true);
        contentEdit = (EditText) findViewById(R.id.et_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        // The tap hands the label's text to the editor and puts the cursor at its end. The editor
        // is shown and given focus before the label is hidden.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setVisibility(View.VISIBLE);
                contentEdit.requestFocus();
                contentEdit.setText(contentView.getText());
                contentEdit.setSelection(contentView.getText().length());
                contentView.setVisibility(GONE);
            }
        });

        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves an empty editor, the label is shown again but keeps its old
                // text and the editor also stays visible.
                contentView.setVisibility(hasFocus ? GONE : VISIBLE);
                if (!hasFocus && !TextUtils.isEmpty(contentEdit.getText())) {
                    contentView.setText(contentEdit.getText());
                    contentEdit.setVisibility(GONE);
                }
            }
        });
    }

    public String getContent() {
        // When the editor is empty, the label's text is returned unchanged. For example, after
        // setContent("abc") and clearing the editor, this still returns "abc".
        if(!TextUtils.isEmpty(contentEdit.getText())){
            contentView.setText(contentEdit.getText());
            contentEdit.setVisibility(GONE);
        }
        return contentView.getText().toString();
    }

    public void setContent(String content) {

        // Empty content shows the editor so a value can be typed straight away. Non-empty content
        // leaves the current visibility as it is.
        if (TextUtils.isEmpty(content)) {
            contentEdit.setVisibility(VISIBLE);
        }
        contentEdit.setText(content);
        contentView.setText(content);
    }

    public void setEnable(boolean enable) {
        contentEdit.setEnabled(enable);
        contentView.setEnabled(enable);
        setEnabled(enable);
    }

    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    public void setHint(int hintResId) {
        contentEdit.setHint(hintResId);
    }

    public EditItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Index 0 is the first attribute of the EditItemLayout styleable. The name is set after
        // initView because nameView is only found there.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EditItemLayout, 0, 0);
        String name = a.getString(0);
        a.recycle();

        nameView.setText(name);
    }

    /**
     * Only the label is set here, and the editor keeps its old text.
     */
    public void setContent(int contentId) {
        contentView.setText(contentId);
    }

    public EditItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the two-argument constructor, this one does not read the name attribute.
        initView();
    }
}
