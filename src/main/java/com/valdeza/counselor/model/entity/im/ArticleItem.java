/*
 * Holds one short-article message (id, title, title image URL, HTML body and an integer style) and
 * moves it between Android components as a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order, four strings followed by one int, because the parcel carries no field
 * names. CREATOR is the hook Android uses to rebuild single instances and arrays from that stream.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleItem implements Parcelable {

    /**
     * newsId : 短文正文消息id
     * title : 短文正文消息的标题
     * imgUrl : 短文正文消息的标题图片
     * htmlContent : 短文正文消息的内容
     * newsStyle : 短文正文消息的类型
     */

    private String newsId;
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

    public String getNewsId() {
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

    public void setNewsId(String newsId) {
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
        dest.writeString(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.htmlContent);
        dest.writeInt(this.newsStyle);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. It is protected, so outside
     * code rebuilds instances through CREATOR.
     */
    protected ArticleItem(Parcel in) {
        this.newsId = in.readString();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.htmlContent = in.readString();
        this.newsStyle = in.readInt();
    }

    public static final Parcelable.Creator<ArticleItem> CREATOR = new Parcelable.Creator<ArticleItem>() {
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
