/*
 * Unchecked exception with a public integer code and message text; the message-only constructor
 * leaves code at 0.
 */
package com.valdeza.counselor;

public class AppException extends RuntimeException {

	public String message;
	public int code;
	
	public AppException(int code, String message){
		this.code = code;
		this.message = message;
	}
	
	public AppException(String message){
		this.message = message;
	}
}
