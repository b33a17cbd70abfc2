/*
 * Carries one plan (id, title, image URL and rich-text HTML) and parcels it so it can be handed
 * between Android components. Its parcel format is four strings in the order planId, title,
 * imgUrl, htmlContent. writeToParcel writes that format, and CREATOR reads it back through the
 * Parcel constructor.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanItem implements Parcelable {
    /**
     * planId : 计划id
     * title : 标题
     * imgUrl : 图片url
     * htmlContent : 富文本内容
     */

    private String planId;
    private String title;
    private String imgUrl;
    private String htmlContent;

    public PlanItem() {
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPlanId() {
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

    public void setPlanId(String planId) {
        this.planId = planId;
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
        dest.writeString(this.planId);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.htmlContent);
    }

    /**
     * Reads in the same order as writeToParcel, and strings written as null come back as null.
     */
    protected PlanItem(Parcel in) {
        this.planId = in.readString();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.htmlContent = in.readString();
    }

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
