/*
 * Pairs an integer status with its display name, both filled from JSON.
 */
package net.it577.wash.util;

public class Order_Status {
	private int status;
	private String name;

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
