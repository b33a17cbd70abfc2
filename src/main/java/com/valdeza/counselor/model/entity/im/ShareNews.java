/*
 * Public-field holder for a shared news item, with no methods.
 */
package com.valdeza.counselor.model.entity.im;

public class ShareNews {
    public long newsId;
    public String imgUrl;
    public String title;
    public String htmlContent;
}
