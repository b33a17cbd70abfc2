/*
 * Request carrying a single date string.
 */
package com.valdeza.counselor.model.param;

public class DateRequest {
    public String date;
}
