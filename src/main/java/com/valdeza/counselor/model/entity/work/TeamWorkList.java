/*
 * Holds one row of a team membership list: group and user ids as strings, blacklist and
 * manager-type codes, a document flag, a creation time and nested user details. All of it is
 * reached through plain getters and setters with no logic or validation.
 */
package com.valdeza.counselor.model.entity.work;

/**
 * @FileName: com.valdeza.counselor.model.entity.work.TeamWorkList.java --- 团队列表
 */

public class TeamWorkList {
	/**
	 * groupid : 102
	 * ifBlacklist : 0
	 * isdoc : 0
	 * managerType : 0
	 */

	private String groupid;
	private int ifBlacklist;
	/**
	 * Kept as a String even though the sample value above is a number, so callers compare it as
	 * text rather than as an int.
	 */
	private String isdoc;
	private int managerType;
	private SysUserVOInfo sysUserVO;
	private String timeCreate;
	private String userid;

	public String getGroupid() {
		return groupid;
	}

	public int getIfBlacklist() {
		return ifBlacklist;
	}

	public String getIsdoc() {
		return isdoc;
	}

	public int getManagerType() {
		return managerType;
	}

	public SysUserVOInfo getSysUserVO() {
		return sysUserVO;
	}

	public String getTimeCreate() {
		return timeCreate;
	}

	public String getUserid() {
		return userid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setIfBlacklist(int ifBlacklist) {
		this.ifBlacklist = ifBlacklist;
	}

	public void setIsdoc(String isdoc) {
		this.isdoc = isdoc;
	}

	public void setManagerType(int managerType) {
		this.managerType = managerType;
	}

	public void setSysUserVO(SysUserVOInfo sysUserVO) {
		this.sysUserVO = sysUserVO;
	}

	public void setTimeCreate(String timeCreate) {
		this.timeCreate = timeCreate;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
