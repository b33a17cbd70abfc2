/*
 * Carries an ArrayList of Draw entries from the order model.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.Draw;

import java.util.ArrayList;

public class DrawDocListEvent extends BaseEvent {
    public ArrayList<Draw> drawList;
}
