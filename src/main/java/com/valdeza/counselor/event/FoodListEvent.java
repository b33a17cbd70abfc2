/*
 * Carries a list of Food entries plus a boolean end flag; the int constructor forwards a result
 * code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Food;

import java.util.List;

public class FoodListEvent extends BaseEvent {

    public FoodListEvent() {
    }

    public FoodListEvent(int resultCode) {
        super(resultCode);
    }

    public List<Food> dataList;
    public boolean end;
}
