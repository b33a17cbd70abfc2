/*
 * Carries one answered form item, made of a title, the answer text and a list of photo URLs, and
 * is parcelable so that OtherInfoBean can hold a list of these in formData.
 */
package com.valdeza.counselor.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderFromDataInfo implements Parcelable {
    private String title;
    private String answer;
    private List<String> photoUrls;

    public OrderFromDataInfo() {
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes title, answer, then photoUrls; the Parcel constructor reads them back in this same
     * order, and a null photoUrls list returns as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.answer);
        dest.writeStringList(this.photoUrls);
    }

    protected OrderFromDataInfo(Parcel in) {
        this.title = in.readString();
        this.answer = in.readString();
        this.photoUrls = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * OtherInfoBean passes this CREATOR to createTypedArrayList to rebuild each entry of its
     * formData list.
     */
    public static final Parcelable.Creator<OrderFromDataInfo> CREATOR = new Parcelable.Creator<OrderFromDataInfo>() {
        @Override
        public OrderFromDataInfo createFromParcel(Parcel source) {
            return new OrderFromDataInfo(source);
        }

        @Override
        public OrderFromDataInfo[] newArray(int size) {
            return new OrderFromDataInfo[size];
        }
    };
}
