/*
 * Plain holder for two image path strings, pathA and pathB, with no behavior.
 */
package com.valdeza.counselor.model.entity;

public class AuthImg {

    public String pathA;
    public String pathB;
}
