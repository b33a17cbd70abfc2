/*
 * Declares an empty type with no fields or behaviour, so an instance carries no data.
 */
package com.valdeza.counselor.model.entity.order;

public class Card {
}
