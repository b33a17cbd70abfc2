package com.valdeza.counselor.model.param;

/**
 * type selects which health data table the id refers to.
 */
public class HealthDataDelRequest {
    public long id;//数据id
    public int type;//0体重 1血压 2血糖 3睡眠 4运动
    public HealthDataDelRequest(long id, int type) {
        this.id = id;
        this.type = type;
    }
}
