/*
 * Pairs an evaluation tag type with its score; the constructor leaves the name null.
 */
package com.valdeza.counselor.model.entity.order;

public class Eva {

    public long evaType;//评价标签类型
    public long score;//评价分数
    public String evaTypeName;//评价名称


    public Eva(long evaType,long score){
        this.evaType = evaType;
        this.score = score;
    }
}
