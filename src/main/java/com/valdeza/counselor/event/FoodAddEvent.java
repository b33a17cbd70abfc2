/*
 * Carries one Food object; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Food;

public class FoodAddEvent extends BaseEvent {

    public FoodAddEvent() {
    }

    public FoodAddEvent(int resultCode) {
        super(resultCode);
    }

    public Food foodObj;
}
