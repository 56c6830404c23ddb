/*
 * Reply whose data field is a single object of type T, next to the inherited code and message.
 */
package net.it577.wash.gson;

public class ResultBean<T> extends Result {
	private T data;

	public T getData() {
		return data;
	}
}
