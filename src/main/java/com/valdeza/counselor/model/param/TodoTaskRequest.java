/*
 * Pairs a user id with a long array of keys, which is null until set.
 */
package com.valdeza.counselor.model.param;

public class TodoTaskRequest {
    public long userId;
    public long[] keys;
}
