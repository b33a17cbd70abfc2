/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): a group of emojicons for the emojicon menu, each kept as the text it puts in a message. */
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {
    private final List<String> emojiconList;

    public EaseEmojiconGroupEntity(List<String> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public List<String> getEmojiconList() {
        return emojiconList;
    }
}
