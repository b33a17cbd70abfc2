/*
 * Recommendation query by region code, with latitude and longitude held as strings.
 */
package com.valdeza.counselor.model.param;

public class RecommendRequest {

  public String regCode;
  public String lat;
  public String lng;
}
