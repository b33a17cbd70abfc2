/*
 * Holds patient name, id, code, age, gender, and a selected flag starting false.
 */
package com.valdeza.counselor.model.entity.sign;

public class Person {
    public String ptName;
    public long ptId;
    public String ptCode;
    public String agesValue;
    public String genders;
    public boolean selected = false;
}
