/*
 * Request updating a group's name, notice and face image by its id.
 */
package com.valdeza.counselor.model.param;

public class GroupUpdateRequest {
    public String groupId;
    public String groupName;
    public String notice; //为了与新接口一致，群内公告应该为notice
    public String faceImg;//群头像
}
