/*
 * Note broadcast request to the listed accounts and tag ids.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class ImNoteSendRequest {
	public List<String> accounts;//账号
	public String content;
	public List<String> tagIds;//	标签id，支持多个
}
