/*
 * Carries a list of Person and defines the codes 1 and 2; the int constructor forwards its
 * argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.Person;

import java.util.List;

public class PersonListEvent extends BaseEvent {
    public static final int UPDATE = 1;
    public static final int CHECK = 2;

    public PersonListEvent(){}

    public PersonListEvent(int total) {
        super(total);
    }

    public List<Person> dataList;
}
