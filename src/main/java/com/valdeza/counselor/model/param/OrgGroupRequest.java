/*
 * Carries only a department id for listing that department's teams.
 */
package com.valdeza.counselor.model.param;

/**
 * 科室team列表
 */

public class OrgGroupRequest {
    public long deptId;
}
