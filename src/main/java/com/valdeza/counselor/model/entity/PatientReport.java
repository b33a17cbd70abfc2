/*
 * Public-field data holder with disease text, description, ids and image strings.
 */
package com.valdeza.counselor.model.entity;

import java.util.List;

//组装的转诊单
public class PatientReport {
	public String disease;
	public String desc;
	public long   bdid;
	public long   docid;
	public int    first;
	public long   userid;
	public List<String> imgList;
}
