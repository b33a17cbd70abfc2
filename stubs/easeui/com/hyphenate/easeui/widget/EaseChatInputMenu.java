/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the input area of the chat screen: the input line, the extend menu opened by "+" and the emojicon menu. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final EaseChatPrimaryMenu primaryMenu;
    private final LinearLayout extendMenu;
    private final EaseEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The menus are built in the constructor here, while EaseUI's input menu needs its init
        // call before use.
        primaryMenu = new EaseChatPrimaryMenu(context);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        emojiconMenu = new EaseEmojiconMenu(context);
        emojiconMenu.setVisibility(GONE);
        addView(primaryMenu);
        addView(extendMenu);
        addView(emojiconMenu, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
        primaryMenu.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = primaryMenu.editText.getText().toString();
                if (content.length() > 0) {
                    primaryMenu.editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        primaryMenu.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(GONE);
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        primaryMenu.faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(GONE);
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        emojiconMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertText((String) parent.getItemAtPosition(position));
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    /** Adds an item (name and icon resources) to the extend menu; a click reports itemId to the listener. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, final int itemId, final ExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    public void insertText(String text) {
        primaryMenu.editText.append(text);
    }
}
