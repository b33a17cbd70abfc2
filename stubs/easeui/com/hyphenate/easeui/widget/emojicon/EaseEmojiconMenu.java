/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the emojicon panel: a grid of the emojicons of every group added. */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

public class EaseEmojiconMenu extends GridView {
    private final ArrayAdapter<String> adapter;

    public EaseEmojiconMenu(Context context) {
        super(context);
        setNumColumns(5);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity groupEntity) {
        // Every group's emojicons share one grid here, while EaseUI pages them with a tab per
        // group.
        adapter.addAll(groupEntity.getEmojiconList());
    }
}
