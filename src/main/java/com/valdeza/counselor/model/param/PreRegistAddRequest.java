/*
 * Appointment registration form for a doctor, with contact name, phone, time, description, disease
 * name and an image list that starts null.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * description：添加预约登记
 */

public class PreRegistAddRequest {
    public long drId;
    public String serverName;
    public String serverPhone;
    public String serverTime;
    public String  desp;
    public String diseaseName;
    public List<String> imgList;

}
