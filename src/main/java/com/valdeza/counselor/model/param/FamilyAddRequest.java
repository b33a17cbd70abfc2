/*
 * Request adding a family member by name, mobile, relation and check flag.
 */
package com.valdeza.counselor.model.param;

public class FamilyAddRequest {
	public String name;
	public String mobile;
	public long familyRelation;
	public long isCheck;
}
