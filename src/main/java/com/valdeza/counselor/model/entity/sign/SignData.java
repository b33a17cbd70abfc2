/*
 * Holds an integer status alongside an integer count.
 */
package com.valdeza.counselor.model.entity.sign;

public class SignData {
    public int status;
    public int num;//数量
}
