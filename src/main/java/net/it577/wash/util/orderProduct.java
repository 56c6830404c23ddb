/*
 * Product line of an order: its name and quantity, both kept as strings.
 */
package net.it577.wash.util;

public class orderProduct {
	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}
}
