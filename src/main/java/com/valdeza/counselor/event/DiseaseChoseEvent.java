/*
 * Standalone event, not a BaseEvent; diseaseList stays null until someone assigns it.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Sick;

import java.util.ArrayList;

/**
 * 疾病选择结果
 */

public class DiseaseChoseEvent {
    public ArrayList<Sick> diseaseList;
}
