/*
 * Paged nearby-list query fixed at construction by latitude and longitude, with page 1 and size 10
 * inherited from PageRequest.
 */
package com.valdeza.counselor.model.param;

/**
 * 附近列表
 */

public class NearByRequest extends PageRequest {
    public double lat;
    public double lng;
    public NearByRequest(double lat,double lng){
        this.lat=lat;
        this.lng=lng;
    }
}
