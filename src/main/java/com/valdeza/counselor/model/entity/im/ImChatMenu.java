/*
 * Pairs a title resource id with an image resource id for one chat menu entry.
 */
package com.valdeza.counselor.model.entity.im;

public class ImChatMenu {
    public int titleRes;
    public int imgRes;

    public ImChatMenu(int title, int img) {
        this.titleRes = title;
        this.imgRes = img;
    }
}
