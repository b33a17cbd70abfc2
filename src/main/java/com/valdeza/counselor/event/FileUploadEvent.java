/*
 * Carries a single fileUrl string and nothing else beyond BaseEvent.
 */
package com.valdeza.counselor.event;

public class FileUploadEvent extends BaseEvent {
    /**
     * 文件地址
     */
    public String fileUrl;
}
