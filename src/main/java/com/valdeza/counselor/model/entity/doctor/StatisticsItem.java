package com.valdeza.counselor.model.entity.doctor;

/**
 * One point of the assignment chart (doctorAssignChart.mo); no field of it is read.
 */
public class StatisticsItem {
}
