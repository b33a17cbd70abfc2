/*
 * Holds one plan's id, title, image address and HTML text, and ShareItem stores one as its
 * planObj. Because it is Parcelable, an instance can be written into a Parcel and rebuilt by
 * CREATOR.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanItem implements Parcelable{
    private long planId;
    private String title;
    private String imgUrl;
    private String htmlContent;

    /**
     * The HTML content is kept as raw text; nothing here parses or escapes it.
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getPlanId() {
        return planId;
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

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PlanItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of a long followed by three Strings must match the reads in PlanItem(Parcel).
        // title, imgUrl and htmlContent share one type, so swapping two of them would not fail but
        // would silently exchange their values.
        dest.writeLong(this.planId);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.htmlContent);
    }

    protected PlanItem(Parcel in) {
        this.planId = in.readLong();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.htmlContent = in.readString();
    }

    /**
     * Android needs this field under this exact name to rebuild PlanItem instances from a Parcel.
     */
    public static final Parcelable.Creator<PlanItem> CREATOR = new Parcelable.Creator<PlanItem>() {
        @Override
        public PlanItem createFromParcel(Parcel source) {
            return new PlanItem(source);
        }

        @Override
        public PlanItem[] newArray(int size) {
            return new PlanItem[size];
        }
    };
}
