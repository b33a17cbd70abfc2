/*
 * Plain holder for a file's id, name and url strings.
 */
package com.valdeza.counselor.model.entity;

public class FileInfo {
    public String fileId;
    public String fileName;
    public String fileUrl;
}
