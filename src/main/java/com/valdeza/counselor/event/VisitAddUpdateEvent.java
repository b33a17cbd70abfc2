/*
 * Event carrying a ShareItem. Unlike the public fields of the other events here, this field is
 * private and is read and written through getImShare and setImShare.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.ShareItem;

/**
 * 更新随访
 */

public class VisitAddUpdateEvent extends BaseEvent {
    private ShareItem imShare;

    public VisitAddUpdateEvent() {
    }

    public ShareItem getImShare() {
        return imShare;
    }

    public void setImShare(ShareItem imShare) {
        this.imShare = imShare;
    }

    public VisitAddUpdateEvent(int type) {
        super(type);
    }
}
