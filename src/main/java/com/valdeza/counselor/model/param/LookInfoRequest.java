/*
 * Holds a doctor id and a first-welcome text for a personal-info lookup. The fields are public and
 * are also reachable through plain getters and setters.
 */
package com.valdeza.counselor.model.param;

/**
 * 查询个人信息
 */
public class LookInfoRequest {
    public long drId;
    public String  firstWelcome;

    public long getDrId() {
        return drId;
    }

    public String getFirstWelcome() {
        return firstWelcome;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public void setFirstWelcome(String firstWelcome) {
        this.firstWelcome = firstWelcome;
    }
}
