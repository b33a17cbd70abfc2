/*
 * Models the same service package as SpecialService, with the same fields, display helpers and
 * parcel layout, except that servId is a String. The parcel therefore opens with a string where
 * SpecialService writes a long, and the two formats cannot be read as each other. getTypeName and
 * getTypeBg map servType to resource ids in the same way. writeToParcel and the Parcel constructor
 * move all twenty-three fields in one shared order.
 */
package com.valdeza.counselor.model.entity.org;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.PackContentItem;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

/**
 * 专属服务类
 * SpecialService
 */
public class SpecialService1 implements Parcelable{

    /**
     * Held as a String here, so writeToParcel and the Parcel constructor use writeString and
     * readString for it rather than the long calls SpecialService uses.
     */
    public String servId;
    public long acceptId;//所属机构ID/医生ID/团队ID/科室ID
    public String acceptName;//所属机构名称/医生姓名...
    public String servName;
    public long servType;//服务类型，2009101-个人发布，2009102-团队私有，2009103-机构公共，2009104-科室
    public String servImgUrl;
    public String priceOri;
    public String price;
    public String desp;
    public String content;
    public String tags;
    public int days;
    public OrgInfo orgObj;
    public UserInfo basUserObj;//团队发布对应责任人
    public String teamImg;//团队头像-
    public String dealUser;//成交人-
    public long ptId;//1-产品，2-服务，3-组合-
    public String ptName;
    public String scopeCustom;//执行机构
    public String useProcess;//使用流程
    public int status;//服务上下架状态：0-删除，1-上架，2-下架
    public List<PackContentItem> servItemList;//服务包项
    public int contrlType;//广告位、资讯、专家、服务是否隐藏(0是隐藏，1是显示)

    public SpecialService1() {}

    public String getServImgUrl(){
        return ISATApplication.nullToEmpty(servImgUrl);
    }

    public String getTeamImg(){
        return ISATApplication.nullToEmpty(teamImg);
    }

    /**
     * 获取服务类型的描述信息
     * @return int类型，对应R.string中的ID值
     */
    public int getTypeName(){
        // For example, servType 2009102 returns R.string.team, while 2009103, 0 or any unlisted
        // code reaches the final branch and returns R.string.org.
        if (servType == 2009101){
            return R.string.personal;
        }
        else if (servType == 2009102){
            return R.string.team;
        }
        else if (servType == 2009104){
            return R.string.dept;
        }
        else {
            return R.string.org;
        }
    }

    /**
     * 获取服务类型文本的背景色
     * @return int类型，对应R.color中的ID值
     */
    public int getTypeBg(){
        // 2009104 has no case of its own here and so takes shallow_yellow, even though getTypeName
        // gives it a separate dept label.
        if (servType == 2009101){
            return R.color.shallow_blue;
        }
        else if (servType == 2009102){
            return R.color.shallow_green;
        }
        else {
            return R.color.shallow_yellow;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // servId goes first as a string; the constructor must read it with readString before the
        // long acceptId, or every following value is read from the wrong place.
        parcel.writeString(servId);
        parcel.writeLong(acceptId);
        parcel.writeString(acceptName);
        parcel.writeString(servName);
        parcel.writeLong(servType);
        parcel.writeString(servImgUrl);
        parcel.writeString(priceOri);
        parcel.writeString(price);
        parcel.writeString(desp);
        parcel.writeString(content);
        parcel.writeString(tags);
        parcel.writeInt(days);
        // writeParcelable writes the class name and then the object, or a null marker, so the
        // constructor's readParcelable returns null when either nested object was absent.
        parcel.writeParcelable(orgObj, i);
        parcel.writeParcelable(basUserObj, i);
        parcel.writeString(teamImg);
        parcel.writeString(dealUser);
        parcel.writeLong(ptId);
        parcel.writeString(ptName);
        parcel.writeString(scopeCustom);
        parcel.writeString(useProcess);
        parcel.writeInt(status);
        // Rebuilt in the constructor through PackContentItem.CREATOR; a null list is written as a
        // marker and comes back as null.
        parcel.writeTypedList(servItemList);
        parcel.writeInt(contrlType);
    }

    public static final Creator<SpecialService1> CREATOR = new Creator<SpecialService1>() {
        @Override
        public SpecialService1 createFromParcel(Parcel parcel) {
            return new SpecialService1(parcel);
        }

        @Override
        public SpecialService1[] newArray(int i) {
            return new SpecialService1[i];
        }
    };

    /**
     * Reads the twenty-three values in the exact order writeToParcel wrote them, starting with the
     * string servId.
     */
    protected SpecialService1(Parcel parcel){
        servId = parcel.readString();
        acceptId = parcel.readLong();
        acceptName = parcel.readString();
        servName = parcel.readString();
        servType = parcel.readLong();
        servImgUrl = parcel.readString();
        priceOri = parcel.readString();
        price = parcel.readString();
        desp = parcel.readString();
        content = parcel.readString();
        tags = parcel.readString();
        days = parcel.readInt();
        // The class loaders of OrgInfo and UserInfo let readParcelable resolve the class name
        // written before each nested object.
        orgObj = parcel.readParcelable(OrgInfo.class.getClassLoader());
        basUserObj = parcel.readParcelable(UserInfo.class.getClassLoader());
        teamImg = parcel.readString();
        dealUser = parcel.readString();
        ptId = parcel.readLong();
        ptName = parcel.readString();
        scopeCustom = parcel.readString();
        useProcess = parcel.readString();
        status = parcel.readInt();
        servItemList = parcel.createTypedArrayList(PackContentItem.CREATOR);
        contrlType = parcel.readInt();
    }
}
