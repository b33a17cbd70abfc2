/*
 * Query for illnesses by type and department id.
 */
package com.valdeza.counselor.model.param;

public class SickRequest  {
    public long type;
    public long deptId;
}
