/*
 * Carries family and relation ids, a name string and a Relation object, all set directly by
 * callers.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Relation;

public class RelationInfoEvent extends BaseEvent {

    public long familyId;

    // 家人名字
    public String familyRelationName;

    public long relId;

    public Relation imRelationObj;

}
