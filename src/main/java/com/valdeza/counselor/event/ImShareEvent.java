/*
 * Holds one ShareItem behind a getter and setter, unlike most events here that use public fields;
 * the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.ShareItem;

public class ImShareEvent extends BaseEvent {

    public ImShareEvent() {
    }

    public ImShareEvent(int resultCode) {
        super(resultCode);
    }

    private ShareItem imShare;

    public ShareItem getImShare() {
        return imShare;
    }

    public void setImShare(ShareItem imShare) {
        this.imShare = imShare;
    }
}
