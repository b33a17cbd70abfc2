/*
 * Adds a content string to BaseVisit and keeps Parcelable support by writing that string after the
 * fields BaseVisit writes.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.followup.BaseVisit;

public class ShareVisit extends BaseVisit implements android.os.Parcelable{

    public String content;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes first, and the Parcel constructor calls super(in) before reading content,
        // so both sides stay in step. content must remain last on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    public ShareVisit() {
    }

    protected ShareVisit(Parcel in) {
        super(in);
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareVisit> CREATOR = new Parcelable.Creator<ShareVisit>() {
        @Override
        public ShareVisit createFromParcel(Parcel source) {
            return new ShareVisit(source);
        }

        @Override
        public ShareVisit[] newArray(int size) {
            return new ShareVisit[size];
        }
    };
}
