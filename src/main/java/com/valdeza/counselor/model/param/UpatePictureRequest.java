/*
 * Describes files for an org through a file name and extension, a busiId, a recType number and a
 * list of file strings. Every field is public and also has a plain getter and setter that store or
 * return the value unchanged.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class UpatePictureRequest {
    public long orgId;
    public String fileName;
    public long busiId;
    public String fileExt;
    /**
     * The list is null until setFileList or a direct assignment provides one.
     */
    public List<String> fileList;
    public long recType;

    public long getBusiId() {
        return this.busiId;
    }

    public String getFileExt() {
        return this.fileExt;
    }

    public List<String> getFileList() {
        return this.fileList;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getOrgId() {
        return this.orgId;
    }

    public long getRecType() {
        return this.recType;
    }

    public void setBusiId(long busiId) {
        this.busiId = busiId;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getFileList.
     */
    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setRecType(long recType) {
        this.recType = recType;
    }
}
