/*
 * A tag member shown as a contact child row and as a list entry grouped under an initial-letter
 * header. Identity, name and photo lookups read from `account`, `nick` and `faceUrl`. Lookups for
 * office, titles, description and tag list return null. `getDefaultRes` chooses a fallback avatar
 * from `gender` and `sysType`. All seven fields parcel in a fixed order, and `TagInfo` relies on
 * that order when it parcels its member list.
 */
package com.valdeza.counselor.model.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.PinyinConverter;

import java.util.List;

public class TagUserInfo extends ChildItem implements Parcelable, SuspensionItem {

    public long tuId;
    public long tagId;
    public String account;
    public String nick;
    public String faceUrl;
    public long sysType;
    public int gender;

    public TagUserInfo() {
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String getIMAccount() {
        return account;
    }

    /**
     * Both the IM name and the shown name resolve to `nick`.
     */
    @Override
    public String getIMName() {
        return getShowName();
    }

    @Override
    public String getShowName() {
        return nick;
    }

    /**
     * `faceUrl` goes through `ISATApplication.nullToEmpty` before it is returned, and `getIMPhoto`
     * returns the same value.
     */
    @Override
    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(faceUrl);
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public String getofficeTypeName() {
        return null;
    }

    @Override
    public List<TagInfo> tagList() {
        return null;
    }

    @Override
    public String getIMPhoto() {
        return getPhotoUrl();
    }

    @Override
    public String getIMDesc() {
        return null;
    }

    @Override
    public String getTitlesName() {
        return null;
    }

    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public int getDefaultRes() {
        return AvatarResources.getUserAvatar(gender, sysType);
    }

    /**
     * Parses `account` as a number. Any failure, whether null, non-numeric or out of long range,
     * falls back to 0. For example, "10086" gives 10086 and "abc" gives 0.
     */
    @Override
    public long getUserId() {
        try {
            return Long.valueOf(account);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Every member asks for a header, and members that share a tag from `getSuspensionTag` fall
     * under the same header.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * An empty or null `nick` gives "". Otherwise only the first character of `nick` is converted,
     * and the first character of the converted text is uppercased to form the header letter.
     */
    @Override
    public String getSuspensionTag() {
        String nickName = nick;
        if (TextUtils.isEmpty(nickName)) {
            return "";
        } else {
            String result = PinyinConverter.getInstance().toPinyin(nickName.substring(0, 1));
            return result.substring(0, 1).toUpperCase();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sysType and gender are parcelled too, since getDefaultRes depends on both.
        dest.writeLong(this.tuId);
        dest.writeLong(this.tagId);
        dest.writeString(this.account);
        dest.writeString(this.nick);
        dest.writeString(this.faceUrl);
        dest.writeLong(this.sysType);
        dest.writeInt(this.gender);
    }

    /**
     * Reads the seven fields in the same order `writeToParcel` writes them.
     */
    protected TagUserInfo(Parcel in) {
        this.tuId = in.readLong();
        this.tagId = in.readLong();
        this.account = in.readString();
        this.nick = in.readString();
        this.faceUrl = in.readString();
        this.sysType = in.readLong();
        this.gender = in.readInt();
    }

    public static final Parcelable.Creator<TagUserInfo> CREATOR = new Parcelable.Creator<TagUserInfo>() {
        @Override
        public TagUserInfo createFromParcel(Parcel source) {
            return new TagUserInfo(source);
        }

        @Override
        public TagUserInfo[] newArray(int size) {
            return new TagUserInfo[size];
        }
    };
}
