/*
 * Data holder grouping a list of HealthDiary reports under one year string.
 */
package com.valdeza.counselor.model.entity;

import java.util.List;

public class ReportYear {
	public String year;
	public List<HealthDiary> reportList;
}
