/*
 * Reply whose data field is a list of T. WashByBox reads it with T set to Category.
 */
package net.it577.wash.gson;

import java.util.ArrayList;

public class ResultList<T> extends Result {
	private ArrayList<T> data;

	public ArrayList<T> getData() {
		return data;
	}
}
