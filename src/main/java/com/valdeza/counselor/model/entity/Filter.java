/*
 * Common id-and-name view, implemented by Area and Dict, so code can list both through one type.
 */
package com.valdeza.counselor.model.entity;

public interface Filter {
    long getId();
    String getName();
}
