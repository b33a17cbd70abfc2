/*
 * Event delivering a list of plain strings alongside BaseEvent's fields.
 */
package com.valdeza.counselor.event;

import java.util.List;

public class CensusEvent extends BaseEvent {

    public List<String> dataList;

}
