/*
 * Pairs a label with a day count; toString returns only the label.
 */
package com.valdeza.counselor.model.entity.followup;

public class Unit {
    public String unit;
    public int days;

    public Unit(String unit, int days) {
        this.unit = unit;
        this.days = days;
    }

    @Override
    public String toString() {
        return unit;
    }
}
