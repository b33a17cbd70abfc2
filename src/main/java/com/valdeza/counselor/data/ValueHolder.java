/*
 * Mutable holder for one String, read and written through its public field.
 */
package com.valdeza.counselor.data;

public class ValueHolder {
    public String value;
}
