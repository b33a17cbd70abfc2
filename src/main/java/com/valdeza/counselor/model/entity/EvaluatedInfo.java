/*
 * Holds one per-item score with its type id and name, summed by Evaluated.getSingleScore.
 */
package com.valdeza.counselor.model.entity;

public class EvaluatedInfo {
    public long evaType;
    public float score;
    public String evaTypeName;
}
