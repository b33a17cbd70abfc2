/*
 * Holds one article record as a Parcelable so it can travel in an Intent or Bundle: a long id, a
 * title, an image link, an HTML body and an int style. Writing is done by writeToParcel and
 * restoring by the protected Parcel constructor, which CREATOR invokes.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleItem implements Parcelable {

    private long newsId;
    private String title;
    private String imgUrl;
    private String htmlContent;
    private int newsStyle;

    public ArticleItem() {
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getNewsStyle() {
        return newsStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setNewsStyle(int newsStyle) {
        this.newsStyle = newsStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, three strings, int, and the constructor reads in that same order; a
        // Parcel keeps no field names, so changing one side alone corrupts every value after the
        // change.
        dest.writeLong(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.htmlContent);
        dest.writeInt(this.newsStyle);
    }

    protected ArticleItem(Parcel in) {
        this.newsId = in.readLong();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.htmlContent = in.readString();
        this.newsStyle = in.readInt();
    }

    /**
     * Required by Android's Parcelable lookup; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            return new ArticleItem(source);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
