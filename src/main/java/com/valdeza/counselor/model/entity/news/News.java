/*
 * News item stored through xUtils (the newsId, view and praiseStatus columns), passed between
 * Android components as a Parcelable, and exposed as a Dynamic entry. Lookups over its resource
 * list filter ResInfo entries by recType, either by exact value or by the video prefixes.
 * getSrcName picks the display source from the author or organization object according to srcType.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.valdeza.counselor.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.counselor.model.entity.doctor.Dynamic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "News")
public class News implements Parcelable ,Cloneable, Dynamic{
    @Column(name = "newsId", isId = true, autoGen = false)
    public long newsId;       //新闻id
    public String title;    //题目
    public String titleSub;
    public String htmlContent;     //内容
    public List<String> thumbList;
    private String pubTime;     //发布时间
    private long srcType;       //来源类型
    public long status;
    public int newsStyle;     //新闻布局样式
    private String srcName; //来源名称
    public OrgInfo orgObj; //机构
    public AuthorInfo authorObj;    //作者信息
    public long numComment;      //评论数
    public List<Tag> tagList;       //标签
    private List<ResInfo> resList;      //视频信息和图像信息
    @Column(name = "view")
    public boolean view;
    @Column(name = "praiseStatus")
    public long praiseStatus;   //点赞(1:点赞,0:未点赞)

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dynamic requires a doctor id, and a news item always reports 0.
     */
    @Override
    public long getDoctorId() {
        return 0;
    }

    /**
     * Hands the raw pubTime string, the isRelative flag and the pattern yyyy-MM-dd HH:mm:ss to
     * TimeFormatUtils and returns its formatted text.
     */
    public String getPubTime(boolean isRelative) {
        return TimeFormatUtils.formatRelativeTime(pubTime, isRelative, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Builds a new list of resources whose recType equals the argument exactly. With a null or
     * empty resList, or no match, the result is an empty list, never null.
     */
    public List<ResInfo> getResList(long recType) {
        List<ResInfo> mVideos = new ArrayList<>();
        if(resList != null && resList.size() > 0) {
            for(ResInfo res : resList) {
                if(res.recType == recType) {
                    mVideos.add(res);
                }
            }
        }

        return mVideos;
    }

    /**
     * Falls back to the stored srcName when srcType is neither source code or the matching object
     * is null. For example, srcType 1015101 with authorObj null yields srcName.
     */
    public String getSrcName() {
        // 1015101: 作者来源, 1015102: 机构来源
        if(srcType == 1015101L && authorObj != null) {
            return authorObj.authorName;
        }
        if(srcType == 1015102L && orgObj != null) {
            return orgObj.getPublishName();
        }
        return srcName;
    }

    public long getSrcType() {
        return srcType;
    }

    /**
     * Returns the first resource whose recType, written in decimal, begins with 1004101 or
     * 1004102, or null if none does. Because this is a prefix test, 1004102 matches, and so would
     * a longer value such as 10041015.
     */
    public ResInfo getVideoRes() {
        ResInfo resVideo = null;
        if(resList != null && resList.size() > 0) {
            for(ResInfo res : resList) {
                String recTypeStr = String.valueOf(res.recType);
                if(recTypeStr.startsWith("1004101") || recTypeStr.startsWith("1004102")) {
                    resVideo = res;
                    break;
                }
            }
        }
        return resVideo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.newsId);
        dest.writeInt(this.newsStyle);
        dest.writeString(this.title);
        dest.writeString(this.titleSub);
        dest.writeString(this.htmlContent);
        dest.writeString(this.pubTime);
        dest.writeLong(this.srcType);
        dest.writeString(this.srcName);
        dest.writeLong(this.numComment);
        // Lists and nested objects follow the scalars. The constructor rebuilds them with
        // Tag.CREATOR, ResInfo.CREATOR and the class loaders of OrgInfo and AuthorInfo.
        dest.writeTypedList(tagList);
        dest.writeTypedList(this.resList);
        dest.writeStringList(this.thumbList);
        dest.writeParcelable(this.orgObj, flags);
        dest.writeParcelable(this.authorObj, flags);
        // The boolean is stored as one byte and read back as true for any non-zero byte.
        dest.writeByte(this.view ? (byte) 1 : (byte) 0);
        dest.writeLong(this.praiseStatus);
        dest.writeLong(this.status);
    }

    public News() {
    }

    /**
     * Shallow copy via Object.clone, so the lists, orgObj and authorObj are shared with the
     * original. On CloneNotSupportedException the trace is printed and null is returned.
     */
    public News clone(){
        News val = null;
        try{ val = (News)super.clone();
        }catch(CloneNotSupportedException e){ e.printStackTrace(); }
        return val;
    }

    protected News(Parcel in) {
        this.newsId = in.readLong();
        this.newsStyle = in.readInt();
        this.title = in.readString();
        this.titleSub = in.readString();
        this.htmlContent = in.readString();
        this.pubTime = in.readString();
        this.srcType = in.readLong();
        this.srcName = in.readString();
        this.numComment = in.readLong();
        this.tagList = in.createTypedArrayList(Tag.CREATOR);
        this.resList = in.createTypedArrayList(ResInfo.CREATOR);
        this.thumbList = in.createStringArrayList();
        this.orgObj = in.readParcelable(OrgInfo.class.getClassLoader());
        this.authorObj = in.readParcelable(AuthorInfo.class.getClassLoader());
        this.view = in.readByte() != 0;
        praiseStatus = in.readLong();
        this.status = in.readLong();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
