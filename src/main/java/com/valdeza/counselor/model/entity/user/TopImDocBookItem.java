/*
 * Holds a list of ImDocBookItem entries behind a getter and a setter; the list is null until it is
 * set.
 */
package com.valdeza.counselor.model.entity.user;

import java.util.List;

/**
 * 通讯录Item类
 */
public class TopImDocBookItem {
	private List<ImDocBookItem> dataList;

	public List<ImDocBookItem> getDataList() {
		return dataList;
	}

	public void setDataList(List<ImDocBookItem> dataList) {
		this.dataList = dataList;
	}
}
