/*
 * Request deleting one IM note by its id.
 */
package com.valdeza.counselor.model.param;

public class ImNoteDelRequest {
    public long noteId;
}
