/*
 * Request carrying a single numeric con_id.
 */
package com.valdeza.counselor.model.param;

public class DeletedPushRequest {
    public long con_id;

}
