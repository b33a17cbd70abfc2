/*
 * Holds a float weight and a test time for a family whose id the constructor sets.
 */
package com.valdeza.counselor.model.param;

public class WeightAddRequest {
    public long familyId;
    public float weight;
    public String timeTest;

    public WeightAddRequest(long familyId)
    {
        this.familyId = familyId;
    }
}
