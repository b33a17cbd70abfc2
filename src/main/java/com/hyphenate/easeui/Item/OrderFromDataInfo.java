/*
 * Holds a title string, an answer string and a list of photo link strings as a Parcelable, so the
 * record can be passed between Android components.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderFromDataInfo implements Parcelable{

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.answer);
        // writeStringList stores the count, or -1 for null, then each string.
        // createStringArrayList in the constructor reverses this, giving null for a null list and
        // a new ArrayList otherwise. The two strings must therefore stay ahead of the list on both
        // sides.
        dest.writeStringList(this.photoUrls);
    }

    protected OrderFromDataInfo(Parcel in) {
        this.title = in.readString();
        this.answer = in.readString();
        this.photoUrls = in.createStringArrayList();
    }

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
