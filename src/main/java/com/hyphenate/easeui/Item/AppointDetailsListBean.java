/*
 * Carries one appointment-detail entry (a string id, an int served value and a time string) as a
 * Parcelable, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor work as a pair: CREATOR calls the constructor, which reads the fields back in the
 * order they were written.
 */
package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointDetailsListBean implements Parcelable{

        private String detailsId;
        private int hasServed;
        private String appointTimeStr;

        public String getAppointTimeStr() {
                return appointTimeStr;
        }

        public String getDetailsId() {
                return detailsId;
        }

        public int getHasServed() {
                return hasServed;
        }

        public void setAppointTimeStr(String appointTimeStr) {
                this.appointTimeStr = appointTimeStr;
        }

        public void setDetailsId(String detailsId) {
                this.detailsId = detailsId;
        }

        public void setHasServed(int hasServed) {
                this.hasServed = hasServed;
        }

        public AppointDetailsListBean() {
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Parcel fields are positional, so this string, int, string order must match the
                // constructor below; swapping any two would put the wrong value in each later
                // field.
                dest.writeString(this.detailsId);
                dest.writeInt(this.hasServed);
                dest.writeString(this.appointTimeStr);
        }

        protected AppointDetailsListBean(Parcel in) {
                this.detailsId = in.readString();
                this.hasServed = in.readInt();
                this.appointTimeStr = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild instances and arrays; newArray
         * only allocates, leaving every slot null.
         */
        public static final Parcelable.Creator<AppointDetailsListBean> CREATOR = new Parcelable.Creator<AppointDetailsListBean>() {
                @Override
                public AppointDetailsListBean createFromParcel(Parcel source) {
                        return new AppointDetailsListBean(source);
                }

                @Override
                public AppointDetailsListBean[] newArray(int size) {
                        return new AppointDetailsListBean[size];
                }
        };
}
