/*
 * Builds a one-row contact entry from XML attributes. An avatar drawable and a name are read from
 * the ContactItemView styleable and applied to views inflated from em_widget_contact_item. The
 * unread-count TextView is kept so that setUnreadCount can update it later.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class ContactItemView extends LinearLayout {
    private TextView unreadCountView;

    public ContactItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Index 0 is read as the avatar drawable and index 1 as the name. Both are copied out
        // before recycle, and the TypedArray must not be touched after that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        String name = ta.getString(1);
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.em_widget_contact_item, this);
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        unreadCountView = (TextView) findViewById(R.id.unread_msg_number);
        TextView nameTextview = (TextView) findViewById(R.id.name);
        // Without an avatar attribute, the layout's own image stays in place.
        if (drawable != null) {
            avatarView.setImageDrawable(drawable);
        }

        nameTextview.setText(name);
    }

    /**
     * Writes the number as plain text, so 0 shows as "0"; the view is not hidden for zero.
     */
    public void setUnreadCount(int count) {
        unreadCountView.setText(String.valueOf(count));
    }
}
