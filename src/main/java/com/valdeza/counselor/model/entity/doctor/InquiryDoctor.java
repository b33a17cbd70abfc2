/*
 * Pairs a user record with a numeric status value.
 */
package com.valdeza.counselor.model.entity.doctor;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class InquiryDoctor {

    public UserInfo userObj;

    public long status;

}
