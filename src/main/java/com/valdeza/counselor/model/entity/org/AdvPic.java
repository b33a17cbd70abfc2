/*
 * Pairs an image URL with a target URL and passes both between Android components as a Parcelable.
 * Each getter wraps its field in ISATApplication.nullToEmpty before returning it.
 */
package com.valdeza.counselor.model.entity.org;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;

public class AdvPic implements Parcelable {
    public String imgUrl, url;

    public AdvPic() {}

    public String getImgUrl() {
        return ISATApplication.nullToEmpty(imgUrl);
    }

    public String getUrl() {
        return ISATApplication.nullToEmpty(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads imgUrl first and url second, so the order written here must
     * stay the same.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgUrl);
        parcel.writeString(url);
    }

    public static final Creator<AdvPic> CREATOR = new Creator<AdvPic>() {
        @Override
        public AdvPic createFromParcel(Parcel parcel) {
            return new AdvPic(parcel);
        }

        @Override
        public AdvPic[] newArray(int i) {
            return new AdvPic[i];
        }
    };

    protected AdvPic(Parcel parcel){
        imgUrl = parcel.readString();
        url = parcel.readString();
    }
}
