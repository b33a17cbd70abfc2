/*
 * Request naming one medication record to delete by its id.
 */
package com.valdeza.counselor.model.param;

/**
 * 病人用药请求参数
 */
public class DelMedicationRequest{
	public long mhisId;//用药记录ID
}
