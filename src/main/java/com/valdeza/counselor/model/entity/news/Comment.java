/*
 * xUtils-mapped comment record keyed by commentId, which the database does not generate. Only
 * commentId and fabulous carry @Column; sender, receiver, text, time and like count are plain
 * fields.
 */
package com.valdeza.counselor.model.entity.news;

import com.valdeza.counselor.model.entity.user.UserInfo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Comment")
public class Comment {
    public String timeCreate;
    @Column(name = "commentId", isId = true, autoGen = false)
    public long commentId;
    public UserInfo userSendObj;
    public long numGood;
    public String comment;
    public UserInfo userReceiveObj;
    @Column(name = "fabulous")
    public boolean fabulous = false;//点赞(采纳)

}
