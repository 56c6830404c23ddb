/*
 * Base of every parsed server reply: Gson fills the integer code and the message text from the
 * JSON.
 */
package net.it577.wash.gson;

public class Result {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
