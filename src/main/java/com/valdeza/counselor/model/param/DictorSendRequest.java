package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * opType 0 adds and 1 removes members of groupId.
 */
public class DictorSendRequest {

	public List<String> accounts ;//账号
	public String groupId ;//群组id
	public long opType;//0：添加 1：删除
	public long userid;//ym user id
	public List<Long> sendList ;//ym user id的数组
}
