/*
 * Carries a list of Note entries from the contact model.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.contact.Note;

import java.util.List;

public class ImNoteEvent extends BaseEvent {
    public List<Note> dataList;
}
