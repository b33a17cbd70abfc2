/*
 * Wraps a single list of Boolean flags and has no behaviour.
 */
package com.valdeza.counselor.model.entity;

import java.util.List;

public class WorkDate {
	public List<Boolean> isWorkList;
}
