/*
 * Contact update form with the relation id, name, two mobile numbers, a remark, a sortTop value
 * and the operation type.
 */
package com.valdeza.counselor.model.param;

/**
 * description：修改联系人
 */

public class RelationUpdateRequest {

  public long relId;
  public String name;
  public String mobile;
  public String mobileUrgent;
  public String remark;
  public long sortTop;
  public long opType;

}
