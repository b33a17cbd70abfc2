/*
 * Holds a total plus six integer counters that Gson fills from JSON keys beginning with digits. A
 * Java field name cannot start with a digit, so each counter has a legal field name and a
 * SerializedName that gives the exact key. The class only stores data and has no Parcelable
 * support.
 */
package com.valdeza.counselor.model.entity.work;

import com.google.gson.annotations.SerializedName;

public class Statistics1Info {
    private int total;

    /**
     * Gson matches the JSON key "01add" to add01; renaming the field is harmless, but changing
     * this string breaks the mapping.
     */
    @SerializedName("01add")
    private int add01;

    @SerializedName("01del")
    private int del01;

    @SerializedName("07add")
    private int add07;

    @SerializedName("07del")
    private int del07;

    @SerializedName("30add")
    private int add30;

    @SerializedName("30del")
    private int del30;

    public int getTotal() {
        return total;
    }

    /**
     * Accessor names differ from the field names; Gson reads fields directly by default, so these
     * names do not affect the JSON mapping.
     */
    public int get_$01add() {
        return add01;
    }

    public int get_$01del() {
        return del01;
    }

    public int get_$07add() {
        return add07;
    }

    public int get_$07del() {
        return del07;
    }

    public int get_$30add() {
        return add30;
    }

    public int get_$30del() {
        return del30;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void set_$01add(int add01) {
        this.add01 = add01;
    }

    public void set_$01del(int del01) {
        this.del01 = del01;
    }

    public void set_$07add(int add07) {
        this.add07 = add07;
    }

    public void set_$07del(int del07) {
        this.del07 = del07;
    }

    public void set_$30add(int add30) {
        this.add30 = add30;
    }

    public void set_$30del(int del30) {
        this.del30 = del30;
    }
}
