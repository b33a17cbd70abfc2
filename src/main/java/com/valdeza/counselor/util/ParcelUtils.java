/*
 * Converts Parcelable objects to and from raw byte arrays using pooled Parcel instances.
 */
package com.valdeza.counselor.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static Parcel unmarshallParcel(byte[] data){
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data,0,data.length);
        // unmarshall leaves the read position at the end, so it is rewound for the creator to read
        // from the first byte.
        parcel.setDataPosition(0);
        return parcel;
    }

    public static <T> T parseParcelable(byte[] data,Parcelable.Creator<T> creator){
        Parcel p = unmarshallParcel(data);
        T t = creator.createFromParcel(p);
        // parseParcelable recycles its parcel after reading, but a parcel from unmarshallParcel
        // alone is left for the caller to recycle.
        p.recycle();
        return t;
    }

    public static byte[] marshall(Parcelable parcelable) {
        Parcel p = Parcel.obtain();
        parcelable.writeToParcel(p, 0);
        byte[] data = p.marshall();
        p.recycle();
        return data;
    }
}
