/*
 * Receives each drag step as the adapter positions it moves from and to.
 */
package com.valdeza.counselor.util.ui;

/**
 * Told when a list item is dragged from one position to another.
 */
public interface ItemMoveListener {
    void moveItem(int oldPosition, int newPosition);
}
