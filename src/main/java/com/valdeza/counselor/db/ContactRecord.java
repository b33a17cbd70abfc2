package com.valdeza.counselor.db;

/**
 * A contact's entry in the app's contact-record map, keyed by chat username. The chat screens only
 * check whether a username has an entry.
 */
public class ContactRecord {
}
