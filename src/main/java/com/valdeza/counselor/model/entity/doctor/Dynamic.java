/*
 * A contract for entities that report the id of their related doctor.
 */
package com.valdeza.counselor.model.entity.doctor;

public interface Dynamic {

    long getDoctorId();
}
