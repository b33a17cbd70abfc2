/*
 * Plain record of one favourite and the business item it refers to.
 */
package com.valdeza.counselor.model.entity.org;

public class FavDetail {
    public long favId;
    public long favType;
    public long busiId;
    public long busiType;
}
