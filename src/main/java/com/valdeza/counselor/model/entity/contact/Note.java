/*
 * A group note that can be passed between screens as a Parcelable. The constructor that reads a
 * parcel must read the fields in the same order that writeToParcel writes them: id, content, send
 * time, then recipients.
 */
package com.valdeza.counselor.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.user.ImDocBookItem;

import java.util.List;

/**
 * A group note the doctor sent (imNoteList): its recipients, send time and content.
 */
public class Note implements Parcelable {
    public long noteId;
    public String content;
    public String timeSend;
    public List<ImDocBookItem> userList;

    public Note() {
    }

    /**
     * The read order here must match writeToParcel field for field, or every value after the
     * mismatch is read wrongly.
     */
    protected Note(Parcel in) {
        noteId = in.readLong();
        content = in.readString();
        timeSend = in.readString();
        // A list written as null comes back as null.
        userList = in.createTypedArrayList(ImDocBookItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(noteId);
        dest.writeString(content);
        dest.writeString(timeSend);
        dest.writeTypedList(userList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so this is 0.
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild a Note from a parcel.
     */
    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
