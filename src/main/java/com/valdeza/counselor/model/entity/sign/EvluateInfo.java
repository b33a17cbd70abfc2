/*
 * Holds a single integer count in one public field.
 */
package com.valdeza.counselor.model.entity.sign;

public class EvluateInfo {
    public int num;
}
