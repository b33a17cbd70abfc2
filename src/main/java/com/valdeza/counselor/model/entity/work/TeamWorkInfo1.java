/*
 * Holds a team list summary: a manager count, a member count and a DataBean payload, each exposed
 * through plain getters and setters with no other logic.
 */
package com.valdeza.counselor.model.entity.work;

/**
 * @FileName: com.valdeza.counselor.model.entity.work.TeamWorkInfo1.java --- 团队列表
 */

public class TeamWorkInfo1 {

	/**
	 * managerNum : 2
	 * memNum : 36
	 */
	private int managerNum;
	private int memNum;
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public int getManagerNum() {
		return managerNum;
	}

	public int getMemNum() {
		return memNum;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setManagerNum(int managerNum) {
		this.managerNum = managerNum;
	}

	public void setMemNum(int memNum) {
		this.memNum = memNum;
	}
}
