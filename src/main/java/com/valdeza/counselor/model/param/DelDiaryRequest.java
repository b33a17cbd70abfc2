/*
 * Request deleting one diary entry, whose id is given at construction.
 */
package com.valdeza.counselor.model.param;

public class DelDiaryRequest {

	public long diaryId;

	public DelDiaryRequest(long diaryId) {

		this.diaryId = diaryId;
	}
}
