package com.valdeza.counselor.model.entity.work;

/**
 * The data part of a team list reply (TeamWorkInfo1); no field of it is read.
 */
public class DataBean {
}
