/*
 * Plain holder for one mood entry: its time, mood id, name and value.
 */
package com.valdeza.counselor.model.entity.document;

public class MotionInfo {
    public String logTime;
    public long moodId;    //心情编号
    public String moodName;    //心情编号名称
    public int count;	//心情值
    public String tempName;
}
