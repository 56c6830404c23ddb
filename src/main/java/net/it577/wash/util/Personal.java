/*
 * Pairs a text label with an int icon id; the constructor overwrites both defaults.
 */
package net.it577.wash.util;

public class Personal {
	public int iconid = 0;
	public String name = "";
	public Personal(String text, int id) {
		name = text;
		iconid = id;
	}
}
