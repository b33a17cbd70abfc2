/*
 * Pairs a team record with a long status value.
 */
package com.valdeza.counselor.model.entity.sign;

public class InquiryTeam {
    public TeamInfo teamObj;
    public long status;

}
