/*
 * An empty class that declares no fields or methods.
 */
package com.valdeza.counselor.model.entity.doctor;

public class PersonInfo{

}
