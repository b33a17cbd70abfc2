/*
 * Diary edit request with an id, text content, and lists of image and URL strings.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class DiaryEditRequest {
	public long diaryId;
	public String content;
	public List<String> imgList;
	public List<String> urlList;
}
