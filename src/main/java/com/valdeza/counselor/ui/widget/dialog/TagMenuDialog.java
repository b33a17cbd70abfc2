/*
 * Shows a bottom menu whose item clicks are forwarded to a caller-supplied `View.OnClickListener`,
 * and closes after every click. Cancel closes without forwarding. The caller tells the items apart
 * by the id of the `View` it receives. A flag given to the constructor removes the second item and
 * the delete item from the layout.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class TagMenuDialog extends Dialog implements View.OnClickListener {
    View.OnClickListener menuClickListener;
    /**
     * When true, `tv_menu2` and `tv_del_tag` are set to `GONE`, so they take no space and cannot
     * be tapped.
     */
    boolean hideGroupOptions;

    public TagMenuDialog(Context context, View.OnClickListener menuClickListener, boolean hideGroupOptions) {
        super(context, R.style.dialog_fullscreen);
        this.menuClickListener = menuClickListener;
        this.hideGroupOptions = hideGroupOptions;
    }

    private void initViews() {
        findViewById(R.id.tv_menu1).setOnClickListener(this);
        TextView group = (TextView) findViewById(R.id.tv_menu2);
        group.setOnClickListener(this);
        // `GONE` removes the view from the layout; its click listener stays attached but cannot
        // fire.
        if (hideGroupOptions) {
            group.setVisibility(View.GONE);
            group.setText("修改分组");
        }
        findViewById(R.id.tv_menu3).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView delTag = (TextView) findViewById(R.id.tv_del_tag);
        delTag.setOnClickListener(this);
        if (hideGroupOptions) {
            delTag.setVisibility(View.GONE);
            delTag.setText("删除分组");
        }
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check for every non-cancel item, so it must be
        // non-null. It receives the clicked view, so it can branch on `v.getId()`.
        if (v.getId() != R.id.tv_cancel) {
            menuClickListener.onClick(v);
        }
        // Runs after the callback returns, so the callback runs while the menu is still open.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is inflated before the window layout and `initViews`, which both depend on it.
        setContentView(R.layout.dialog_tag_menu);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
