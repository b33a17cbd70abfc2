/*
 * Holds one integer total count as a plain public field.
 */
package com.valdeza.counselor.model.entity.sign;

public class Comment1Info {

    public int total;
}
