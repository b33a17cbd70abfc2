/*
 * Builds the emojicon group for the chat input from the app's emoji label table.
 */
package com.valdeza.counselor.db;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.valdeza.counselor.media.EmojiTable;

import java.util.Arrays;

/**
 * The emoji group shown in the chat input's emojicon menu: the app's emoji labels.
 */
public class EmojiGroupRepo {

    public static EaseEmojiconGroupEntity getEmojiconGroup() {
        // A new entity on each call, wrapping a fixed-size list that is backed by the EmojiTable
        // array.
        return new EaseEmojiconGroupEntity(Arrays.asList(EmojiTable.emojiLabels));
    }
}
