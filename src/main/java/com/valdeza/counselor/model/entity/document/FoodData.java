/*
 * Groups the Food entries recorded under one log date.
 */
package com.valdeza.counselor.model.entity.document;

import java.util.List;

public class FoodData {
    public String logDate;
    public List<Food> foodList;
}
