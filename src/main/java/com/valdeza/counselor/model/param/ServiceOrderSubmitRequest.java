/*
 * Submits a service order with the referrer, service, accepting user, family member, illness
 * description and sick name.
 */
package com.valdeza.counselor.model.param;

public class ServiceOrderSubmitRequest {
    public long referrUserId;
    public long servId;
    public long acceptUser;
    public String despIllness;
    public long familyId;
    public String sickName;
}
