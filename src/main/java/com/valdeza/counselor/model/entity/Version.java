/*
 * Public-field data holder for a version record with remark, url and code.
 */
package com.valdeza.counselor.model.entity;

public class Version {
	public int verId;
	public String sysType;
	public String sysVer;
	public String remark;
	public String url;
	public String appCode;
}
