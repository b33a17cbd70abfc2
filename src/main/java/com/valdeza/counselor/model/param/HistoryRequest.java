/*
 * Request carrying a single integer history query selector.
 */
package com.valdeza.counselor.model.param;

public class HistoryRequest {
	public int historyQuery;
}
